package ant.tallaLia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ant.tallaLia.util.DbHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import net.tallaLia.R;

/** What the tests do as the user and the host would: start the app, find lists and rows, wait. */
final class App {

	private App() {
	}

	/** Launches SplashActivity and opens the dashboard it starts. */
	static DashboardActivity start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		return d;
	}

	static ListView list(DashboardActivity d, int page) {
		ViewPager pager = (ViewPager)d.findViewById(R.id.pager);
		StationsFragment f = (StationsFragment)((FragmentStatePagerAdapter)pager.getAdapter()).getItem(page);
		return (ListView)f.getView().findViewById(R.id.list);
	}

	/** The row on screen at this position, after the list has been laid out. */
	static View row(ListView list, int pos) {
		idle(50);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	static String name(View row) {
		return ((TextView)row.findViewById(R.id.name)).getText().toString();
	}

	/** Names of the first n rows of the list (all where n is larger). */
	static String names(ListView list, int n) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < Math.min(n, list.getAdapter().getCount()); ++i) {
			sb.append(i == 0 ? "" : ", ").append(name(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	static void click(ListView list, int pos) {
		View row = row(list, pos);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		idle(0);
	}

	/** The next service start of this class that the app asked for, passing over the ads SDK's. */
	static Intent started(Class<?> service) {
		for(Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if(i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	/** The alarms that the app has set. */
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager)RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Lets the main looper's clock run on by ms and runs what falls due. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds, giving background threads up to 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for(int i = 0; i < 250; ++i) {
			if(condition.call()) {
				return;
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		fail("still false after 5 s");
	}

	/** Points a seeded station at another URL, through its row. */
	static void setStationUrl(String station, String url) {
		new DbHelper(RuntimeEnvironment.getApplication()).close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("webradio.db").getPath(), null, 0);
		db.execSQL("UPDATE webradio SET radio_url = ? WHERE radio_station_name = ?", new Object[] {url, station});
		db.close();
	}
}
