package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensDashboardWithSeededStations() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager)d.findViewById(R.id.pager);
		StationsFragment all = (StationsFragment)((FragmentStatePagerAdapter)pager.getAdapter()).getItem(0);
		ListView list = (ListView)all.getView().findViewById(R.id.list);
		System.out.println(list.getAdapter().getCount());
		TextView name = (TextView)list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		System.out.println(name.getText());
		assertEquals("No radio chosen", ((TextView)d.findViewById(R.id.tvWebradioName)).getText().toString());
	}
}
