/*
 * Lists the stored alarms and walks the user through creating or editing one. The add menu item or
 * a row tap opens a time picker, the chosen time leads to a station list fragment, and the picked
 * station leads to a weekday fragment whose Done saves everything. The fields a, h, m and rid
 * carry the choices from step to step. A long press marks a row and reveals its delete button,
 * which slides the row away and then removes the alarm from the store and the list.
 */
package ant.tallaLia.alarm;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import ant.tallaLia.service.AlarmTimerService;
import ant.tallaLia.util.DbHelper;
import ant.tallaLia.util.Font;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.tallaLia.R;

public class AlarmActivity extends AppCompatActivity {
	private static final int ADD_ALARM = 1;
	public static final String ACTION_ALARM_ADDED = "net.webradio.alarm.added";
	private TextView msg;
	private ListView list;
	private DbHelper db;
	private Alarms alarms;
	private Alarm a;
	private int h = 0, m = 0, rid = 0;
	
    @Override
    public void onCreate(Bundle b) {
    	overridePendingTransition(R.anim.slide_to_left_out_cur, R.anim.slide_to_left_cur_out);
        super.onCreate(b);
        setContentView(R.layout.alarms);
        msg = (TextView)findViewById(R.id.msg);
        list = (ListView)findViewById(R.id.list);
        db = new DbHelper(this);
        // Loaded once here; every later add, delete and save works on this same instance.
        alarms = Alarms.get(this);
        showAlarms();
    }
    
    private void showAlarms() {
    	if(alarms != null && !alarms.isEmpty()) {
    		msg.setText("");
    		// A fresh adapter is built on each call, which also empties its station name cache.
    		AlarmAdapter adap = new AlarmAdapter(this);
    		adap.addAll(alarms.getAll());
    		list.setAdapter(adap);
    		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int pos, long id) {
					((AlarmAdapter)list.getAdapter()).setSel(pos);
					// Returning true consumes the long press, so the row's click listener does not
					// also open the editor.
					return true;
				}
    			
    		});
    		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// The same object stays in Alarms, so the later steps edit it in place.
					a = ((AlarmAdapter)list.getAdapter()).getItem(pos);
					editAlarm();
				}
    			
    		});
    	} else {
    		msg.setText(R.string.no_alarms);
    		list.setAdapter(null);
    	}
    }
    
    private void addAlarm() {
    	// Random ids can collide, so new ones are drawn until findById finds no match.
    	if(alarms != null) {
    		// make sure the id is not already in use
    		do {
    			a = Alarm.create();
    		} while(alarms.findById(a.getId()) != null);
    	} else {
			// this should never happen but at least it won't crash
    		a = Alarm.create();
    	}
		// A time picker will now pop up, after that the station is picked and the
		// final step is to pick the weekdays
		showTimePicker(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				h = hourOfDay;
				m = minute;
				pickStation();
			}
			
		});
    }
    
    /**
     * Same chain as addAlarm but keeps the tapped alarm in a, so pickWeekDays finds it in Alarms
     * and clears its days instead of adding it.
     */
    private void editAlarm() {
    	showTimePicker(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				h = hourOfDay;
				m = minute;
				pickStation();
			}
			
		});
    }
    
    private void showTimePicker(TimePickerDialog.OnTimeSetListener listener) {
		Calendar cal = Calendar.getInstance();
		// The picker starts at the current time, not the alarm's, and uses the 24-hour format.
		new TimePickerDialog(AlarmActivity.this, listener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true)
			.show();
    }
    
    private void pickStation() {
		final StationsPickFragment sp = new StationsPickFragment();
		sp.setCursor(db.getAllWebradios());
		sp.setListener(new StationsPickFragment.StationPickListener() {

			@Override
			public void onStationSelected(int rId) {
				// Removes the station fragment before the weekday fragment is added in its place.
				getSupportFragmentManager().popBackStack();
				rid = rId;
				pickWeekDays();
			}
			
		});
		getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(
				R.anim.slide_from_bottom,
				R.anim.slide_to_bottom,
				R.anim.slide_from_bottom,
				R.anim.slide_to_bottom)
			.add(R.id.cont, sp, "sp")
			.addToBackStack("sp")
			.commit();
		Toast t = Toast.makeText(this, R.string.alarm_pick_station, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
    }
    
    private void pickWeekDays() {
		WeekdayFragment wf = new WeekdayFragment();
		wf.setListener(new WeekdayFragment.WeekListener() {

			@Override
			public void onDaysSelected(SparseBooleanArray arr) {
				// Not stored yet means a new alarm; a stored one has its days cleared so the new
				// ticks replace the old ones instead of joining them.
				if(alarms.findById(a.getId()) == null) {
					alarms.add(a);
				} else {
					a.getDays().clear();
				}
				
				// Setting these after add still reaches the store, because Alarms holds this same
				// object when save runs.
				a.setRadioId(rid);
				a.setTime(h, m);
								
				// convert boolean array into actual week days; a row ticked and then unticked
				// stays in it with the value false
				for(int i = 0, s = arr.size(); i < s; ++i) {
					// Calendar.SUNDAY = 1 etc.
					if(arr.valueAt(i)) a.addDay(arr.keyAt(i) + 1);
				}

				alarms.save(getApplicationContext());
				getSupportFragmentManager().popBackStack();
				showAlarms();
				a.set(getApplicationContext());	
				sendBroadcast(new Intent(ACTION_ALARM_ADDED));
				// Runs after each save, following the ACTION_ALARM_ADDED broadcast above.
				startService(new Intent(getApplicationContext(), AlarmTimerService.class));
			}
			
		});
		getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(
				R.anim.slide_from_bottom,
				R.anim.slide_to_bottom,
				R.anim.slide_from_bottom,
				R.anim.slide_to_bottom)
			.add(R.id.cont, wf, "wf")
			.addToBackStack("wf")
			.commit();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		switch(mi.getItemId()) {
		case ADD_ALARM:
			addAlarm();
			return true;
			
		default:
			return super.onOptionsItemSelected(mi);
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu m) {
    	MenuItem mi = m.add(Menu.NONE, ADD_ALARM, Menu.NONE, getString(R.string.add_alarm));
    	mi.setIcon(R.mipmap.ic_action_new);
    	mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return super.onCreateOptionsMenu(m);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The adapter's name lookups use this helper, so it is closed only when the activity ends.
    	db.close();
    }

	@Override
    public void onPause() {
    	overridePendingTransition(R.anim.slide_to_right_out_cur, R.anim.slide_to_right_cur_out);
    	super.onPause();
    }
    
	/**
	 * One row per alarm with time, station and days; sel is the long-pressed row, -1 for none.
	 */
	class AlarmAdapter extends ArrayAdapter<Alarm> implements View.OnClickListener {
		private int sel = -1;
		private String[] wDaysShort;
		/**
		 * Station names by radio id, so each id is read from the database once per adapter.
		 */
		private HashMap<Integer, String> rNameMap = new HashMap<Integer, String>();

		public AlarmAdapter(Context context) {
			super(context, -1);
			wDaysShort = context.getResources().getStringArray(R.array.weekdays_short);
		}
		
		private void setSel(int pos) {
			sel = pos;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int pos, View cv, ViewGroup vg) {
			View v = cv;
			if(v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.alarm_row, null);
				Font.RALEWAY_MEDIUM.apply(getContext(), (TextView)v.findViewById(R.id.time));
			}
			final Alarm a = getItem(pos);
			TextView time = (TextView)v.findViewById(R.id.time);
			TextView days = (TextView)v.findViewById(R.id.days);
			// Pads to two digits, e.g. hour 7 and minute 5 give "07:05".
			time.setText((a.getHour() <= 9 ? "0"+a.getHour() : a.getHour())
					+ ":" + (a.getMinute() <= 9 ? "0"+a.getMinute() : a.getMinute()));
			
			ArrayList<Integer> wDays = a.getDays();
			String ds = "";
			for(Integer day : wDays) {
				// Days hold Calendar values, Sunday 1 to Saturday 7, so day-1 indexes the short
				// name array, which must start with Sunday.
				ds += " " + wDaysShort[day-1].toUpperCase();
			}
			
			if(ds.length() > 0) {
				// Drops the space the loop puts before the first name; with no days ds stays
				// empty.
				ds = ds.substring(1);
			}
			
			String rName = null;
			if(rNameMap.containsKey(a.getRadioId())) {
				rName = rNameMap.get(a.getRadioId());
			} else {
				rName = db.getRadioName(""+a.getRadioId());
				rNameMap.put(a.getRadioId(), rName);
			}
			
			days.setText(rName + " , " + ds);
			
			View del = v.findViewById(R.id.delete);
			View arrow = v.findViewById(R.id.arrow);
			// Only the selected row shows its delete button in place of the arrow; both branches
			// set both views because rows are recycled.
			if(sel == pos) {
				del.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.INVISIBLE);
			} else {
				del.setVisibility(View.INVISIBLE);
				arrow.setVisibility(View.VISIBLE);
			}
			del.setOnClickListener(this);
			del.setTag(a);
			return v;
		}

		@Override
		public void onClick(final View v) {
			switch(v.getId()) {
				case R.id.delete:
					View parent = (View)v.getParent();
					parent.animate()
						.translationX(parent.getWidth())
						.setDuration(500);
					// The 500 ms wait matches the slide-out, so the alarm leaves the list only
					// after its row has moved away.
					v.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Cleared first so no other row takes over the delete button after the
							// removal.
							sel = -1;
							Alarm a = (Alarm)v.getTag();
							// Cancels the scheduled broadcast, then removes the alarm from the
							// store and the adapter and saves the result.
							a.unset(getContext());
							alarms.remove(a);
							remove(a);
							notifyDataSetChanged();
							alarms.save(getApplicationContext());
							if(alarms.isEmpty()) {
								showAlarms();
							}
						}
						
					}, 500);
					break;
			}
			
		}
		
	}
	
}
