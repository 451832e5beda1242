/*
 * Reuses the station list fragment but turns a row tap into a callback that carries that station's
 * database id.
 */
package ant.tallaLia.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ant.tallaLia.StationsFragment;

/**
 * Extended the {@link StationsFragment} class by another {@link AdapterView.OnItemClickListener}
 * to get the database ID of the clicked list item.
 *
 */
public class StationsPickFragment extends StationsFragment {
	private StationPickListener splist;

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle b) {
		v = super.onCreateView(inf, vg, b);
		// Attached after super.onCreateView, so it replaces any item click listener set on list
		// there.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if(splist != null) {
					// The cursor moves to the tapped position so _id is read from that row; with
					// no listener set, taps do nothing.
					c.moveToPosition(pos);
					int rId = c.getInt(c.getColumnIndex("_id"));
					splist.onStationSelected(rId);
				}
		    }
		});
		return v;
	}

    public void setListener(StationPickListener listener) {
    	splist = listener;
    }

    public interface StationPickListener {
    	public void onStationSelected(int rId);
    }
}
