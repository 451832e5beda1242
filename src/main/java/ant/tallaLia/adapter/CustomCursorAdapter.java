package ant.tallaLia.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ant.tallaLia.util.DbHelper;

import net.tallaLia.R;

/**
 * Shows station rows: name, genre and a star for the favourite flag. A press on the star sets or
 * clears the flag and runs the favourite-update callback.
 */
public class CustomCursorAdapter extends CursorAdapter {
	private Runnable onFavUpdate;

	public CustomCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	/**
	 * Called for the favourites list. Its rows need nothing of their own: each star already shows
	 * its row's flag.
	 */
	public void setShowingFavs() {
	}

	public void setOnFavoriteUpdate(Runnable r) {
		onFavUpdate = r;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.radio_item, parent, false);
	}

	@Override
	public void bindView(View v, final Context context, Cursor cursor) {
		((TextView)v.findViewById(R.id.name)).setText(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_RADIO_STATION_NAME)));
		((TextView)v.findViewById(R.id.genre)).setText(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_MUSIC_GENRE)));

		final String rowId = cursor.getString(cursor.getColumnIndex(DbHelper.KEY_ROWID));
		final ImageView star = (ImageView)v.findViewById(R.id.star);
		// The favourite queries read only the text "1" as set.
		boolean fav = "1".equals(cursor.getString(cursor.getColumnIndex(DbHelper.KEY_FAV)));
		star.setImageResource(fav ? R.mipmap.ic_star : R.mipmap.ic_star_border);
		star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The flag is read again from the database, since this cursor may be older than
				// the last press.
				DbHelper db = new DbHelper(context);
				boolean set = db.getRadioFavStatus(rowId) != 1;
				db.updateRadioFavStatus(rowId, set ? "1" : "0");
				db.close();
				star.setImageResource(set ? R.mipmap.ic_star : R.mipmap.ic_star_border);

				if(onFavUpdate != null) {
					onFavUpdate.run();
				}
			}
		});
	}
}
