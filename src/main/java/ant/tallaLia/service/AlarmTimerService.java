/*
 * Keeps today's alarms registered with the system alarm clock. On every start it registers each
 * alarm that lists today's weekday and whose time is still ahead, each firing AlarmNotifyService
 * with that alarm's id. It then books its own restart for the next midnight and goes foreground. A
 * second path picks only the nearest upcoming alarm, shows a foreground notice, and waits on both
 * a Timer and an alarm clock; when the Timer fires on the main thread, it shows the wake-up
 * notification, plays a bundled sound, cancels the alarm clock and recurs into the selection to
 * book the next alarm. Both paths share notification id 12 and the AlarmManager obtained in
 * onCreate, which must run before any scheduling.
 */
package ant.tallaLia.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import ant.tallaLia.alarm.Alarm;
import ant.tallaLia.alarm.Alarms;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.tallaLia.R;

public class AlarmTimerService extends Service {


    private static final String ALARM_FILE = "alarm.mp3";
    /**
     * Shared by the scheduled-notice notifications of both paths, so each startForeground replaces
     * the other's notice.
     */
    private static final int NOTIFICATION_ID = 12;
    /**
     * Request code of the midnight-restart PendingIntent, not a notification id.
     */
    private static final int CHECK_TOMORROW = 13;
    /**
     * Created in onCreate and cancelled in onDestroy and by the Timer callback in notifyNextAlarm;
     * each per-alarm wait uses its own local Timer.
     */
    private Timer timer;
    /**
     * Created with the service on the main thread, so runnables posted to it run there rather than
     * on a Timer thread.
     */
    private Handler handler = new Handler();
    private AlarmManager amgr;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once before the first onStartCommand, so amgr is set before any scheduling method uses
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("radio", "service");
        amgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, possibly with a null
     * intent; the intent is never read. Re-registering is harmless because each alarm reuses the
     * same PendingIntent, and an alarm set with an equal PendingIntent replaces the earlier one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        setTodaysAlarms();

        return START_STICKY;
    }

    private void setTodaysAlarms() {

        Alarms alarms = Alarms.get(this);

        // With no alarms it returns before checkTomorrow, so no midnight restart or foreground
        // notice is set up.
        if (alarms == null || alarms.isEmpty())
            return;

        Calendar cur = Calendar.getInstance();

        for (Alarm alarm : alarms.getAll()) {

            // Calendar weekdays run from 1 (Sunday) to 7 (Saturday); the alarm's days must use
            // those numbers.
            if (!alarm.getDays().contains(cur.get(Calendar.DAY_OF_WEEK)))
                continue;

            // Only hour and minute are replaced, so seconds come from now. At 06:59:40, an alarm
            // for 7:00 becomes 07:00:40, which is after now, and scheduleAlarm books it for
            // 07:00:00. An alarm for 6:30 is skipped today, and the midnight restart reconsiders
            // it tomorrow.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            cal.set(Calendar.MINUTE, alarm.getMinute());


            if (cal.after(cur)) {
                Log.i("radio", "Inside if");
                scheduleAlarm(alarm);
            }
        }
        // Reached whenever any alarm exists, so the service runs again at midnight to book the new
        // day's alarms.
        checkTomorrow();
    }

    /**
     * Finds the one alarm of today with the smallest positive gap to now; the strict less-than
     * keeps the first in getAll order on a tie. At 06:00 with alarms at 7:00 and 6:30, the gaps
     * are 3,600,000 and 1,800,000 ms, so 6:30 wins. With none left today, only the midnight
     * restart is booked.
     */
    private void setAlarm() {
        Alarms alarms = Alarms.get(this);

        if (alarms == null || alarms.isEmpty())
            return;

        Alarm next = null;
        Calendar cur = Calendar.getInstance();

        long mDiff = Long.MAX_VALUE;
        for (Alarm alarm : alarms.getAll()) {

            if (!alarm.getDays().contains(cur.get(Calendar.DAY_OF_WEEK)))
                continue;

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            cal.set(Calendar.MINUTE, alarm.getMinute());

            Log.i("radio", "WEEK Day: " + cal.get(Calendar.DAY_OF_WEEK) + "  Time: " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));

            if (cal.after(cur)) {
                Log.i("radio", "Inside if");
                long diff = cal.getTimeInMillis() - cur.getTimeInMillis();

                // Keep the nearest upcoming alarm
                if (diff < mDiff) {
                    next = alarm;
                    mDiff = diff;
                }
            }
        }


        if (next != null) {
            notifyNextAlarm(next);
            Log.i("radio", "Alarm at: " + cur.get(Calendar.DAY_OF_WEEK) + "  -  " + next.getHour() + ":" + next.getMinute());
        } else {
            checkTomorrow();
        }


    }

    /**
     * The same PendingIntent serves as the alarm clock's show intent and as its operation, so at
     * the set time the system starts this service again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkTomorrow() {
        Log.i("radio", "Scheduled tomorrow");
        Intent i = new Intent(this, AlarmTimerService.class);
        // A fixed request code with FLAG_UPDATE_CURRENT keeps a single restart intent, so repeated
        // calls replace the earlier midnight alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getService(this, CHECK_TOMORROW, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Next midnight
        Calendar cal = Calendar.getInstance();
        // Zeroing the fields and then adding a day gives the coming midnight; at 22:15 on a
        // month's last day the result is 00:00:00.000 on the 1st of the next month, as add rolls
        // the month over.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        amgr.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent), pendingIntent);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentText("Scheduled check for tomorrow")
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.not_icon)
                .build();


        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        nm.notify(NOTIFICATION_ID, notification);
        // Running in the foreground with this notice lowers the chance the system kills the
        // service between midnight restarts.
        startForeground(NOTIFICATION_ID, notification);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void notifyNextAlarm(final Alarm alarm) {
        Log.i("radio", "Next alarm scheduled");

        Intent i = new Intent(this, AlarmNotifyService.class);
        i.putExtra(AlarmNotifyService.ALARM_ID, alarm.getId());
        // The request code is "111" followed by the radio id, so 42 gives 11142; alarms sharing a
        // radio id share this PendingIntent, and its extras are updated to the latest alarm.
        final PendingIntent pendingIntent = PendingIntent.getService(this, Integer.parseInt("111" + alarm.getRadioId()), i, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = new NotificationCompat.Builder(this)
                .setContentText("Next alarm scheduled at: " + alarm.getHour() + ":" + alarm.getMinute())
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.not_icon)
                .build();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        nm.notify(NOTIFICATION_ID, notification);

        startForeground(NOTIFICATION_ID, notification);

        // Seconds and milliseconds are zeroed so the Timer and the alarm clock both aim at the
        // exact minute; for a time already past, Timer runs the task at once.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        cal.set(Calendar.MINUTE, alarm.getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own thread; the work is posted to the main-thread
                // handler so the notification, foreground and AlarmManager calls happen there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("radio", "From notify service");
                        showNotification(alarm);
                        t.cancel();
                        timer.cancel();
                        // Cancelling with an equal PendingIntent removes a still-pending alarm
                        // clock for this alarm; then setAlarm books the next one.
                        amgr.cancel(pendingIntent);
                        stopForeground(true);
                        setAlarm();
                    }
                });
            }
        }, cal.getTime());

        Log.i("radio", "Timer started");
        // The alarm clock is shown to the user as the next alarm and can wake the device, which
        // the Timer cannot.
        amgr.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent), pendingIntent);


    }

    /**
     * Books one alarm clock at today's hour:minute with seconds zeroed; the caller has already
     * checked that this time lies ahead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void scheduleAlarm(Alarm alarm) {

        Intent i = new Intent(this, AlarmNotifyService.class);
        i.putExtra(AlarmNotifyService.ALARM_ID, alarm.getId());
        // The request code is the alarm's own id, so two alarms of one station keep their own
        // pending alarms.
        final PendingIntent pendingIntent = PendingIntent.getService(this, alarm.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        cal.set(Calendar.MINUTE, alarm.getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Log.i("radio", "Alarm scheduledat: " + cal.getTime().toString());
        amgr.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent), pendingIntent);
    }


    /**
     * Mirrors AlarmNotifyService.displayNotification without the weekday check. It uses the same
     * request code 11 and notification id 0, so the two replace each other's tap intent and
     * notice. A tap starts AlarmNotifyService with ACTION_PLAYBACK, which starts the station.
     */
    private void showNotification(Alarm alarm) {

        Intent i = new Intent(this, AlarmNotifyService.class);
        i.putExtra(AlarmNotifyService.ALARM_ID, alarm.getId());
        i.setAction(AlarmNotifyService.ACTION_PLAYBACK);
        PendingIntent tapIntent = PendingIntent.getService(this, 11, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new NotificationCompat.Builder(this)
                .setContentText(getString(R.string.time_to_wakeup))
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.not_icon)
                .setContentIntent(tapIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        nm.notify(0, n);

        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = getAssets().openFd(ALARM_FILE);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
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
            // The player releases itself on completion; a failure to open or prepare the asset is
            // only printed.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
