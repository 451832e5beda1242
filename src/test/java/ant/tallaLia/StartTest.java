/*
 * Checks cold start under Robolectric: the splash screen hands off to the dashboard and finishes,
 * and the dashboard opens with its seeded stations, no favourites, no radio chosen and no ad error
 * text in its banner.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensDashboardWithSeededStations() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// getNextStartedActivity returns the Intent the splash passed to startActivity, or null if
		// it started none.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DashboardActivity d = App.start();
		// Twelve names in seed order, joined with ", ", so both the order and the first rows of
		// page 0 are checked.
		assertEquals("NRJ, Neo1, RTS 1, RTS 2, RTS 3, RTS Musique, Radio SRF 1, Radio SRF 2 Kultur, Radio SRF 3, "
				+ "Radio SRF 4 News, 13 Starz Radio, Albaradio", App.names(App.list(d, 0), 12));
		assertEquals(0, App.list(d, 1).getAdapter().getCount());
		assertEquals("No radio chosen", ((TextView)d.findViewById(R.id.tvWebradioName)).getText().toString());
		// Without its AdActivity in the manifest, the ads SDK refuses every request and says so in the banner.
		ArrayList<View> adError = new ArrayList<View>();
		// findViewsWithText collects descendants whose text contains the word, ignoring case.
		d.findViewById(R.id.adView).findViewsWithText(adError, "AdActivity", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(0, adError.size());
	}
}
