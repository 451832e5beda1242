package ant.tallaLia.alarm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * This class is triggered, when the event occurs.<br/>
 *
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
	public static final String ALARM_ACTION = "net.webradio.alarm";
	
	@Override
	public void onReceive(Context ctx, Intent i) {
		try {
			// Each received event appends one timestamp line to alarm.txt in the external cache
			// dir.
			File f = new File(ctx.getExternalCacheDir(), "alarm.txt");
			
			if(!f.exists()) {
				f.createNewFile();
			}
			
			BufferedWriter bw = new BufferedWriter(new FileWriter(f, true));
			bw.write(new Date().toString());
			bw.newLine();
			bw.close();
		} catch (Exception e) {
		}
		// The next event is set even when the log can't be written.
		try {
			Alarms alarms = Alarms.get(ctx);
			// Without an "aid" extra the lookup uses -1. When no alarm matches, no next event is
			// set.
			Alarm a = alarms.findById(i.getIntExtra("aid", -1));
			if(a != null) {
				// Rescheduling on every event keeps a chain of events 15 minutes apart.
				a.scheduleInFuture(ctx);
			}
		} catch (Exception e) {
		}
	}
	

}
