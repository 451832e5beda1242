/*
 * Drives a play/stop button for BackgroundMusicService, shows the station name saved in shared
 * preferences, and polls the current song title every five seconds while the service runs.
 * Playback state comes from asking ActivityManager whether the service is running, together with
 * the button's tag, which records the icon it shows. A receiver registered in onCreateView keeps
 * the icon in step with play, pause and stop broadcasts, and onDestroy unregisters it. A "more"
 * popup leads to the alarm screen, a timer popup, a feedback mail, the store page and a share
 * chooser, and onPlayPause tells the owner after every play/stop click.
 */
package ant.tallaLia;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import ant.tallaLia.alarm.AlarmActivity;
import ant.tallaLia.info.Tag;
import ant.tallaLia.service.BackgroundMusicService;
import ant.tallaLia.util.CheckInternet;
import ant.tallaLia.util.Font;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.tallaLia.R;

public class PlaybackFragment extends Fragment {
	private TextView title;
	/**
	 * Its tag holds the resource id of the icon currently shown, and the click handler reads it to
	 * choose between stopping and starting.
	 */
	private View playStop;
	private View more;
	private View v;
	private TextView tvWebradioName;
	private CheckInternet connection;
	/**
	 * Only one polling timer exists at a time, because setTimer cancels the old one before making
	 * a new one.
	 */
	private Timer tiTimer;
	/**
	 * rUrl and rName are refreshed from preferences by setStation, and rUrl is what each title
	 * fetch queries.
	 */
	private String rUrl;
	private String rName;
	private BroadcastReceiver rec;
	private MoreOptionsDialog mDiag;
	private TimerSelectionDialog tDiag;
	private Runnable onPlayPause;

    /**
     * Fragment managing playback. Show "Now playing" title.
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v = inflater.inflate(R.layout.player, container, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// UI elements
		title = (TextView) v.findViewById(R.id.title);
        more = v.findViewById(R.id.more);
		playStop = v.findViewById(R.id.playStop);
        // The tag starts as pause, so a click stops the service if it is already running and
        // starts it otherwise.
        playStop.setTag(R.mipmap.ic_action_pause_over_video);
		tvWebradioName = (TextView) v.findViewById(R.id.tvWebradioName);
        Font.RALEWAY_MEDIUM.apply(getActivity(), tvWebradioName);

		// Internet check
		connection = new CheckInternet(getActivity());

        // Action filtering
        rec = new BroadcastReceiver() {
            @Override
            public void onReceive(Context con, Intent in) {
                String act = in.getAction();

                // The three stop-like actions all put the play icon on the button.
                if(act.equals("radio.playback.stop")
                        || act.equals("net.webradio.media.pause")
                        || act.equals("net.webradio.media.stop")) {
                    // When service stopped

                    // Update icon
                    ((ImageButton)playStop).setImageResource(R.mipmap.ic_play_arrow_black_48dp);
                    playStop.setTag(R.mipmap.ic_play_arrow_black_48dp);

                    // Update title
                    if(tiTimer != null)
                        tiTimer.cancel();
                } else  if(act.equals("net.webradio.media.play")){
                    // When i start playing

                    // Update icon
                    ((ImageButton)playStop).setImageResource(R.mipmap.ic_action_pause_over_video);
                    playStop.setTag(R.mipmap.ic_action_pause_over_video);
                }
            }
        };
        // A broadcast reaches the receiver only if its action is listed in this filter, so each
        // action tested above must be added here.
        IntentFilter ftr = new IntentFilter("radio.playback.stop");
        ftr.addAction("net.webradio.media.pause");
        ftr.addAction("net.webradio.media.play");
        ftr.addAction("net.webradio.media.stop");
        // The receiver is registered on the activity, and onDestroy unregisters it from the same
        // activity.
        getActivity().registerReceiver(rec, ftr);

		// setUp also asks a running service to report its state, and setStation then fills in the
		// station name.
		setUp();
        setStation();

		// If playback is already under way when the view is built, title polling resumes at once.
		if (isMyServiceRunning(BackgroundMusicService.class)) {
            // if i'm playing..
			setTimer();
		}

		return v;
	}

    /**
     * When listener called (play/pause/stop)
     * @param r Executable
     */
    public void setOnPlayPause(Runnable r) {
        onPlayPause = r;
    }

    /**
     * Is playing?
     * @return Boolean
     */
    public boolean isPlaying() {
        return isMyServiceRunning(BackgroundMusicService.class);
    }

    /**
     * Init listeners
     */
	private void setUp() {
		playStop.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Both checks must pass to stop. If the service runs but a pause broadcast has set
				// the play icon, the click falls to the start branch instead.
				if (isMyServiceRunning(BackgroundMusicService.class) && playStop.getTag().equals(R.mipmap.ic_action_pause_over_video)) {
					// Si je suis en play et on clique
					getActivity().stopService(new Intent(getActivity(), BackgroundMusicService.class));

					// Update title
                    if(tiTimer != null)
                        tiTimer.cancel();
					
					// update icon
					((ImageButton)playStop).setImageResource(R.mipmap.ic_play_arrow_black_48dp);
                    playStop.setTag(R.mipmap.ic_play_arrow_black_48dp);
				} else {
					// i'm not playing, let's try to start
					if (!connection.isConnectingToInternet()) {
						// Not connected
						Toast.makeText(getActivity(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
					} else {
						// Connected
						setStation();
						// With no station saved, the service is not started and a toast explains
						// why.
						if(rName == null || rName.isEmpty()) {
							Toast.makeText(getActivity(), R.string.no_radio, Toast.LENGTH_SHORT).show();
						} else {
							// try to start service
							Intent i = new Intent(getActivity(), BackgroundMusicService.class);
							getActivity().startService(i);

							// update title listener
							setTimer();

							// update icon
							((ImageButton)playStop).setImageResource(R.mipmap.ic_action_pause_over_video);
                            playStop.setTag(R.mipmap.ic_action_pause_over_video);
						}
					}
				}

                // Update other fragments
                if(onPlayPause != null)
                    onPlayPause.run();

			}
		});

        // Show dialog on "more" button
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptionsDialog();
            }
        });

		// When a running service is found, it is sent an intent carrying the broadcast-state
		// action. Any play, pause or stop broadcast it sends back reaches the receiver above and
		// corrects the icon.
		if (isMyServiceRunning(BackgroundMusicService.class)) {
            // When starting, if service alive, update current Ui state and title listener
			Intent i = new Intent(getActivity(), BackgroundMusicService.class);
            i.setAction("net.webradio.media.broadcast.state");
			getActivity().startService(i);
		}
	}

    /**
     * Update current Ui with current radio
     */
	private void setStation() {
		// Get radio from preferences
		final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
		// A null default marks an unset station, and setStation treats an empty name the same way.
		rName = settings.getString(getString(R.string.prefs_radio_name), null);
		rUrl = settings.getString(getString(R.string.prefs_radio_url), null);
		
		if (rName == null || rName.isEmpty()) {
			// No radio
			tvWebradioName.setText(R.string.no_radio);

		} else {
			// Show
			tvWebradioName.setText(rName);

		}
	}

    /**
     * Show/hide more options dialog
     */
    private void showMoreOptionsDialog() {
        // The more button toggles: one tap builds and shows the popup, the next dismisses it.
        if(mDiag == null) {
            mDiag = new MoreOptionsDialog(getActivity());
            mDiag.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // mDiag is cleared only after a 200 ms delay. A click on the more button that
                    // arrives just after the popup closed therefore still finds mDiag set, takes
                    // the dismiss branch, and does not reopen the popup.
                    title.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDiag = null;
                        }
                    }, 200);
                }
            });
            mDiag.setMoreOptionsListener(new MoreOptionsDialog.MoreOptionsListener() {
                @Override
                public void onAlarm() {
                    // Each handler dismisses the popup and clears mDiag before acting, so the next
                    // tap on the more button builds a fresh popup.
                    mDiag.dismiss();
                    mDiag = null;
                    startActivity(new Intent(getActivity(), AlarmActivity.class));
                }

                @Override
                public void onTimer() {
                    mDiag.dismiss();
                    mDiag = null;
                    showTimerSelection();
                }

                @Override
                public void onFeedback() {
                    mDiag.dismiss();
                    mDiag = null;
                    openMail();
                }

                @Override
                public void onReview() {
                    mDiag.dismiss();
                    mDiag = null;
                    rateApp();
                }

                @Override
                public void onShare() {
                    mDiag.dismiss();
                    mDiag = null;
                    shareApp();
                }

                @Override
                public void onApps() {
                    mDiag.dismiss();
                    mDiag = null;
                    rateApp();
                }
            });
            // The popup is anchored bottom-right and raised by 2.5 button heights; a 40 px button
            // gives an offset of 100.
            mDiag.showAtLocation(more, Gravity.RIGHT | Gravity.BOTTOM, 0, (int) (more.getHeight() * 2.5));
        } else  {
            mDiag.dismiss(); mDiag = null;
        }

    }

    /**
     * update current station and UI
     */
	public void update() {
		setStation();
		// Unlike updateUI, this restarts playback so the newly saved station is heard.
		playRadio();
	}

    /**
     * Update only UI, called externally, keeping service starting/stopping logic here
     */
    public void updateUI() {
        // This only refreshes the station name and the icon image; it never starts or stops the
        // service and leaves the tag unchanged.
        setStation();
        if (isMyServiceRunning(BackgroundMusicService.class)) {
            // if i'm playing..
            ((ImageButton)playStop).setImageResource(R.mipmap.ic_action_pause_over_video);
        }
        else {
            ((ImageButton)playStop).setImageResource(R.mipmap.ic_play_arrow_black_48dp);
        }
    }

    /**
     * start playing current station
     */
	private void playRadio() {
		if (connection.isConnectingToInternet()) {

			// Stopping a running instance first means startService creates a new service rather
			// than sending another start command to the old one.
			if (isMyServiceRunning(BackgroundMusicService.class)) {
				getActivity().stopService(new Intent(getActivity(), BackgroundMusicService.class));
			}

			// start service
			Intent serviceIntent = new Intent(getActivity(), BackgroundMusicService.class);
			getActivity().startService(serviceIntent);

			// update UI
			((ImageButton)playStop).setImageResource(R.mipmap.ic_action_pause_over_video);
            playStop.setTag(R.mipmap.ic_action_pause_over_video);

			setTimer();

		} else {
			Toast.makeText(getActivity(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
		}

	}

    /**
     * Set current title listener
     */
	private void setTimer() {
		// The old song's title is cleared so it does not linger while the first fetch for the new
		// stream is in flight.
		title.setText("");
		if (tiTimer != null) {
			tiTimer.cancel();
		}
		tiTimer = new Timer();
		// A delay of 0 fetches the title immediately, and a new fetch starts every 5000 ms after
		// that.
		tiTimer.scheduleAtFixedRate(new TitleTimer(), 0, 5000);
	}

    /**
     * Task to update current song title
     */
	class TitleTimer extends TimerTask {
		@Override
		public void run() {
			getSongName();
		}
	}

    /**
     * Async task to get song title
     */
	private void getSongName() {
		// Each tick starts its own thread for Tag.fetch. Views are only touched inside
		// runOnUiThread, because Android views must be changed on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					final Tag t = Tag.fetch(rUrl);

					// onDestroy sets title to null, so a null title tells the thread that the
					// fragment is gone.
					if (title != null) {
						// if I'm not destroyed
						if (t != null) {
							// if there's a tag

							if (getActivity() != null) {
								// if activity active, update title
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// title is checked again because onDestroy may run between
										// posting this runnable and its execution.
										if (title != null)
											title.setText(t.getTitle());
									}
								});

							}
						} else {
							// no tag
							if (getActivity() != null) {
								// if activity active, update title
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (title != null)
											title.setText("");
									}
								});

							}
						}
					} else {
						// I'm destroyed, stop thread
						tiTimer.cancel();
					}
				} catch (Exception ex) {
				}

			}
		}.start();
	}

    /**
     * Check if a service is running
     * @param serviceClass class of the service
     * @return boolean
     */
	public boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// Every running service is listed and matched by fully qualified class name, so only an
		// exact class match counts as running.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

    /**
     * Rate this app
     */
	private void rateApp() {
		// The market: scheme opens a store app; if no activity handles it, the exception is
		// swallowed and nothing happens.
		Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (Exception e) {
		}
	}

    /**
     * Share this app
     */
	private void shareApp() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_text));
		String storeUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
		i.putExtra(Intent.EXTRA_TEXT, storeUrl);
		try {
			startActivity(Intent.createChooser(i, getString(R.string.share)));
		} catch (Exception e) {
            // No activity available to handle intent
		}
	}

    /**
     * Timer selection
     */
	private void showTimerSelection() {
        // The timer popup is created once and reused on later calls.
        if(tDiag == null)
            tDiag = new TimerSelectionDialog(getActivity());

        tDiag.showAtLocation(more, Gravity.CENTER, 0, 0);
	}

    /**
     * Show alarm time picker popup
     */
	private void showAlarmTimePicker() {
		final Calendar cal = Calendar.getInstance();

        // Open dialog
		new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
				setAlarm(cal.getTimeInMillis());
				// Hour and minute are joined without padding, so 7 and 5 show as "7 : 5".
				Toast.makeText(getActivity(), getString(R.string.radio_will_start_at, hourOfDay + " : " + minute), Toast.LENGTH_LONG).show();
			}
		}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
	}

	/**
	 * Set alarm
	 * @param milli Alarm time
	 */
	private void setAlarm(final long milli) {
		final AlarmManager aMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		// The fixed request code 11 and the same service intent identify one PendingIntent.
		// Cancelling it removes any alarm set earlier before the new one is set.
		final PendingIntent pi = PendingIntent.getService(getActivity(), 11, new Intent(getActivity(), BackgroundMusicService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		aMgr.cancel(pi);
		// The new alarm is set 200 ms later on the view's handler, and it wakes the device to
		// start the service at the given wall-clock time.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				aMgr.set(AlarmManager.RTC_WAKEUP, milli, pi);
			}
		}, 200);

	}

    /**
     * Open mail client
     */
	private void openMail() {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.mail_id) });
		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));
		try {
			// The app's version name and the SDK level fill the mail text's format arguments. If
			// the package lookup throws, the mail is sent without body text.
			email.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_text
                    , getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName
                    , Build.VERSION.SDK_INT + ""));

		} catch (Exception ex) {
		}
		// The rfc822 type limits the apps offered to mail apps.
		email.setType("message/rfc822");
		try {
			startActivity(email);
		} catch (Exception e) {
            // No activity available to handle intent
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling title is the signal that running title threads check before touching the view.
		title = null;
		// This pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(rec);
	}
}
