/*
 * Tests playback from the dashboard through BackgroundMusicService: a tap on a station, the
 * play/stop button, the stream title in the panel, the service's control intents, headset and
 * audio focus events, the stop broadcast, and Tag.fetch. Local IcyServer streams stand in for the
 * station URLs, and a held server keeps the service buffering until the test releases it. The
 * services are built by hand from the intents that the app asked to start. broadcasts() and
 * answers() share the seen counter, so each call reports only the actions sent since the call
 * before.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import ant.tallaLia.info.Tag;
import ant.tallaLia.service.BackgroundMusicService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private IcyServer server;

	@After
	public void closeServer() throws Exception {
		if(server != null) {
			server.close();
		}
	}

	/**
	 * Index into the app's broadcast list, moved past what has already been read.
	 */
	private int seen;

	/** The actions broadcast since the last call. */
	private List<String> broadcasts() {
		// Runs the main looper first, so broadcasts still queued are sent before the list is read.
		ShadowLooper.idleMainLooper();
		List<String> actions = new ArrayList<String>();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for(; seen < sent.size(); ++seen) {
			actions.add(sent.get(seen).getAction());
		}
		return actions;
	}

	/** Whether the service, asked for its state, answers with this action. */
	private boolean answers(BackgroundMusicService s, String action) {
		// Reads what is pending first, so only the service's reply to the state request counts.
		broadcasts();
		s.onStartCommand(new Intent(BackgroundMusicService.ACTION_MEDIA_BROADCAST_STATE), 0, 9);
		return broadcasts().contains(action);
	}

	private int icon(DashboardActivity d) {
		// The resource id that the play/stop button's current drawable was made from.
		return shadowOf(((ImageButton)d.findViewById(R.id.playStop)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sets what ActivityManager reports as running, which decides whether a press on the play/stop
	 * button stops the service or starts it.
	 */
	private void reportServiceRunning(boolean running) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, BackgroundMusicService.class);
		shadowOf((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(
				running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
	}

	/** Starts the service as the host would for the intent that the app started. */
	private BackgroundMusicService startService() {
		// Robolectric only records a startService call, so the service is built with the recorded
		// intent and started by hand.
		Intent i = App.started(BackgroundMusicService.class);
		return Robolectric.buildService(BackgroundMusicService.class, i).create().startCommand(0, 1).get();
	}

	private Notification notification() {
		// The playback notification uses id 1.
		return shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/** Starts the app and taps NRJ, whose stream is a local one titled "Song A", held until the test releases it. */
	private DashboardActivity tapStation() throws Exception {
		server = new IcyServer("Song A");
		// Holding the server keeps the service in its buffering state until the test releases it.
		server.hold();
		App.setStationUrl("NRJ", server.url());
		DashboardActivity d = App.start();
		App.click(App.list(d, 0), 0);
		return d;
	}

	@Test
	public void tappingAStationPlaysIt() throws Exception {
		DashboardActivity d = tapStation();
		assertEquals(server.url(), d.getSharedPreferences("radio_prefs", 0).getString("radio_url", null));
		assertEquals("NRJ", ((TextView)d.findViewById(R.id.tvWebradioName)).getText().toString());

		startService();
		// The server is still held, so the notification shows buffering.
		assertEquals("Buffering…", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		server.release();
		reportServiceRunning(true);
		// The release lets the stream answer, and a background thread then starts playback; the
		// wait gives it up to 5 s.
		App.waitFor(() -> broadcasts().contains(BackgroundMusicService.PLAYBACK_STARTED));
		assertEquals("Playing", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Pause", notification().actions[0].title.toString());
		assertEquals(R.mipmap.ic_action_pause_over_video, icon(d));
	}

	@Test
	public void playStopButton() {
		DashboardActivity d = App.start();
		ConnectivityManager cm = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Without an active network, the button only shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.findViewById(R.id.playStop).performClick();
		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		d.findViewById(R.id.playStop).performClick();
		// With a network but no saved station, no service is started.
		assertEquals("No radio chosen", ShadowToast.getTextOfLatestToast());
		assertNull(App.started(BackgroundMusicService.class));

		// Port 9 is only a saved URL: nothing connects to it, because the service is never built
		// here.
		d.getSharedPreferences("radio_prefs", 0).edit().putString("radio_name", "NRJ").putString("radio_url", "http://127.0.0.1:9/").commit();
		d.findViewById(R.id.playStop).performClick();
		assertTrue(App.started(BackgroundMusicService.class) != null);
		assertEquals(R.mipmap.ic_action_pause_over_video, icon(d));

		reportServiceRunning(true);
		// While the service is reported running, a press stops it and shows the play icon.
		d.findViewById(R.id.playStop).performClick();
		assertEquals(BackgroundMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.mipmap.ic_play_arrow_black_48dp, icon(d));

		reportServiceRunning(false);
		shadowOf(cm).setActiveNetworkInfo(null);
		d.findViewById(R.id.playStop).performClick();
		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
		assertNull(App.started(BackgroundMusicService.class));
	}

	@Test
	public void panelShowsTheStreamTitle() throws Exception {
		server = new IcyServer("Song A");
		IcyServer untitled = new IcyServer(null);
		App.setStationUrl("NRJ", server.url());
		App.setStationUrl("Neo1", untitled.url());
		DashboardActivity d = App.start();
		final TextView title = (TextView)d.findViewById(R.id.title);

		App.click(App.list(d, 0), 0);
		App.waitFor(() -> "Song A".equals(title.getText().toString()));
		// A tap clears the title at once, so one left from before shows that the fetch clears it too.
		untitled.hold();
		App.click(App.list(d, 0), 1);
		// Set after the tap has cleared the title, so only the fetch can clear it again.
		title.setText("Song A");
		untitled.release();
		// The untitled server sends no icy-metaint, so Tag.fetch returns null and the title must
		// become empty.
		App.waitFor(() -> title.getText().length() == 0);
		untitled.close();
	}

	@Test
	public void serviceAnswersItsControls() throws Exception {
		DashboardActivity d = tapStation();
		BackgroundMusicService s = startService();
		server.release();
		reportServiceRunning(true);
		App.waitFor(() -> broadcasts().contains(BackgroundMusicService.PLAYBACK_STARTED));

		assertTrue(answers(s, BackgroundMusicService.ACTION_MEDIA_PLAY));
		// A pause is broadcast, and the dashboard switches to the play icon.
		s.onStartCommand(new Intent(BackgroundMusicService.ACTION_MEDIA_PAUSE), 0, 3);
		assertTrue(broadcasts().contains(BackgroundMusicService.ACTION_MEDIA_PAUSE));
		assertEquals(R.mipmap.ic_play_arrow_black_48dp, icon(d));
		assertTrue(answers(s, BackgroundMusicService.ACTION_MEDIA_PAUSE));
		s.onStartCommand(new Intent(BackgroundMusicService.ACTION_MEDIA_PLAY), 0, 4);
		assertTrue(broadcasts().contains(BackgroundMusicService.ACTION_MEDIA_PLAY));
		assertEquals(R.mipmap.ic_action_pause_over_video, icon(d));
		// Resuming is waited for, since the service may answer play only once playback has started
		// again.
		App.waitFor(() -> answers(s, BackgroundMusicService.ACTION_MEDIA_PLAY));

		// A headset unplug, state 0, pauses playback.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertTrue(broadcasts().contains(BackgroundMusicService.ACTION_MEDIA_PAUSE));
		assertTrue(answers(s, BackgroundMusicService.ACTION_MEDIA_PAUSE));

		// The listener from the service's last audio focus request: a gain resumes playback and a
		// transient loss pauses it.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager)app.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		App.waitFor(() -> answers(s, BackgroundMusicService.ACTION_MEDIA_PLAY));
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertTrue(answers(s, BackgroundMusicService.ACTION_MEDIA_PAUSE));

		// A stop makes the service stop itself.
		s.onStartCommand(new Intent(BackgroundMusicService.ACTION_MEDIA_STOP), 0, 8);
		assertTrue(shadowOf(s).isStoppedBySelf());

		// The notification's pause, reaching a service that the system has made again.
		BackgroundMusicService again = Robolectric.buildService(BackgroundMusicService.class).create().get();
		again.onStartCommand(new Intent(BackgroundMusicService.ACTION_MEDIA_STOP), 0, 1);
		assertTrue(shadowOf(again).isStoppedBySelf());
	}

	@Test
	public void stopBroadcastStopsTheService() {
		// This broadcast alone is enough to stop the service.
		app.sendBroadcast(new Intent("radio.playback.stop"));
		ShadowLooper.idleMainLooper();
		assertEquals(BackgroundMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void tagReadsTheStreamTitle() throws Exception {
		server = new IcyServer("Artist - Song");
		assertEquals("Artist - Song", Tag.fetch(server.url()).getTitle());
		server.close();
		// An empty title still sends a block: "StreamTitle='';" is 15 bytes, so the length byte is
		// 1 and 16 bytes follow, and the title read back is "" rather than null.
		server = new IcyServer("");
		assertEquals("", Tag.fetch(server.url()).getTitle());
		server.close();
		server = new IcyServer(null);
		// With no title, the server sends no icy-metaint header, and fetch returns null.
		assertNull(Tag.fetch(server.url()));
	}
}
