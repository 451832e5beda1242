/*
 * Starts the app as the launcher would and prints what the dashboard shows. The splash screen is
 * set up first, and the intent it started is handed to the dashboard. After the main looper has
 * run, the first pager page's station cursor is printed, then the playback panel's name.
 */
package ant.tallaLia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import net.tallaLia.R;

/**
 * Starts the app as its launcher does, with Robolectric as the host, and prints what the dashboard
 * shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
		// Runs the work posted while the activities were set up, before any view or cursor is
		// read.
		ShadowLooper.idleMainLooper();

		ViewPager pager = (ViewPager)dashboard.findViewById(R.id.pager);
		Cursor c = ((StationsFragment)((FragmentStatePagerAdapter)pager.getAdapter()).getItem(0)).getCursor();
		System.out.println("Stations (" + c.getCount() + "):");
		// Stops after twelve rows, or earlier when moveToPosition fails past the last row, so a
		// list of five prints five.
		for(int i = 0; i < 12 && c.moveToPosition(i); ++i) {
			// Prints the cursor's second and fourth columns by position, not by name.
			System.out.println("  " + c.getString(1) + "  [" + c.getString(3) + "]");
		}
		System.out.println("Playback panel: " + ((TextView)dashboard.findViewById(R.id.tvWebradioName)).getText());
	}
}
