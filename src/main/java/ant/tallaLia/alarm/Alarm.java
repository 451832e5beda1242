package ant.tallaLia.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * An object to represent an alarm, it is used in conjunction with {@link com.google.gson.Gson} to create a JSON representation of an {@link Alarm}.<br/>
 * 
 * <p>
 * Week days are represented by their int representation as defined in {@link java.util.Calendar}. (e.g. Sunday = 1 ... Saturday = 7)
 * </p>
 * 
 * <p>In contrast to all other id's in this App, the alarm id is not defined by the database but has to be a random number
 * (see {@link #create()})</p>
 */
public class Alarm {
	/**
	 * Prefix digit for PendingIntent request codes. Radio id 15 gives request code 215.
	 */
	private static final int ID_MODIFIER = 2;
	private int id;
	private int rid;
	/**
	 * An alarm with no time set fires at 0:00.
	 */
	private int h = 0, m = 0;
	private ArrayList<Integer> rDays = new ArrayList<Integer>();

	/**
	 * Instances come only from create() or from Gson when stored alarms are read.
	 */
	private Alarm() {
	}
	
	/**
	 * Instantiates an {@link Alarm} object and sets a random alarm id.
	 */
	public static Alarm create() {
		final Alarm a = new Alarm();
		// The id can be any int, including negative ones. The caller must check that it is unique.
		a.id = new Random().nextInt();
		return a;
	}

	/**
	 * Sets the radio id. Should be used in conjunction with
	 * {@link #setTime(int, int)}.<br/>
	 * 
	 * @param id
	 *            The id of radio station in the app's database
	 */
	public void setRadioId(int id) {
		rid = id;
	}

	/**
	 * Sets the time of the alarm. Should be used in conjunction with
	 * {@link #setRadioId(int)}.<br/>
	 * 
	 * @param h
	 *            Hour of the event
	 * @param m
	 *            Minute of the event
	 */
	public void setTime(int h, int m) {
		this.h = h;
		this.m = m;
	}

	/**
	 * The id of this alarm.
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the id of the radio. (see {@link #setRadioId(int)}).
	 * 
	 * @return
	 */
	public int getRadioId() {
		return rid;
	}

	/**
	 * Gets the hour of the event.
	 * 
	 * @return
	 */
	public int getHour() {
		return h;
	}

	/**
	 * Gets the minutes of the event.
	 * 
	 * @return
	 */
	public int getMinute() {
		return m;
	}

	/**
	 * Gets an array of days.<br/> The numbers correspond to Java's
	 * representation of weekdays:<br/>
	 * {@link Calendar#SUNDAY} = 1 ... {@link Calendar#SATURDAY} = 7
	 * 
	 * @return
	 */
	public ArrayList<Integer> getDays() {
		return rDays;
	}

	/**
	 * Adds a single day to the alarm. ( see also {@link #getDays()})
	 * 
	 * @param day
	 */
	public void addDay(int day) {
		Integer boxedDay = day;
		// Days are kept without duplicates, in the order they were added.
		if (!rDays.contains(boxedDay)) {
			rDays.add(boxedDay);
		}
	}

	/**
	 * Removes a single day from the alarm. (see also {@link #getDays()})
	 * 
	 * @param day
	 */
	public void removeDay(int day) {
		// Boxing to Integer makes remove(Object) remove by value, not by index.
		Integer boxedDay = day;
		if (rDays.contains(boxedDay)) {
			rDays.remove(boxedDay);
		}
	}
	
	/**
	 * Prepares a calendar with the alarm time; nothing is scheduled here.
	 * @param ctx
	 */
	public void set(Context ctx) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, h);
		cal.set(Calendar.MINUTE, m);
	}

	/**
	 * Cancels the scheduled alarm broadcast (API 23 and above).
	 * 
	 * @param ctx
	 *            Any {@link Context} is OK.
	 * @see Alarms
	 */
	public void cancel(Context ctx) {
		// This only cancels on API 23 and above, the same levels on which scheduleInFuture sets
		// the alarm.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AlarmManager amgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			final PendingIntent pi = getIntent(ctx);
			amgr.cancel(pi);
		}
	}
	
	/**
	 * This methods schedules the next event of the alarm by adding 15 mins to the
	 * current date.
	 * @param ctx An application {@link Context} to access the {@link AlarmManager}
	 * @see Alarms
	 */
	public void scheduleInFuture(Context ctx) {
		AlarmManager amgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		
		// The next event is always 15 minutes from now, whatever the hour, minute and days are.
		cal.add(Calendar.MINUTE, 15);
		
		Log.i("radio", "Alarm scheduled at: " + cal.getTime().toString());
		PendingIntent pi = getIntent(ctx);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			amgr.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pi), pi);
		}
	}

	private PendingIntent getIntent(Context ctx) {
		Intent i = new Intent(AlarmReceiver.ALARM_ACTION);
		// The request code comes from the radio id, not the alarm id, so alarms for the same
		// station share one PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, Integer.parseInt(ID_MODIFIER+""+rid), i, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}
	
	/**
	 * Removes an alarm from the AlarmManager service.
	 * @param ctx The application {@link Context} to access the {@link AlarmManager}
	 * @see Alarms
	 */
	public void unset(Context ctx) {
		// The event that scheduleInFuture sets is the broadcast one that cancel removes.
		cancel(ctx);
	}
	
}
