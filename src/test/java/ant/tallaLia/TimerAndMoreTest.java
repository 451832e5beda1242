/*
 * Exercises the dashboard's More popup and its sleep timer. more() opens the popup and presses one
 * option; timer() opens the timer popup through more() and taps an option with a raw down and up
 * touch pair; both wait afterwards. A chosen timer sets an alarm-clock alarm, stores its end under
 * timer_end_milli in radio_prefs and shows a countdown label. That label collapses to height 0
 * when the timer fires or is cancelled.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import ant.tallaLia.alarm.AlarmActivity;
import ant.tallaLia.service.BackgroundMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class TimerAndMoreTest {
	/**
	 * The Robolectric application, whose shadow records the popups shown and the services stopped.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Presses More, then one of its options. */
	private void more(DashboardActivity d, int option) {
		d.findViewById(R.id.more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(option).performClick();
		App.idle(300);
	}

	/** Presses More, Timer, and the timer option with this view id. */
	private void timer(DashboardActivity d, int option) {
		more(d, R.id.more_timer);
		View v = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(option);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		App.idle(1500);
	}

	@Test
	public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
		DashboardActivity d = App.start();
		TextView label = (TextView)d.findViewById(R.id.timer);
		timer(d, R.id.t5);

		ShadowAlarmManager.ScheduledAlarm alarm = App.alarms().peekNextScheduledAlarm();
		// Option t5 means 45 minutes: now plus 2,700,000 ms, within a 10 s margin for the time
		// spent above.
		long end = System.currentTimeMillis() + 45 * 60 * 1000;
		assertTrue(Math.abs(alarm.getAlarmClockInfo().getTriggerTime() - end) < 10000);
		assertEquals(alarm.triggerAtTime, d.getSharedPreferences("radio_prefs", 0).getLong("timer_end_milli", 0));
		assertTrue(label.getLayoutParams().height > 0);
		// Remaining time as HH:MM:SS; 44 or 45 minutes, since the 1.5 s wait may cross a minute.
		assertTrue(label.getText().toString(), label.getText().toString().matches("00:4[45]:\\d\\d"));

		// Firing the alarm's PendingIntent ends the timer: it stops the music service and hides
		// the label.
		alarm.operation.send();
		App.idle(1000);
		assertEquals(BackgroundMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, label.getLayoutParams().height);
	}

	@Test
	public void noneCancelsTheTimer() {
		DashboardActivity d = App.start();
		timer(d, R.id.t5);
		// Choosing t1 after t5 cancels the running timer.
		timer(d, R.id.t1);
		assertTrue(App.alarms().getScheduledAlarms().isEmpty());
		TextView label = (TextView)d.findViewById(R.id.timer);
		assertEquals(0, label.getLayoutParams().height);
		String left = label.getText().toString();
		App.idle(3000);
		// The text stays the same over 3 s, so the countdown no longer ticks.
		assertEquals(left, label.getText().toString());
	}

	@Test
	public void dashboardShowsARunningTimerAgain() {
		// An end 600,000 ms (ten minutes) ahead, as if a timer were already running.
		app.getSharedPreferences("radio_prefs", 0).edit().putLong("timer_end_milli", System.currentTimeMillis() + 600000).commit();
		// A dashboard closed before its 2 s check runs.
		Robolectric.buildActivity(DashboardActivity.class).setup().destroy();
		DashboardActivity d = App.start();
		// After 2.5 s the label shows the stored timer, just under ten minutes left, so 00:09, or
		// 00:08 on a slow run.
		App.idle(2500);
		TextView label = (TextView)d.findViewById(R.id.timer);
		assertTrue(label.getLayoutParams().height > 0);
		assertTrue(label.getText().toString(), label.getText().toString().matches("00:0[89]:\\d\\d"));
	}

	@Test
	public void moreOptionsOpenTheirScreens() {
		DashboardActivity d = App.start();
		d.findViewById(R.id.more).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// A second press on More closes the open popup.
		d.findViewById(R.id.more).performClick();
		assertFalse(popup.isShowing());
		App.idle(300);

		more(d, R.id.more_alarm);
		assertEquals(AlarmActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		more(d, R.id.more_feedback);
		Intent mail = shadowOf(d).getNextStartedActivity();
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The mail body must contain 1.0 followed later by 35.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*1\\.0.*35.*"));
		more(d, R.id.more_review);
		assertEquals("market://details?id=net.tallaLia", shadowOf(d).getNextStartedActivity().getDataString());
		more(d, R.id.more_apps);
		// Review and apps both open the store page for the same package.
		assertEquals("market://details?id=net.tallaLia", shadowOf(d).getNextStartedActivity().getDataString());
		more(d, R.id.more_share);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser; the text to share sits in its inner Intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=net.tallaLia"));

		// With no mail app, Feedback leaves the dashboard as it is.
		shadowOf(app).checkActivities(true);
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for a start that
		// no activity resolves; a null here, with no exception escaping, shows Feedback started
		// nothing.
		more(d, R.id.more_feedback);
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
