/*
 * Plays an internet radio stream in a background service through ExoPlayer, driven by start
 * intents that carry either an alarm trigger or a media action (play, pause, stop, state query).
 * onStartCommand picks the station from an alarm's radio id through DbHelper, or else from shared
 * preferences. It then either applies the action to the existing player or builds a new player and
 * prepares the stream. Audio focus changes and headset unplugging stop or re-prepare that same
 * player and audioSource. One ongoing notification under a single id shows buffering and then
 * now-playing state, and broadcasts report playback state to other components.
 */
package ant.tallaLia.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;

import ant.tallaLia.DashboardActivity;
import ant.tallaLia.alarm.Alarm;
import ant.tallaLia.alarm.Alarms;
import ant.tallaLia.util.DbHelper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Calendar;

import net.tallaLia.R;

public class BackgroundMusicService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener {
    
    /**
     * Only the presence of the SCHEDULED key is checked, never its value; ALARM_ID then carries
     * the alarm's id.
     */
    public static final String SCHEDULED = "scheduled";
    public static final String ALARM_ID = "alarm_id";
    /**
     * The buffering and now-playing notifications share this id, so each one replaces the other
     * instead of stacking.
     */
    private static final int NOTIFICATION = 1;
    /**
     * Stays null until the first start intent with no action, and is rebuilt on every such start.
     */
    private SimpleExoPlayer player;
	private Context c;
	/**
	 * RadioName and RadioURL persist across starts; once either is set, preferences are no longer
	 * read for them.
	 */
	private String RadioName;
	private String RadioURL;
	@Nullable
	private NotificationManager mNotificationManager = null;
	/**
	 * Configured by setupNotifications and reused by showBufferNotification; showNotification
	 * swaps in a fresh builder.
	 */
	private NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);

	//Handles headphones coming unplugged.
	private BroadcastReceiver r;
	private AudioManager.OnAudioFocusChangeListener aufocus;
	private AudioManager audioManager;

    /**
     * These strings serve both as actions on start intents for this service and as broadcast
     * actions that report state.
     */
    public static final String ACTION_MEDIA_PLAY = "net.webradio.media.play";
    public static final String ACTION_MEDIA_PAUSE = "net.webradio.media.pause";
    public static final String ACTION_MEDIA_STOP = "net.webradio.media.stop";
    public static final String ACTION_MEDIA_BROADCAST_STATE = "net.webradio.media.broadcast.state";
    /**
     * Broadcast each time the player reaches STATE_READY, carrying the data URI of the latest
     * start intent.
     */
    public static final String PLAYBACK_STARTED = "playback_started";
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat mediaController;
    /**
     * Kept so that play commands and focus regain can call prepare again on the same stream.
     */
    private MediaSource audioSource;
    private Intent currentIntent;
    private Handler mainHandler;
    private DefaultBandwidthMeter bandwidthMeter;
    private TrackSelection.Factory videoTrackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;

    @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mediaSession = new MediaSessionCompat(this, "webradio");
        mediaController = new MediaControllerCompat(this, mediaSession);
        // A stop command from the media session stops the whole service, and onDestroy then
        // releases the player.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                BackgroundMusicService.this.stopSelf();
            }
        });

        aufocus = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                try {
                    // Focus-loss constants are negative and gain constants positive, so transient
                    // and duck losses also stop playback. Stopping discards the buffered stream,
                    // so a later gain must prepare again and reconnect.
                    if (focusChange <= 0) {

                        //LOSS -> PAUSE
                        if (player != null) {
                            player.stop();
                        }
                    }


                    else {

                        if (player != null) {
                            // playWhenReady is still true from the initial start, so the
                            // re-prepared stream plays as soon as it has buffered.
                            player.prepare(audioSource);
                        }

                        //GAIN -> PLAY

                    }
                } catch (Exception e) {

                }
            }
        };

        // Focus is requested once at creation, before any station is chosen, and abandoned in
        // onDestroy.
        audioManager.requestAudioFocus(aufocus, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        r = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // The state extra is 0 when unplugged and 1 when plugged; the default of -1
                    // and the value 1 fall through the switch untouched.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            try {

                                if (player != null) {
                                    player.stop();
                                    // Stopping instead of pausing means a later play command has
                                    // to re-prepare audioSource.
                                    sendBroadcast(new Intent(BackgroundMusicService.ACTION_MEDIA_PAUSE));
                                    showNotification(RadioName);
                                }
                            } catch (Exception e) {

                            }
                            break;
                    }
                }
            }
        };


        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current state
        // at once. At that point player is still null, so an unplugged state does nothing.
        registerReceiver(r,
                new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Compares class names against every running service the ActivityManager reports and returns
     * true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// If system restarts this service, it will send a null intent.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Saved so the PLAYBACK_STARTED broadcast can forward this intent's data URI.
		currentIntent = intent;

		/**
		 * 1. Check if an alarm triggered the service, Fetch Radio URL by alarmId
		 * 2. Get the last played radio
		 */
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey(BackgroundMusicService.SCHEDULED)) {
			int alarmId = extras.getInt(BackgroundMusicService.ALARM_ID);
			Alarms alarms = Alarms.get(getApplicationContext());
			Alarm a = alarms.findById(alarmId);
			Calendar cal = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so alarm days must use the
			// same numbers. For example, on a Monday today is 2, and an alarm whose days contain 2
			// plays.
			int today = cal.get(Calendar.DAY_OF_WEEK);
			if (a.getDays().contains(today)) {
				DbHelper db = new DbHelper(this);
				// The radio id is turned into a string for the lookup, and the URL is then looked
				// up by name rather than by id.
				RadioName = db.getRadioName(a.getRadioId() + "");
				RadioURL = db.getRadioURL(RadioName);
				db.close();
				// Saving the station here means a later start without an alarm replays it through
				// the preferences fallback.
				SharedPreferences settings = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
				// We need an editor object to make changes
				SharedPreferences.Editor editor = settings.edit();

				editor.putString(getString(R.string.prefs_radio_name), RadioName);
				editor.putString(getString(R.string.prefs_radio_url), RadioURL);
				//commit changes
				editor.commit();
			} else {
				// The alarm is not set for today.
				this.stopSelf();
			}
		}

		// This only fills in when both fields are null, so a station chosen by an earlier start
		// stays in place for later starts.
		if (RadioName == null && RadioURL == null) {
			SharedPreferences settings = getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
			RadioURL = settings.getString(getString(R.string.prefs_radio_url), null);
			RadioName = settings.getString(getString(R.string.prefs_radio_name), null);
		}

		// Action intents only act on the current player and never create one.
		if (intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_MEDIA_STOP)) {
                // A service recreated by the notification's button has no player yet.
                if (player != null) {
                    player.stop();
                    player.release();
                }
                stopSelf();
            } else if (intent.getAction().equals(ACTION_MEDIA_PAUSE)) {
            	try {
					// Pause only acts when the stream is ready, and it uses stop, which drops the
					// buffer rather than holding the position.
					if (player != null && player.getPlaybackState() == ExoPlayer.STATE_READY) {
						player.stop();
					}
				}catch (Exception e){}
            } else if (intent.getAction().equals(ACTION_MEDIA_PLAY)){
				try {
					// Skips the prepare while the player is already loading, so repeated play taps
					// do not restart buffering.
					if (player != null && !player.isLoading()) {
						player.prepare(audioSource);
					}
				}catch (Exception e){}
            }else if (intent.getAction().equals(ACTION_MEDIA_BROADCAST_STATE)){
				try {
					// The state is answered as a broadcast of one of the action strings, and the
					// method returns early without touching the notification.
					if (player == null) {
						sendBroadcast(new Intent(ACTION_MEDIA_STOP));
					}else if(player != null && player.getPlaybackState() == ExoPlayer.STATE_READY){
						sendBroadcast(new Intent(ACTION_MEDIA_PLAY));
					}else{
						sendBroadcast(new Intent(ACTION_MEDIA_PAUSE));
					}
					return START_STICKY;
				} catch (Exception e) {
					return START_STICKY;
				}
            }
			// For stop, pause and play, the notification is re-posted and the action echoed as a
			// broadcast. After a stop, the stopSelf above leads to onDestroy, which cancels that
			// notification afterwards.
			showNotification(RadioName);
			sendBroadcast(new Intent(intent.getAction()));
			return START_STICKY;
		}


		// A start with no action begins new playback: the notification is set up first, so the
		// buffering notice can show.
		setupNotifications();
		showBufferNotification(RadioName);

		// Stored for the cancelNotification call in onDestroy.
		c = this;

		try {
			try {
				// Stops and releases any earlier player before a new one replaces it, so two streams
				// do not play together.
				if (player != null) {
					player.stop();
					player.release();
				}
			} catch (Exception e) {}

			// Created on the thread running onStartCommand, the main thread, and passed to the
			// track selector for its events.
			mainHandler = new Handler();
			bandwidthMeter = new DefaultBandwidthMeter();
			// The adaptive selection is tuned for video tracks and is driven by the same bandwidth
			// meter as the HTTP source.
			videoTrackSelectionFactory =
					new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
			trackSelector =
					new DefaultTrackSelector(mainHandler, videoTrackSelectionFactory);
			loadControl = new DefaultLoadControl();

			player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

			DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);
			ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			// If RadioURL is null, Uri.parse throws and the outer catch swallows it. The player
			// then exists but never prepares.
			audioSource = new ExtractorMediaSource(Uri.parse(RadioURL), dataSourceFactory, extractorsFactory, null, null);
			player.addListener(new ExoPlayer.EventListener() {
				@Override
				public void onTimelineChanged(Timeline timeline, Object manifest) {

				}

				@Override
				public void onLoadingChanged(boolean isLoading) {

				}

				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// STATE_READY can be reached again after rebuffering or re-prepare, so the
					// notification and broadcast can repeat.
					if (playbackState == ExoPlayer.STATE_READY) {
						showNotification(RadioName);
						Intent sessionIntent = new Intent(PLAYBACK_STARTED);
						// currentIntent is the most recent start intent, which may be an action
						// intent rather than the one that began playback.
						sendBroadcast(sessionIntent.setData(currentIntent.getData()));
					}
				}

				@Override
				public void onPlayerError(ExoPlaybackException error) {

				}

				@Override
				public void onPositionDiscontinuity() {

				}
			});
			// Preparing and then setting playWhenReady makes playback begin automatically once
			// enough data has buffered.
			player.prepare(audioSource);
			player.setPlayWhenReady(true);
		} catch (Exception e) {
		}
		// If the system restarts a sticky service it passes a null intent, which the check at the
		// top answers by stopping.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
		}
		// Without this, the focus listener could still fire stop or prepare on a released player.
		audioManager.abandonAudioFocus(aufocus);
		// Its arguments are ignored; it cancels every notification this app has posted.
		cancelNotification(c, NOTIFICATION);
        mediaSession.release();
		// Pairs with the registration in onCreate; onDestroy assumes onCreate ran to completion.
		unregisterReceiver(r);
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

   /**
    * The manager is fetched lazily here, and both show methods skip notify while it is null. A
    * service created by the notification's stop button, which never runs this method, therefore
    * posts nothing.
    */
   private void setupNotifications() {
      if (mNotificationManager == null)
         mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

       PendingIntent pendingIntent = PendingIntent
            .getActivity(this, 0, new Intent(this,
                  DashboardActivity.class)
                  .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

       mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
               .setCategory("service")
               .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
               .setContentTitle(getText(R.string.app_name))
               .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
               .setOngoing(true);
   }
   
   /**
    * Show a notification while this service is running.
    */
	private void showNotification(String RadioName) {
       // Request code 111 with FLAG_UPDATE_CURRENT keeps this PendingIntent apart from the
       // request-code-0 one built in setupNotifications.
       Intent contentIntent = new Intent(this, DashboardActivity.class);
       contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       PendingIntent intent = PendingIntent.getActivity(this, 111,
               contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

       // A fresh builder drops the buffering title and text and the DashboardActivity content intent
       // set before; the same NOTIFICATION id replaces the buffering notification.
       this.mNotificationBuilder = new NotificationCompat.Builder(this);
       mNotificationBuilder.setTicker(getString(R.string.ticker_now_playing, RadioName))
               .setOngoing(true)
               .setSmallIcon(R.mipmap.not_icon)
               .setContentIntent(intent)
               .setContentTitle(RadioName)
               .setContentText(getString(R.string.playing));
        android.support.v4.app.NotificationCompat.Action notificationAction;

        // Although labelled pause, the button sends ACTION_MEDIA_STOP, so tapping it releases the
        // player and stops the service.
        notificationAction = generateAction(
                R.mipmap.ic_action_pause_over_video,  getString(R.string.pause), ACTION_MEDIA_STOP);
        mNotificationBuilder.addAction(notificationAction);

		// Send the notification.
		if (mNotificationManager!=null)
			mNotificationManager.notify(NOTIFICATION, mNotificationBuilder.build());
	}
	
	/**
    * Show a notification while the stream is buffering.
    */
	private void showBufferNotification(String RadioName) {
      // Reuses the builder from setupNotifications, so its content intent to DashboardActivity and
      // ongoing flag stay in place.
      mNotificationBuilder
            .setTicker(getString(R.string.radio_buffering))
            .setContentTitle(getString(R.string.radio_buffering))
            .setContentText(RadioName)
            .setSmallIcon(R.mipmap.not_icon_white);

		// Send the notification.
		if (mNotificationManager!=null)
			mNotificationManager.notify(NOTIFICATION, mNotificationBuilder.build());
	}

   /**
    * Builds a notification action whose PendingIntent restarts this service with the given action
    * under the fixed request code 1. Flags of 0 let a matching existing PendingIntent be reused.
    */
   private android.support.v4.app.NotificationCompat.Action generateAction(int icon, String title, String intentAction) {
       Intent actionIntent = new Intent(getApplicationContext(), BackgroundMusicService.class);
       actionIntent.setAction(intentAction);

       PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, actionIntent, 0);
       return new android.support.v4.app.NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
   }


   /**
    * Any exception from the manager is printed and swallowed, so onDestroy continues to release
    * the media session and receiver.
    */
   public void cancelNotification(Context ctx, int notifyId) {


      try {
         NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         nMgr.cancelAll();
      }catch (Exception e){
         e.printStackTrace();
      }
   }
}
