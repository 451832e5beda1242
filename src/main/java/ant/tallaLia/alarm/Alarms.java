package ant.tallaLia.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Simple wrapper class to manage {@link Alarm} objects.
 *
 */
public class Alarms {
	/**
	 * The in-memory list keeps insertion order. Changes persist only when save is called.
	 */
	private ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	private static final String ALARMS = "alarms";
	
	/**
	 * Stores the {@link Alarms} object in JSON format to shared preferences.
	 * @param ctx
	 */
	public void save(Context ctx) {
		// Stored in the preferences file "alarms" under the key "alarms".
		final SharedPreferences pref = ctx.getSharedPreferences(ALARMS, Context.MODE_PRIVATE);
		final String aJson = new Gson().toJson(alarms);
		pref.edit().putString(ALARMS, aJson).commit();
	}
	
	/** Adds an {@link Alarm}.*/
	public void add(Alarm a) {
		alarms.add(a);
	}
	/** Removes an {@link Alarm}.*/
	public void remove(Alarm a) {
		// Alarm does not override equals, so this removes only the same instance taken from this
		// list.
		alarms.remove(a);
	}
	/** Checks, if there are any alarms stored. Returns true, if not. */
	public boolean isEmpty() {
		return alarms.isEmpty();
	}
	/** Returns the {@link Alarm} for this id or null if not found.*/
	public Alarm findById(int id) {
		for(Alarm alarm : alarms) {
			// If ids repeat, the first match wins.
			if(alarm.getId() == id) {
				return alarm;
			}
		}
		return null;
	}
	
	/** Returns all {@link Alarm} objects.*/
	public ArrayList<Alarm> getAll() {
		// This is the live list, so changes to it change this object.
		return alarms;
	}
	
	/**
	 * Creates an {@link Alarms} object from the JSON representation or returns a new {@link Alarms}
	 * object. This method does not schedule individual alarms.
	 * @param ctx Any {@link Context} will work, there are no constructors for this kind of object.
	 */
	public static Alarms get(Context ctx) {
		final SharedPreferences pref = ctx.getSharedPreferences(ALARMS, Context.MODE_PRIVATE);
		final String aJson = pref.getString(ALARMS, null);
		final Alarms as;
		
		// With nothing stored the list is empty. Every call builds new Alarm objects, so results
		// of separate calls share no instances.
		if(aJson == null) {
			as = new Alarms();
		} else {
			final JsonArray alArr = new JsonParser().parse(aJson).getAsJsonArray();
			as = new Alarms();
			final Gson g = new Gson();
			Alarm a = null;
			for(int i = 0, s = alArr.size(); i < s; ++i) {
				a = g.fromJson(alArr.get(i).getAsJsonObject(), Alarm.class);
				as.add(a);
			}
		}
		
		return as;
	}
	
}
