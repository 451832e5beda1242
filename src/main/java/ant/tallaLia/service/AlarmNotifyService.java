/*
 * Runs when an alarm fires or when its notification is tapped. It looks up the alarm by the id
 * extra, holds a partial wake lock while it works, and appends a line to a trigger log in the
 * external cache. Then it either raises the wake-up notification and plays a bundled sound, or,
 * for an intent carrying any action, starts the music service and opens the dashboard. The
 * notification's tap intent targets this same service with an action, so a first start leads to
 * the second kind. The alarm found is kept in a field that the day check and both per-alarm file
 * helpers read, so it must be set before they run, and each start ends with stopSelf.
 */
package ant.tallaLia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import ant.tallaLia.DashboardActivity;
import ant.tallaLia.alarm.Alarm;
import ant.tallaLia.alarm.Alarms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import net.tallaLia.R;

public class AlarmNotifyService extends Service {

    public static final String ACTION_NOTIFY = "notify";
    /**
     * Set on the notification's tap intent; onStartCommand treats any non-null action the same
     * way, so this value itself is never compared.
     */
    public static final String ACTION_PLAYBACK = "playback";
    /**
     * Base name for both the append-only trigger log "alarm.txt" and the per-alarm files
     * "alarm_<id>.txt" that hold the last notification time.
     */
    public static final String ALARM_TEXT_FILE = "alarm";
    /**
     * Intent extra carrying the alarm's id; a missing extra reads as -1 in onStartCommand, and an
     * id that findById cannot match stops the service at once.
     */
    public static final String ALARM_ID = "aid";
    private static final String ALARM_FILE = "alarm.mp3";
    private Handler handler = new Handler();
    /**
     * Set on each start from the id extra; scheduledToday, timeToPlay and
     * saveAlarmNotificationTime read it and assume it is non-null.
     */
    private Alarm alarm;

    /**
     * Start-only service: binding is refused by returning null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns START_NOT_STICKY so a killed service is not restarted; the next fire or tap delivers
     * a fresh intent carrying the id.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Alarms alarms = Alarms.get(this);

        this.alarm = alarms.findById(intent.getIntExtra(ALARM_ID, -1));
        if (this.alarm == null) {
            this.stopSelf();
        } else {

            // A partial wake lock keeps the CPU running through the log write and the branch
            // below; it is released just before stopSelf.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock w = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "al");
            w.acquire();

            // Append a log line for every triggered alarm
            try {
                // The log is appended, never truncated; an alarm at 7:05 writes "7:5  | " plus the
                // current date, since hour and minute are not zero-padded. Any I/O failure is
                // swallowed so the alarm still proceeds.
                File f = new File(getExternalCacheDir(), ALARM_TEXT_FILE + ".txt");
                if (!f.exists())
                    f.createNewFile();
                BufferedWriter bf = new BufferedWriter(new FileWriter(f, true));
                bf.write(alarm.getHour() + ":" + alarm.getMinute() + "  | " + new Date().toString());
                bf.newLine();
                bf.close();
            } catch (Exception e) {
            }

            // No action means the alarm itself fired; any action, such as ACTION_PLAYBACK from a
            // notification tap, goes to startStation.
            if (intent.getAction() == null) {

                displayNotification(intent);
                // Runs even when displayNotification skipped today, so the per-alarm file records
                // every fire of this alarm.
                saveAlarmNotificationTime();

            } else {
                startStation(intent);
            }
            // The isHeld check guards release, which throws on a wake lock that is not held.
            if (w.isHeld())
                w.release();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    private void startStation(final Intent intent) {

        // Hands playback to BackgroundMusicService with scheduled=true and the alarm id under its
        // own key "alarm_id" (0 if absent), then brings up the dashboard.
        Intent musicIntent = new Intent(this, BackgroundMusicService.class);
        musicIntent.putExtra("scheduled", true);
        musicIntent.putExtra("alarm_id", intent.getIntExtra(AlarmNotifyService.ALARM_ID, 0));
        startService(musicIntent);
        Intent dashboard = new Intent(this, DashboardActivity.class);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing dashboard by finishing the activities above it.
        dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboard);

    }

    /**
     * Compares today's Calendar weekday, 1 for Sunday through 7 for Saturday, with the stored
     * alarm's days; on a Monday cday is 2.
     */
    private boolean scheduledToday(int alarmId) {
        Calendar cl = Calendar.getInstance();
        int cday = cl.get(Calendar.DAY_OF_WEEK);
        return this.alarm.getDays().contains(cday);
    }

    private void displayNotification(Intent intent) {
        // Nothing is shown or played on a weekday the alarm does not list.
        if (scheduledToday(intent.getIntExtra(ALARM_ID, 0))) {

            Intent i = new Intent(this, AlarmNotifyService.class);
            i.putExtra(AlarmNotifyService.ALARM_ID, intent.getIntExtra(AlarmNotifyService.ALARM_ID, 0));
            i.setAction(AlarmNotifyService.ACTION_PLAYBACK);
            // Request code 11 with FLAG_UPDATE_CURRENT means every tap intent made here and in
            // AlarmTimerService.showNotification is one PendingIntent, whose alarm id extra is
            // overwritten by the latest notification.
            PendingIntent tapIntent = PendingIntent.getService(this, 11, i, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification n = new NotificationCompat.Builder(this)
                    .setContentText(getString(R.string.time_to_wakeup))
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.not_icon)
                    .setContentIntent(tapIntent)
                    .setAutoCancel(true)
                    .build();


            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Id 0 makes each new wake-up notification replace the previous one; auto-cancel
            // removes it on tap.
            nm.notify(0, n);


            try {
                MediaPlayer mediaPlayer = new MediaPlayer();
                // The asset lies inside the package file, from its start offset on.
                AssetFileDescriptor afd = getAssets().openFd(ALARM_FILE);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The player holds its own reference to the descriptor once setDataSource returns,
                // so the asset descriptor can be closed here.
                afd.close();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                // Prepares asynchronously; the listeners above then start playback and release the
                // player when the sound ends, so no reference to it is kept. Failures are ignored.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }
    }


    /**
     * True when today's alarm time has passed and no notification was recorded today. The first
     * line of the per-alarm file is read as epoch milliseconds and its day of month is compared
     * with today's. Example: with an alarm at 7:00 and now 8:00 on the 14th, a stored time from
     * the 14th gives false. A missing file or an unreadable line counts as not yet notified, and
     * before the alarm time the result is false.
     */
    private boolean timeToPlay() {

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        time.set(Calendar.MINUTE, alarm.getMinute());

        Calendar now = Calendar.getInstance();

        if (now.after(time)) {
            try {
                File f = new File(getExternalCacheDir(), ALARM_TEXT_FILE + "_" + this.alarm.getId() + ".txt");
                if (!f.exists()) {
                    return true;
                } else {
                    BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                    String str = bf.readLine();
                    // Prefixing "" turns a null first line into "null", which fails parsing and
                    // lands in the catch, returning true.
                    long milli = Long.parseLong("" + str);
                    bf.close();

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(milli);

                    // Already notified today
                    if (cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
                        return false;
                    return true;

                }
            } catch (Exception e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the per-alarm file (no append) with the current epoch milliseconds, which
     * timeToPlay reads back, and a readable date on the second line; errors are ignored.
     */
    private void saveAlarmNotificationTime() {
        try {
            File f = new File(getExternalCacheDir(), ALARM_TEXT_FILE + "_" + this.alarm.getId() + ".txt");
            if (!f.exists())
                f.createNewFile();

            Calendar cal = Calendar.getInstance();
            BufferedWriter bf = new BufferedWriter(new FileWriter(f));
            bf.write(cal.getTimeInMillis() + "");
            bf.newLine();
            bf.write(cal.getTime().toString());
            bf.close();

        } catch (Exception e) {
        }
    }
}
