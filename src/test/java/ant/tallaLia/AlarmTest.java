/*
 * Tests for the alarm feature. The first test drives the alarm screen from the dashboard's more
 * popup through add, edit and delete. The second rings alarms through AlarmTimerService and
 * AlarmNotifyService, and checks the notification, the sound and the station handed on to
 * playback. The third checks the alarm broadcast's log and its next event, and the fourth the
 * Alarm day rules and the JSON round trip. The helpers save alarms, read the log files in the
 * external cache dir and click through the dialogs. One helper moves the default time zone, which
 * restoreZone puts back after each test.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ant.tallaLia.alarm.Alarm;
import ant.tallaLia.alarm.AlarmActivity;
import ant.tallaLia.alarm.Alarms;
import ant.tallaLia.service.AlarmNotifyService;
import ant.tallaLia.service.AlarmTimerService;
import ant.tallaLia.service.BackgroundMusicService;
import ant.tallaLia.util.DbHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken when the test instance is built, before morning() can move the default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the clock's zone so that it is between 6 and 7 in the morning here. */
	private void morning() {
		// Example: at 20:xx UTC, offset is 6 - 20 = -14, which is below -12 and becomes +10, so
		// GMT+10:00 makes it 06:xx here. Offsets run from -12 to +11, and the minutes stay the
		// same.
		int offset = 6 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
	}

	/**
	 * Saves an alarm through Alarms, so that the services, which load the saved alarms, find it.
	 * The station is looked up by its name in the seeded database.
	 */
	private Alarm alarm(int h, int m, String station, int day) {
		Alarm a = Alarm.create();
		a.setTime(h, m);
		DbHelper db = new DbHelper(app);
		a.setRadioId(db.getRadioId(station));
		db.close();
		a.addDay(day);
		Alarms alarms = Alarms.get(app);
		alarms.add(a);
		alarms.save(app);
		return a;
	}

	/**
	 * The tests count these lines to know how many times an alarm event was logged.
	 */
	private List<String> log(String name) throws Exception {
		return Files.readAllLines(new File(app.getExternalCacheDir(), name).toPath());
	}

	/**
	 * Runs the main looper for 500 ms first, so that the fragment shown by the previous step has
	 * been added before it is looked up by tag.
	 */
	private Fragment fragment(AlarmActivity a, String tag) {
		App.idle(500);
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Runs the add or edit flow: time picker, station list, weekday positions (clicked in turn), Done. */
	private void pick(AlarmActivity a, int h, int m, int station, int... days) {
		// The time picker is the dialog opened by the step before, the add menu item or a row
		// click.
		TimePickerDialog time = (TimePickerDialog)ShadowDialog.getLatestDialog();
		time.updateTime(h, m);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.click((ListView)fragment(a, "sp").getView().findViewById(R.id.list), station);
		ListView weekdays = (ListView)fragment(a, "wf").getView().findViewById(R.id.list);
		// Each position is clicked once in the order given. A position given twice is clicked
		// twice.
		for(int day : days) {
			App.click(weekdays, day);
		}
		// Item 11 is the Done action, and the idle lets the saved alarm reach the list.
		shadowOf(a).clickMenuItem(11);
		App.idle(500);
	}

	/**
	 * Reads the view with this id in the top row only.
	 */
	private String row(ListView list, int id) {
		return ((TextView)App.row(list, 0).findViewById(id)).getText().toString();
	}

	@Test
	public void alarmScreenAddsEditsAndDeletes() {
		DashboardActivity d = App.start();
		d.findViewById(R.id.more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.more_alarm).performClick();
		AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		TextView msg = (TextView)a.findViewById(R.id.msg);
		ListView list = (ListView)a.findViewById(R.id.list);
		assertEquals("No alarm set", msg.getText().toString());

		// Menu item 1 starts the add flow, which opens the time picker.
		shadowOf(a).clickMenuItem(1);
		// Station position 0 and weekday positions 1 and 2 give the row "NRJ , MON TUE".
		pick(a, 7, 5, 0, 1, 2);
		assertEquals("07:05", row(list, R.id.time));
		assertEquals("NRJ , MON TUE", row(list, R.id.days));
		// Adding an alarm asks for AlarmTimerService to be started.
		assertTrue(App.started(AlarmTimerService.class) != null);
		assertEquals(1, Alarms.get(app).getAll().size());

		list.performItemClick(App.row(list, 0), 0, 0);
		// Editing clicks position 1 twice and then position 3, and the row expects only WED.
		pick(a, 18, 30, 1, 1, 1, 3);
		assertEquals("18:30", row(list, R.id.time));
		assertEquals("Neo1 , WED", row(list, R.id.days));

		// The alarm broadcast for the saved alarm sets one event on the AlarmManager, and deleting
		// the alarm must take that event away again.
		app.sendBroadcast(new Intent("net.webradio.alarm").putExtra("aid", Alarms.get(app).getAll().get(0).getId()));
		App.idle(0);
		assertEquals(1, App.alarms().getScheduledAlarms().size());
		// A long press shows the row's delete button.
		list.getOnItemLongClickListener().onItemLongClick(list, App.row(list, 0), 0, 0);
		View delete = App.row(list, 0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		App.idle(600);
		assertTrue(Alarms.get(app).isEmpty());
		assertTrue(App.alarms().getScheduledAlarms().isEmpty());
		assertEquals("No alarm set", msg.getText().toString());
	}

	@Test
	public void alarmRingsOnItsDaysAndPlaysItsStation() throws Exception {
		// With the clock at 6 in the morning, today's 7:00 and 7:30 still lie ahead.
		morning();
		IcyServer server = new IcyServer("Morning");
		App.setStationUrl("Neo1", server.url());
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Alarm early = alarm(7, 0, "Neo1", today);
		alarm(7, 30, "Neo1", today);
		// DAY_OF_WEEK runs from 1 to 7, so on Saturday (7) this gives 7 % 7 + 1 = 1, Sunday.
		Alarm tomorrow = alarm(7, 0, "NRJ", today % 7 + 1);

		// One event is expected for each of the three saved alarms.
		Robolectric.buildService(AlarmTimerService.class).create().startCommand(0, 1);
		List<ShadowAlarmManager.ScheduledAlarm> set = App.alarms().getScheduledAlarms();
		assertEquals(3, set.size());

		final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
		// The media player shadow needs media info for every source. The create listener keeps the
		// player that the service makes. The transform turns an asset's file descriptor into the
		// text "from <offset>", so the data source shows which asset was opened.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
		DataSource.setFileDescriptorTransform((fd, offset) -> "from " + offset);
		NotificationManager nm = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tomorrow's alarm is started for today, so it must post no notification.
		Intent other = new Intent(app, AlarmNotifyService.class).putExtra(AlarmNotifyService.ALARM_ID, tomorrow.getId());
		Robolectric.buildService(AlarmNotifyService.class, other).create().startCommand(0, 1);
		assertNull(shadowOf(nm).getNotification(0));

		// Both 7:00 events are sent, today's and tomorrow's. The first AlarmNotifyService start
		// asked for must belong to the early alarm.
		for(ShadowAlarmManager.ScheduledAlarm s : set) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(s.triggerAtTime);
			if(at.get(Calendar.HOUR_OF_DAY) == 7 && at.get(Calendar.MINUTE) == 0) {
				s.operation.send();
			}
		}
		Intent ring = App.started(AlarmNotifyService.class);
		assertEquals(early.getId(), ring.getIntExtra(AlarmNotifyService.ALARM_ID, 0));
		Robolectric.buildService(AlarmNotifyService.class, ring).create().startCommand(0, 2);
		App.idle(100);
		assertEquals(2, log("alarm.txt").size());
		assertTrue(log("alarm_" + early.getId() + ".txt").size() == 2);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Time to wake up", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
		// A start offset above zero keeps the expected source apart from one opened at offset 0.
		long start = app.getAssets().openFd("alarm.mp3").getStartOffset();
		assertTrue(start > 0);
		assertEquals(DataSource.toDataSource("from " + start), sound[0].getDataSource());

		// Tapping the notification restarts the notify service. That start opens the dashboard and
		// asks for playback, and the playback start leaves Neo1 and the local server's URL in
		// radio_prefs.
		n.contentIntent.send();
		Robolectric.buildService(AlarmNotifyService.class, App.started(AlarmNotifyService.class)).create().startCommand(0, 3);
		assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildService(BackgroundMusicService.class, App.started(BackgroundMusicService.class)).create().startCommand(0, 1);
		assertEquals(server.url(), app.getSharedPreferences("radio_prefs", 0).getString("radio_url", null));
		assertEquals("Neo1", app.getSharedPreferences("radio_prefs", 0).getString("radio_name", null));
		server.close();
	}

	@Test
	public void alarmBroadcastLogsAndSetsTheNextEvent() throws Exception {
		// Id 5 matches no saved alarm: the event is still logged, but no next event is set.
		app.sendBroadcast(new Intent("net.webradio.alarm").putExtra("aid", 5));
		App.idle(0);
		assertEquals(1, log("alarm.txt").size());
		assertTrue(App.alarms().getScheduledAlarms().isEmpty());

		Alarm a = alarm(7, 0, "NRJ", Calendar.MONDAY);
		app.sendBroadcast(new Intent("net.webradio.alarm").putExtra("aid", a.getId()));
		App.idle(0);
		assertEquals(2, log("alarm.txt").size());
		long next = App.alarms().peekNextScheduledAlarm().triggerAtTime;
		// The next event is expected about 15 minutes after now, give or take 10 s.
		assertTrue(Math.abs(next - System.currentTimeMillis() - 15 * 60 * 1000) < 10000);

		// A log that can't be written still leaves the next event set.
		File log = new File(app.getExternalCacheDir(), "alarm.txt");
		log.delete();
		// A directory in the log file's place makes the write fail.
		log.mkdir();
		((AlarmManager)app.getSystemService(Context.ALARM_SERVICE)).cancel(App.alarms().peekNextScheduledAlarm().operation);
		app.sendBroadcast(new Intent("net.webradio.alarm").putExtra("aid", a.getId()));
		App.idle(0);
		assertEquals(1, App.alarms().getScheduledAlarms().size());
	}

	@Test
	public void alarmsKeepTheirDaysAndSurviveTheirJson() {
		Alarm a = Alarm.create();
		a.setTime(6, 45);
		a.setRadioId(7);
		a.addDay(Calendar.MONDAY);
		// A second add of Monday keeps one entry, and removing Tuesday, which was never added,
		// changes nothing.
		a.addDay(Calendar.MONDAY);
		a.addDay(Calendar.SATURDAY);
		a.addDay(Calendar.SUNDAY);
		a.removeDay(Calendar.SATURDAY);
		a.removeDay(Calendar.TUESDAY);
		// Calendar.MONDAY is 2 and SUNDAY is 1, listed in the order they were added.
		assertEquals("[2, 1]", a.getDays().toString());

		Alarms saved = Alarms.get(app);
		saved.add(a);
		saved.save(app);
		Alarm back = Alarms.get(app).findById(a.getId());
		assertEquals(6, back.getHour());
		assertEquals(45, back.getMinute());
		assertEquals(7, back.getRadioId());
		assertEquals("[2, 1]", back.getDays().toString());
		// An id that was never saved gives null.
		assertNull(Alarms.get(app).findById(a.getId() + 1));
	}
}
