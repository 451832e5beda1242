/*
 * Shows a popup of nine sleep-timer choices and, when one is released, schedules a broadcast that
 * stops playback after that many minutes. init tags each choice's view with its minute value,
 * onTouch reads the tag back and passes it to setAlarmToStop, which replaces any earlier timer,
 * stores the end time in shared preferences and sends TIMER_STARTED.
 */
package ant.tallaLia;

import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.tallaLia.R;

public class TimerSelectionDialog extends PopupWindow implements View.OnTouchListener {
	/**
	 * Parallel to TIME: the view at each index shows and carries the minute count at the same
	 * index there, so both arrays need the same length and order.
	 */
	private static final int[] T_ID_ARR = new int[] {
		R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5,
		R.id.t6, R.id.t7, R.id.t8, R.id.t9
	};
	
	/**
	 * Minutes per choice; 0 schedules nothing and only cancels a pending timer.
	 */
	private static final int[] TIME = new int[] {
		0, 10, 20, 30, 45, 60, 90, 120, 180
	};
	
	public static final String TIMER_STARTED = "net.webradio.util.timer.started";
	public static final String TIMER_MILLI = "timer_end_milli";
	private View v;
	private Context ctx;
	
	public TimerSelectionDialog(Context ctx) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.ctx = ctx;
		v = LayoutInflater.from(ctx).inflate(R.layout.timer, null);
		setContentView(v);
		setAnimationStyle(R.style.MoreDialogAnim);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable());
		init();
	}
	
	private void init() {
		int delay = 500;
		TextView time = null;
		ObjectAnimator o1 = null;
		ObjectAnimator o2 = null;
		
		for(int i = 0; i < T_ID_ARR.length; ++i) {
			time = (TextView)v.findViewById(T_ID_ARR[i]);
			time.setTag(TIME[i]);
			
			if(TIME[i] == 0) {
				time.setText(R.string.none);
			} else {
				time.setText(TIME[i] + " m");
			}
			
			time.setOnTouchListener(this);
			time.setScaleX(0f);
			time.setScaleY(0f);
			o1 = ObjectAnimator.ofFloat(time, "scaleX", 1);
			o1.setStartDelay(delay);
			o2 = ObjectAnimator.ofFloat(time, "scaleY", 1);
			o2.setStartDelay(delay);
			o1.start();
			o2.start();
			// Staggers the pop-in: the first view scales up after 500 ms and each next one 100 ms
			// later, so the ninth starts at 1300 ms.
			delay += 100;
		}
	}

	/*
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		switch(me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setScaleX(0.9f);
			v.setScaleY(0.9f);
			break;
			
		case MotionEvent.ACTION_UP:
			v.setScaleX(1.0f);
			v.setScaleY(1.0f);
			setAlarmToStop((Integer) v.getTag());
			dismiss();
			break;
		}
		
		return true;
	}
	
	/* 
	 * setting an alarm to turn off the radio
	 */
	private void setAlarmToStop(int time) {
		final AlarmManager aMgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE); 
		// The same action and request code 1 give the same PendingIntent every time, so the cancel
		// below drops any earlier timer before a new one is set.
		final PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, new Intent("radio.playback.stop"), PendingIntent.FLAG_UPDATE_CURRENT);
		aMgr.cancel(pi);
		// Example: 45 minutes adds 45 * 60 * 1000 = 2,700,000 ms; the largest choice, 180, gives
		// 10,800,000, well inside int range.
		final long milli = System.currentTimeMillis() + time * 60 * 1000;
		
		if(time > 0) {
			v.postDelayed(new Runnable() {
				public void run() {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						aMgr.set(AlarmManager.RTC_WAKEUP, milli, pi);
					} else {
						aMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(milli, pi), pi);
					}
				}
			}, 200);
		}
		
		// Stored even for 0, when it equals the current time.
		SharedPreferences pref = ctx.getSharedPreferences(ctx.getString(R.string.prefs), Context.MODE_PRIVATE);
		pref.edit().putLong(TIMER_MILLI, milli).commit();
		// send broadcast that a timer was started
		ctx.sendBroadcast(new Intent(TIMER_STARTED));
	}

}
