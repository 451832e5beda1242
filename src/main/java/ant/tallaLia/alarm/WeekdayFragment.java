package ant.tallaLia.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.tallaLia.R;

/**
 * The {@link Fragment} will display a list of all weekdays and returns a {@link SparseBooleanArray} on
 * check of the menu item.
 *
 */
public class WeekdayFragment extends Fragment {
    /**
     * Menu item id for the Done action, used only within this fragment's menu.
     */
    private static final int DONE = 11;
    private View v;
    private ListView list;
    private WeekListener wl;
    
    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle b) {
        v = inf.inflate(R.layout.weekdays, vg, false);
        // Fills the container so it covers the screen beneath it.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// needed to intercept the click, when the background is pressed
			}
        	
        });
        list = (ListView)v.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, getResources().getStringArray(R.array.weekdays)));
        // Multiple choice lets getCheckedItemPositions report the rows ticked at some time, each
        // with true while it is still ticked. Position 0 is the first entry of the weekdays array.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        return v;
    }

    /**
     * Sets a listener for the selected days in the list view.
     * @param listener
     */
    public void setListener(WeekListener listener) {
    	wl = listener;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		switch(mi.getItemId()) {
		case DONE:
			if(wl != null) {
				// The listener receives the ListView's own array of positions.
				wl.onDaysSelected(list.getCheckedItemPositions());
			}
			return true;
			
		default:
			return super.onOptionsItemSelected(mi);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu m, MenuInflater inf) {
		// Clears the activity's items, so only Done shows while this fragment is open.
		m.clear();
		m.add(Menu.NONE, DONE, Menu.NONE, getString(R.string.done))
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	public interface WeekListener {
		public void onDaysSelected(SparseBooleanArray arr);
	}
}
