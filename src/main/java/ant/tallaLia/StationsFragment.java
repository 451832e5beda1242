/*
 * Shows a list of radio stations from a cursor the owner supplies through setCursor, bound through
 * CustomCursorAdapter, optionally in favourites mode. Tapping a row saves that station's name and
 * URL to shared preferences and runs the station callback. When an order callback was set, a long
 * press lays a draggable copy of the row over the list. Its tick button swaps the stored order of
 * the dragged station and the row under it, then runs the callback. Callbacks and the favourites
 * flag are read only when setData builds the adapter, so later changes need update().
 */
package ant.tallaLia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ant.tallaLia.adapter.CustomCursorAdapter;
import ant.tallaLia.util.DbHelper;

import net.tallaLia.R;

public class StationsFragment extends Fragment {
	/**
	 * List positions map one to one onto rows of this cursor, because the adapter wraps the same
	 * cursor.
	 */
	protected Cursor c;
	private boolean onlyFavs = false;
	private Runnable onStation;
	private Runnable onFavUpdate;
	private Runnable onOrderChange;
	private CustomCursorAdapter adap;
	private RelativeLayout cont;

	public Cursor getCursor() {
		return c;
	}

	protected View v;
	protected ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.stations_list, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// UI elements
		list = (ListView) v.findViewById(R.id.list);
		cont = (RelativeLayout) v.findViewById(R.id.cont);

		setData();

		return v;
	}

	public void setCursor(Cursor c) {
		this.c = c;
	}

	public void setOnStationSelect(Runnable r) {
		this.onStation = r;
	}

	public void setOnFavoriteUpdate(Runnable r) {
		this.onFavUpdate = r;
	}

	public void setOnOrderChange(Runnable r) {
		this.onOrderChange = r;
	}

	public void setShowingFavs() {
		this.onlyFavs = true;
	}

	/**
	 * Before onCreateView, list is null, so this returns and onCreateView binds the cursor later.
	 */
	public void update() {
		// A recreated activity can set the cursor before the view is made; onCreateView shows it.
		if (list != null)
			setData();
	}

	private void setData() {
		try {
			// If building the adapter throws, setData returns early and the list keeps any adapter
			// it already had.
			adap = new CustomCursorAdapter(getActivity(), c);
		} catch (Exception ex) {
			return;
		}

		if (onlyFavs) {
			adap.setShowingFavs();
		}
		adap.setOnFavoriteUpdate(onFavUpdate);

		list.setAdapter(adap);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used directly as the cursor row, since the adapter shows
				// rows in cursor order.
				c.moveToPosition(position);
				String rName = c.getString(c.getColumnIndex("radio_station_name"));
				String rUrl = c.getString(c.getColumnIndex("radio_url"));

				final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = settings.edit();

				editor.putString(getString(R.string.prefs_radio_url), rUrl);
				editor.putString(getString(R.string.prefs_radio_name), rName);
				// commit writes synchronously, so a station callback reading these preferences
				// sees the new values.
				editor.commit();

				if (onStation != null)
					onStation.run();
			}

		});

		// The long-press listener is installed only if the order callback was set before this
		// setData call.
		if (onOrderChange != null) {
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
					// A fresh draggable row layout is passed as the recycled view, so the adapter
					// fills it with this row's data.
					final View v = adap.getView(pos, LayoutInflater.from(getActivity()).inflate(R.layout.radio_item_draggable, null), null);
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					cont.addView(v);
					// rpos is the row's index among the visible rows, which the estimate below
					// multiplies by the average row height.
					int rpos = pos - list.getFirstVisiblePosition();
					// Estimates the row's y from the average row height, e.g. height 1000, first
					// 3, last 7 gives 200 per row; pos 5 gives rpos 2, so y is 400.
					float rowY = (float) list.getHeight() / (float) (list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1) * rpos;
					v.setY(rowY);
					v.setOnTouchListener(new DragListener());

					v.findViewById(R.id.tick).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							orderView(v);
						}
					});

					c.moveToPosition(pos);
					// The station _id is stored in the overlay's tag so orderView knows which
					// record is being moved.
					int rid = c.getInt(c.getColumnIndex("_id"));
					v.setTag(rid);
					// Returning true consumes the long press, so no item click fires for the same
					// touch.
					return true;
				}
			});
		}

	}

	private void orderView(final View v) {
		// The drop target is the list row found at the overlay's current x and y.
		int pos = list.pointToPosition((int) v.getX(), (int) v.getY());
		int rid1 = (Integer) v.getTag();
		// pointToPosition returns -1 when no row is there, and moveToPosition(-1) is false, so
		// such a drop changes nothing.
		if (c.moveToPosition(pos)) {
			int rid2 = c.getInt(c.getColumnIndex("_id"));
			if (rid2 == -1)
				rid2 = 0;

			// Interchange record order
			DbHelper db = new DbHelper(getContext());
			db.interchangeFavOrder(rid1, rid2);
            db.close();

			// The overlay shrinks to zero height over 300 ms and is hidden once the animation
			// ends.
			v.animate().scaleY(0).setDuration(300);
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.GONE);
				}
			}, 300);
			if (onOrderChange != null)
				onOrderChange.run();
		}
	}

	class DragListener implements View.OnTouchListener {
		/**
		 * y holds the last raw touch y, so each move shifts the overlay by the finger's change
		 * since the previous event.
		 */
		private float y = 0;
		private View pPHolder;
		private int pPos = AdapterView.INVALID_POSITION;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				y = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				// For example, a last y of 500 and a new y of 520 move the overlay down by 20 px.
				v.setY(v.getY() + event.getRawY() - y);
				y = event.getRawY();

				// When the overlay's bottom reaches the list's bottom, the list is scrolled
				// further on.
				if (v.getY() + v.getHeight() >= list.getBottom()) {
					list.smoothScrollByOffset(20);
				}

				int pos = list.pointToPosition((int) v.getX(), (int) v.getY());
				// A placeholder is rebuilt only when the row under the overlay changes and is a
				// real row.
				if (pos != pPos && pos != AdapterView.INVALID_POSITION) {
					pPos = pos;
					createPlaceHolder(pos, v.getHeight(), v.getY());
				}
				break;
			}
			return true;
		}

		/**
		 * Hides any previous placeholder and builds a red view at alpha 120 of 255, as tall as the
		 * dragged row and placed at its y.
		 */
		private void createPlaceHolder(int pos, int height, float y) {
			if (pPHolder != null)
				pPHolder.setVisibility(View.GONE);
			View v = new View(getActivity());
			v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			v.setBackgroundColor(Color.RED);
			v.getBackground().setAlpha(120);
			v.setY(y);
			pPHolder = v;
		}
	}

}
