/*
 * Stores a fixed catalogue of Swiss web radio stations in one SQLite table and serves it as
 * cursors and single values. A private SQLiteOpenHelper subclass creates and seeds the table on
 * the first open. It drops and reseeds the table when the schema version rises, then flags a few
 * stations so they sort ahead of the rest. Callers list all stations or only favourites,
 * optionally filtered by part of a name or genre, and look up single fields by id or name.
 * Favourite state and favourite order are changed through the same writable connection.
 */
package ant.tallaLia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Holds one writable connection to the single station table. The connection is opened in the
 * constructor, closed by close() and reopened by open(). The list queries leave their cursors
 * open for the caller; the single-row lookups and interchangeFavOrder close theirs.
 */
public class DbHelper {
	
	/* Constants used when building the database. */
	private static final String DATABASE_NAME = "webradio.db";	
	/**
	 * Name of the only table the helper creates; every query, update, drop and seed statement
	 * builds its SQL from this constant.
	 */
	private static final String TABLE_WEBRADIO = "webradio"; //RADIO_STATION_NAME , RADIO_URL, MUSIC_GENRE

	/**
	 * Version handed to SQLiteOpenHelper. Raising it makes onUpgrade run on installed copies at
	 * the next open, which wipes and reseeds the table and so discards every favourite flag and
	 * favourite order.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String TAG = DbHelper.class.getSimpleName();
	
	/**
	 * Row id column. The name _id is the one Android's CursorAdapter classes require in the
	 * cursors they bind, and the list queries include it because they select every column.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_RADIO_STATION_NAME = "radio_station_name";
	public static final String KEY_RADIO_URL = "radio_url";
	public static final String KEY_MUSIC_GENRE = "music_genre";
	/**
	 * Favourite flag, declared as text with default 0. The favourite queries compare it with 1,
	 * and SQLite's text affinity turns that 1 into the string '1', so only rows holding exactly
	 * "1" count as favourites.
	 */
	public static final String KEY_FAV = "favourite";
	/**
	 * Priority column: 0 by default, set to 1 by updateOrder for a fixed set of station names. The
	 * full lists sort on it descending, so flagged stations come first.
	 */
	public static final String KEY_ORDER = "rorder";
	/**
	 * Favourite sort key. updateRadioFavStatus writes a millisecond timestamp here and
	 * interchangeFavOrder swaps it between two rows; the favourite lists sort on it descending.
	 * Seeded rows start at 0.
	 */
	public static final String KEY_FAV_ORDER= "fav_order";

	/**
	 * Owns the database file and decides between onCreate and onUpgrade whenever a connection is
	 * opened; close() closes through it.
	 */
	private DatabaseOpenHelper openHelper;
	/**
	 * Connection used by every query and update. It is set in the constructor and again by open(),
	 * and after close() it still refers to the closed connection until open() runs.
	 */
	private SQLiteDatabase database;

	/**
	 * Opening the writable database here means the first DbHelper built on a device runs onCreate,
	 * with the table creation and every seed insert, on the calling thread before the constructor
	 * returns.
	 */
	public DbHelper(Context aContext) {
		openHelper = new DatabaseOpenHelper(aContext);
		database = openHelper.getWritableDatabase();
	}
	
	/**
	 * Returns every station, flagged ones first. The cursor is already on its first row, so a
	 * caller whose loop starts with moveToNext skips that row. On an empty table moveToFirst
	 * returns false and the cursor's count is 0. The caller owns the cursor and must close it.
	 */
	public Cursor getAllWebradios() {		

		// Sorting example with the seed data: the names listed in updateOrder have rorder 1 and
		// come first. They are ordered by SQLite's default binary collation, where uppercase sorts
		// before lowercase, so NRJ precedes Neo1 and RTS 1 precedes Radio SRF 1. All other
		// stations follow in the same name order, beginning with 13 Starz Radio because digits
		// sort before letters.
		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " ORDER BY " + KEY_ORDER +" desc , " + KEY_RADIO_STATION_NAME + " ASC";
		Cursor cursor = database.rawQuery(buildSQL, null);

		cursor.moveToFirst();

		return cursor;
	}	
	
	/**
	 * Same ordering as the no-argument version, restricted to rows whose name or genre contains
	 * the search text. The text is bound as a parameter, so quotes in it are not parsed as SQL,
	 * but a % or _ typed by the user still acts as a LIKE wildcard. SQLite's LIKE ignores case for
	 * ASCII letters, so "jazz" matches the name Radio Swiss Jazz and the genre Jazz, Funk.
	 */
	public Cursor getAllWebradios(String aSearchParam) {		

		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE radio_station_name LIKE ? OR music_genre LIKE ? ORDER BY " + KEY_ORDER +" desc , " + KEY_RADIO_STATION_NAME + " ASC";
		// Wrapping the text in % turns the test into "contains". An empty string gives %%, which
		// matches any row whose name or genre is non-null. A null argument becomes the literal
		// text null.
		String likeParam = "%" + aSearchParam + "%";
		Cursor cursor = database.rawQuery(buildSQL, new String[]{likeParam, likeParam});

		cursor.moveToFirst();

		return cursor;
	}
	
	/**
	 * Lists only favourite stations, newest favourite-order timestamp first, with the cursor on
	 * the first row and left open for the caller to close. Rows whose flag holds anything other
	 * than 1 are left out.
	 */
	public Cursor getFavoriteWebradios() {		

		// Rows with equal fav_order values fall back to ascending name order.
		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE " + KEY_FAV + " = 1" + " ORDER BY " + KEY_FAV_ORDER +" desc , " + KEY_RADIO_STATION_NAME + " ASC";
		Cursor cursor = database.rawQuery(buildSQL, null);

		cursor.moveToFirst();

		return cursor;
	}	
	
	
	/**
	 * Favourite list filtered like the search variant of getAllWebradios. The parentheses keep the
	 * OR of the two LIKE tests inside the favourite condition, so a non-favourite whose name
	 * matches is not returned.
	 */
	public Cursor getFavoriteWebradios(String aSearchParam) {		

		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE (radio_station_name LIKE ? or music_genre LIKE ? ) and  " + KEY_FAV + " = 1" + " ORDER BY " + KEY_FAV_ORDER +" desc , " + KEY_RADIO_STATION_NAME + " ASC";
		String likeParam = "%" + aSearchParam + "%";
		Cursor cursor = database.rawQuery(buildSQL, new String[]{likeParam, likeParam});

		cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Reads one row's favourite flag by id and returns it as an int, closing the cursor in a
	 * finally block whether the read succeeds or throws. Columns are read by position, which
	 * follows the create-table order of _id, name, URL, genre, favourite, rorder and fav_order.
	 * Reordering the columns in onCreate therefore means changing every positional read in this
	 * class.
	 */
	public int getRadioFavStatus(String rowId){		
		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE _id = ?";

		// The id is bound as text, and the integer _id column turns a numeric string such as "12"
		// into 12 for the comparison. An unknown id leaves the cursor empty, so moveToFirst
		// returns false and the getInt below throws; the finally block still closes the cursor.
		Cursor c = database.rawQuery(buildSQL, new String[]{""+rowId});
		c.moveToFirst();

		// column 4 is the favourite flag
		try {
			return c.getInt(4);
		} finally {
			c.close();
		}

	}
	
	/**
	 * Finds a station's row id by an exact, case-sensitive name match and returns it as an int
	 * read from column position 0.
	 */
	public int getRadioId(String radioName){		
		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE radio_station_name = ?";

		// Station names are not unique, since the seed data inserts one name twice. The query has
		// no ORDER BY, so it does not fix which duplicate's id comes back. With no matching row,
		// moveToFirst returns false and the read below throws.
		Cursor c = database.rawQuery(buildSQL, new String[]{""+radioName});
		c.moveToFirst();

		// column 0 is the row id
		try {
			return c.getInt(0);
		} finally {
			c.close();
		}

	}
	
	/**
	 * Returns the stream URL for an exact station name and closes its cursor before returning.
	 * Radio Swiss Pop is the name the seed data inserts twice, and both of its rows carry the same
	 * URL, so either row gives the same result. An unknown name makes the read throw, because
	 * moveToFirst finds no row.
	 */
	public String getRadioURL (String RadioName){
		
		String buildSQL = "SELECT * FROM "+ TABLE_WEBRADIO + " WHERE radio_station_name = ?";

		Cursor c = database.rawQuery(buildSQL, new String[]{""+RadioName});
		c.moveToFirst();
		
		// column 2 is the stream url
		try {
			return c.getString(2);
		} finally {
			c.close();
		}
		
	}
	
	/**
	 * Counterpart of getRadioId: reads the name of the row with the given id. As in
	 * getRadioFavStatus, an id with no row makes the positional read throw, and the finally block
	 * closes the cursor either way.
	 */
	public String getRadioName(String rowId){
		String buildSQL = "SELECT * FROM " + TABLE_WEBRADIO + " WHERE _id = ?";

		Cursor c = database.rawQuery(buildSQL, new String[]{""+rowId});
		c.moveToFirst();

		// column 1 is the station name
		try {
			return c.getString(1);
		} finally {
			c.close();
		}

	}
	
	/**
	 * Sets the favourite flag and stamps fav_order with the current time in a single update. A
	 * station marked "1" therefore appears at the top of getFavoriteWebradios. Clearing the flag
	 * also restamps the row. An id with no row updates nothing and raises no error.
	 */
	public void updateRadioFavStatus(String rowId, String fav_status){

		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_FAV, fav_status);
		// getTimeInMillis gives milliseconds since the epoch, written as a decimal string. The
		// column's declared type long gives it numeric affinity, so SQLite stores the value as an
		// integer and the descending sort compares numbers, not text.
		contentValues.put(KEY_FAV_ORDER, ""+Calendar.getInstance().getTimeInMillis());
		// The id is bound as a parameter in the where clause, so exactly the row with that _id is
		// changed, or none if it does not exist.
		database.update(TABLE_WEBRADIO, contentValues, KEY_ROWID+" = ?", new String[]{""+rowId});
	}
	
	/**
	 * Swaps the fav_order values of two rows, which exchanges their places in the favourite lists.
	 * Example: if row 3 holds 1000 and row 7 holds 2000, afterwards row 3 holds 2000 and row 7
	 * holds 1000, so row 3 now sorts above row 7. If either id has no row, nothing is written.
	 * Each cursor is closed on both branches.
	 */
	public void interchangeFavOrder (int rid1, int rid2){
	
		// These start values are never written, because both updates happen only after both
		// lookups have found a row and assigned o1 and o2.
		long o1=0, o2=0;

			// The ids are ints, so the quoted SQL holds text such as '3', which the integer _id
			// column compares as the number 3.
			String sql1 = "SELECT "+KEY_FAV_ORDER+" FROM " + TABLE_WEBRADIO + " WHERE _id = '" + rid1 + "'";
			String sql2 = "SELECT "+KEY_FAV_ORDER+" FROM " + TABLE_WEBRADIO + " WHERE _id = '" + rid2 + "'";
			Cursor c1 = database.rawQuery(sql1, null); 
			
			if (c1.moveToFirst()){
				o1 = c1.getLong(0);
				c1.close();				
				// The second lookup runs only after the first row is found and its cursor closed,
				// so no more than one of the two cursors is open at a time.
				Cursor c2 = database.rawQuery(sql2, null); 				
				if (c2.moveToFirst()){
					o2 = c2.getLong(0);					
					c2.close();					
					// This first write puts row rid1's old value into row rid2.
					ContentValues cvs=new ContentValues();
					cvs.put(KEY_FAV_ORDER, ""+o1);
					database.update(TABLE_WEBRADIO, cvs,"_id = ?", new String[]{rid2+""} );

					// The same ContentValues object is reused; this put replaces its fav_order
					// entry, so the next update gives row rid1 the old value of rid2 instead of
					// writing o1 again.
					cvs.put(KEY_FAV_ORDER, ""+o2);
					database.update(TABLE_WEBRADIO, cvs,"_id = ?", new String[]{rid1+""} );
				} else {
					c2.close();
				}
			} else {
				c1.close();
			}
	}

	
	/**
	 * Reassigns the shared connection after close(). getWritableDatabase reopens the file through
	 * the same helper and runs onCreate or onUpgrade again only if the file or its version calls
	 * for it. Returns this so the call can be chained.
	 */
	public DbHelper open() throws SQLException {
		
		database = openHelper.getWritableDatabase();

		return this;
	}
	
	/**
	 * Closes the helper's database. Queries or updates made after this and before open() go
	 * through the closed connection held in the field and fail.
	 */
	public void close() {
		
		openHelper.close();
	}
	
	// Moves the main stations to the top of the list.
	private void updateOrder(SQLiteDatabase database) 
	{ 

		// IN compares against bound parameters, so only exact, case-sensitive name matches are
		// flagged; regional variants such as Radio SRF 1 Aargau Solothurn keep rorder 0.
		String where = KEY_RADIO_STATION_NAME+" in (?,?,?,?,?,?,?,?,?,?,?)";
		 String[] whereVals = { 
				 "RTS 1", 
				 "RTS 2",
				 "RTS 3",
				 "RTS Musique",
				 "Radio SRF 1",
				 "Radio SRF 2 Kultur",
				 "Radio SRF 3",
				 "Radio SRF 4 News",
				 "NRJ" ,
				 "Neo1",
		 }; 

		 ContentValues vals = new ContentValues(); 
		 vals.put(KEY_ORDER, 1); 
		 
		 // Uses the database passed in by onCreate rather than the field, because on first
		 // creation the field is still unset: the constructor assigns it only after
		 // getWritableDatabase returns. Every row whose name matches gets rorder 1.
		 database.update(TABLE_WEBRADIO, vals, where, whereVals); 

	}

	
	/**
	 * Non-static inner class, so onCreate can call the outer updateOrder. SQLiteOpenHelper calls
	 * onCreate when the file has no schema yet and onUpgrade when the stored version is lower than
	 * DATABASE_VERSION, each inside a transaction it manages.
	 */
	private class DatabaseOpenHelper extends SQLiteOpenHelper {

		public DatabaseOpenHelper(Context aContext) {
			// Passes the file name and version to the base class; the null factory selects the
			// default cursor type.
			super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Builds the schema and the seed rows in one pass. The inserts run in sequence, so
		 * autoincrement gives the rows ascending ids in the order they are listed. updateOrder
		 * runs last because it can only flag rows that already exist.
		 */
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// This column order fixes the positions the getInt and getString calls read elsewhere.
			// Seeded rows start unflagged as favourites, with rorder 0 and fav_order 0.
			String buildWebradioSQL ="create table "+ TABLE_WEBRADIO + " (_id integer primary key autoincrement, "+KEY_RADIO_STATION_NAME+" text, "+KEY_RADIO_URL+ " text, "
					+KEY_MUSIC_GENRE+ " text, "+KEY_FAV+" text"+" DEFAULT 0,"+KEY_ORDER+" int default 0, "+KEY_FAV_ORDER+" long default 0);" ;
			sqLiteDatabase.execSQL(buildWebradioSQL);
			// Each statement inserts many rows through one multi-row VALUES list and sets only
			// name, URL and genre, so the other columns take their defaults. SQLite reads the
			// double-quoted values as string literals because none of them names a column, so an
			// apostrophe such as the one in Argovia 80's needs no escaping.
			String insertWebradioSQL1  = "INSERT INTO "+
					TABLE_WEBRADIO+
					" ("+KEY_RADIO_STATION_NAME+", "+KEY_RADIO_URL+", "+KEY_MUSIC_GENRE+") "+
					"VALUES (\"13 Starz Radio\", \"https://streaming.radionomy.com/13StarzRadio?lang=fr%2cfr-FR%3bq%3d0.8%2cen-US%3bq%3d0.5%2cen%3bq%3d0.3&ad=radionoweb\", \"Dancehall, Dub, Rap, Reggae\"),"+
							"(\"Albaradio\", \"http://aradmin.ch:8000/;stream.mp3\", \"Hits\"),"+
							"(\"AlpRadio\", \"http://vibration.stream2net.eu:8050/;stream/1\", \"Hits\"),"+
							"(\"Argovia 80's\", \"http://icecast.argovia.ch/a80-mp3-srp\", \"80s, Hits\"),"+
							"(\"Argovia 90's\", \"http://icecast.argovia.ch/a90-mp3-srp\", \"90s, Hits\"),"+
							"(\"Argovia Classic Rock\", \"http://icecastgreen.argovia.ch/acr-mp3-srp\", \"Rock\"),"+
							"(\"Argovia Countdown Eui Charts\", \"http://icecast.argovia.ch/actd-mp3-srp\", \"Hits\"),"+
							"(\"Argovia Hit Mix\", \"http://icecast.argovia.ch/argoviahitmix\", \"Hits\"),"+
							"(\"Argovia Lounge\", \"http://icecast.argovia.ch/alounge-mp3-srp\", \"Lounge\"),"+
							"(\"Argovia News\", \"http://icecastgreen.argovia.ch/ane-mp3-srp\", \"News\"),"+
							"(\"Argovia Party\", \"http://icecast.argovia.ch/aparty-mp3-srp\", \"Hits\"),"+
							"(\"Argovia Pop\", \"http://icecast.argovia.ch/apop-mp3-srp\", \"Pop\"),"+
							"(\"Argovia Season\", \"http://icecast.argovia.ch/aseason-mp3-srp\", \"Hits\"),"+
							"(\"Canal 3\", \"http://canal3allemand.ice.infomaniak.ch/canal3allemand-128.mp3?listenerid=3333ce0dd809eb0cf6a0be0d50e53286&awparams=lotameid%3A%3BcompanionAds%3Atrue&amsparams=playerid%3ASwissRadioPlayer%3Bskey%3A1464419377%3B\", \"Pop\"),"+
							"(\"COTN Lounge Radio\", \"http://178.209.40.106:8010/stream\", \"Lounge\"),"+
							"(\"Country Radio Switzerland\", \"http://rs3.radiostreamer.com:9330/;\", \"Country music\"),"+
							"(\"DJ Radio\", \"http://streamplus16.leonex.de:17130/;\", \"Club, Dance\"),"+
							"(\"DJBuzz Radio\", \"http://vibration.stream2net.eu:8010/;stream/1\", \"Club, Dance, Rap, Rnb\"),"+
							"(\"Energy 00s\", \"http://energynoughties.ice.infomaniak.ch/energy00s-high.mp3\", \"00s music\"),"+
							"(\"Energy 10s\", \"http://energy10s.ice.infomaniak.ch/energy10s-high.mp3\", \"10s music\"),"+
							"(\"Energy 80s\", \"http://energy80s.ice.infomaniak.ch/energy80s-high.mp3\", \"80s, Oldies\"),"+
							"(\"Energy 90s\", \"http://energy90s.ice.infomaniak.ch/energy90s-high.mp3\", \"90s music\"),"+
							"(\"Energy Basel\", \"http://energybasel.ice.infomaniak.ch/energybasel-high.mp3\", \"Hits\"),"+
							"(\"Energy Bern\", \"http://energybern.ice.infomaniak.ch/energybern-high.mp3\", \"Hits\"),"+
							"(\"Energy Black\", \"http://energyblack.ice.infomaniak.ch/energyblack-high.mp3\", \"Hip-Hop, Rnb\"),"+
							"(\"Energy Charts\", \"http://energycharts.ice.infomaniak.ch/energycharts-high.mp3\", \"Hits\"),"+
							"(\"Energy Dance\", \"http://energydance.ice.infomaniak.ch/energydance-high.mp3\", \"Dance\"),"+
							"(\"Energy Elektro\", \"http://energyzuerich.ice.infomaniak.ch/energyzuerich-high.mp3\", \"Electronic music\"),"+
							"(\"Energy German\", \"http://energygerman.ice.infomaniak.ch/energygerman-high.mp3\", \"German pop\"),"+
							"(\"Energy Girl\", \"http://energygirl.ice.infomaniak.ch/energygirl-high.mp3\", \"Hits\"),"+
							"(\"Energy Hot\", \"http://energyhot.ice.infomaniak.ch/energyhot-high.mp3\", \"Hits\"),"+
							"(\"Energy Italy\", \"http://energyitaly.ice.infomaniak.ch/energyitaly-high.mp3\", \"Italian pop\"),"+
							"(\"Energy Latin\", \"http://nrjlatin.ice.infomaniak.ch/nrjlatin-high.mp3\", \"Latino music\"),"+
							"(\"Energy Lounge\", \"http://energylounge.ice.infomaniak.ch/energylounge-high.mp3\", \"Lounge music\"),"+
							"(\"Energy Love\", \"http://energylove.ice.infomaniak.ch/energylove-high.mp3\", \"Love songs\"),"+
							"(\"Energy Mix\", \"http://energymix.ice.infomaniak.ch/energymix-high.mp3\", \"Hip-Hop\"),"+
							"(\"Energy Rock\", \"http://energyrock.ice.infomaniak.ch/energyrock-high.mp3\", \"Rock\"),"+
							"(\"Energy Soundtrack\", \"http://energysoundtrack.ice.infomaniak.ch/energysoundtrack-high.mp3\", \"Movies Soundtracks\"),"+
							"(\"Energy Swiss\", \"http://energyswiss.ice.infomaniak.ch/energyswiss-high.mp3\", \"Swiss rock, pop\"),"+
							"(\"Energy Zurich\", \"http://energyzuerich.ice.infomaniak.ch/energyzuerich-high.mp3\", \"Hits\"),"+
							"(\"FC Sion Radio\", \"http://fcsion.stream2net.eu:8220/;stream.mp3\", \"Sport, Hits\"),"+
							"(\"FM1 Gold\", \"http://fm1gold.ice.infomaniak.ch/fm1gold.mp3\", \"Oldies\"),"+
							"(\"FM1 Hot\", \"http://fm1hot.ice.infomaniak.ch/fm1hot.mp3\", \"Hits, RnB\"),"+
							"(\"FM1 Nord\", \"http://radiofm1.ice.infomaniak.ch/radiofm1-64.aac\", \"Lounge, Pop\"),"+
							"(\"FM1 Süd\", \"http://fm1sud.ice.infomaniak.ch/fm1sud.mp3?type=.mp3/;stream.mp3\", \"Lounge, Pop\"),"+
							"(\"Fréquence Banane\", \"http://fbpc5.frequencebanane.ch:8001/;?.mp3\", \"Student radio\"),"+
							"(\"Global FM\", \"http://ice15.infomaniak.ch/globalfm-high.mp3?.mp3\", \"News, Pop\"),"+
							"(\"Iischers Radio\", \"http://stream.iischers.ch:8000/;stream.mp3\", \"Hits\"),"+
							"(\"IP music\", \"http://live7.avf.ch:8000/ipmusic256?.mp3\", \"Hits Hits\"),"+
							"(\"IP music Slow\", \"http://live7.avf.ch:8000/ipmusicslow256?.mp3\", \"Pop, Hits\"),"+
							"(\"JazzAscona Radio\", \"http://178.209.40.106:9002/stream\", \"Jazz\"),"+
							"(\"Kanal K\", \"http://82.197.165.150/;?.mp3\", \"Variety\"),"+
							"(\"KTFM\", \"http://ice3.infomaniak.ch/ktfm-high.mp3?.mp3\", \"70s, 80s, Hits\"),"+
							"(\"La Fabrik\", \"http://stream.lafabrik.ch/lafabrik\", \"Community, Variety\"),"+
							"(\"LandLiebe Radio\", \"http://landliebe.ice.infomaniak.ch/landliebe-high.mp3\", \"Hits\"),"+
							"(\"LFM\", \"http://lausannefm.ice.infomaniak.ch/lausannefm-high.mp3\", \"Hits\"),"+
							"(\"Life Channel\", \"http://mp3.lifechannel.ch/LC128?.mp3\", \"Christian\"),"+
							"(\"Lounge-Radio.com\", \"http://de1.streamhosting.ch/;?.mp3\", \"Ambient, Lounge music\"),"+
							"(\"LuNe Radio\", \"http://ice-master5.infomaniak.ch/lune-high.mp3?.mp3\", \"Variety\"),"+
							"(\"Magic Radio\", \"http://magicradio.ice.infomaniak.ch/magicradio-high.mp3?.mp3\", \"Chillout, Dance, Hits\"),"+
							"(\"Mountain Radio Verbier\", \"http://mountainradioverbier.stream2net.eu:8270/;?.mp3\", \"Hits\"),"+
							"(\"My105 All the hits\", \"http://stream01.my105.ch/my105allthehits.mp3\", \"80's, 90's, 00's, Hits\"),"+
							"(\"My105 Chill\", \"http://stream01.my105.ch/my105love.mp3\", \"Chillout, House\"),"+
							"(\"My105 Dance\", \"http://stream01.my105.ch/my105dance.mp3\", \"Club, Dance, Electro, Hits\"),"+
							"(\"My105 Deep\", \"http://stream01.my105.ch/my105deep.mp3\", \"Deep House, Indie Dance\"),"+
							"(\"My105 Deluxe\", \"http://stream01.my105.ch/my105deluxe.mp3\", \"Chill Out, Lounge, Pop, Nu Jazz, Nu Soul, World music\"),"+
							"(\"My105 Fresh\", \"http://stream01.my105.ch/my105fresh.mp3\", \"Hits\"),"+
							"(\"My105 Mashup\", \"http://stream01.my105.ch/my105mashup.mp3\", \"Hits\"),"+
							"(\"My105 MTV Mobile Festival Radio\", \"http://stream01.my105.ch/my105festival.mp3\", \"Hits\"),"+
							"(\"My105 Original\", \"http://stream01.my105.ch/my105original.mp3\", \"Hits\"),"+
							"(\"My105 Party\", \"http://stream01.my105.ch/my105party.mp3\", \"Hits\"),"+
							"(\"My105 Rock\", \"http://stream01.my105.ch/my105rock.mp3\", \"Rock\"),"+
							"(\"My105 The battle\", \"http://stream01.my105.ch/my105thebattle.mp3\", \"Hits, Hip hop, Rap, RnB\"),"+
							"(\"Neo1\", \"http://stream-02.neo1.ch/neo1\", \"Pop, Rock\"),"+
							"(\"NRJ\", \"http://energyswiss.ice.infomaniak.ch/energyswiss-high.mp3\", \"Hits\"),"+
							"(\"One FM\", \"http://onefm.ice.infomaniak.ch/onefm-high.mp3\", \"Hits\"),"+
							"(\"Paroles.fm\", \"http://parolesfm.ice.infomaniak.ch/parolesfm-128.mp3\", \"Hits\"),"+
							"(\"Piratenradio\", \"http://piratenradioch.ice.infomaniak.ch/piratenradioch-128.mp3\", \"Rock, Hard rock\"),"+
							"(\"Planet 105\", \"http://radio.netstream.ch/planet105_128k_mp3\", \"Hits\"),"+
							"(\"Radio 1\", \"http://stream.radio1.ch:8000/64k\", \"Pop\"),"+
							"(\"Radio 24\", \"http://icecastgreen.radio24.ch/radio24-rc-96-aac\", \"Music, News\"),"+
							"(\"Radio 24 Pop\", \"http://icecast.radio24.ch/radio24pop\", \"Pop\"),"+
							"(\"Radio 24 Rock\", \"http://icecast.radio24.ch/radio24rock\", \"Rock\"),"+
							"(\"Radio 32\", \"http://radio32-stream.customer.solnet.ch:8000/radio32\", \"Pop, Rock\"),"+
							"(\"Radio 32 Goldies\", \"http://stream.radio32.ch/radio32goldies\", \"Oldies\"),"+
							"(\"Radio 3fach\", \"http://stream.radio1.ch:8000/128k\", \"Alternative, Variety\"),"+
							"(\"Radio 3iii\", \"http://radio3i.ice.infomaniak.ch/radio3i-128.mp3\", \"Hits\"),"+
							"(\"Radio Argovia\", \"http://icecast.argovia.ch/argovia128\", \"Hits, Pop\"),"+
							"(\"Radiô Arpitania\", \"http://212.83.172.22/radio/28783/stream/64720\", \"Arpitan\"),"+
							"(\"Radio Basilisk\", \"http://radiobasilisk-64.ice.infomaniak.ch/radiobasilisk-64-128-2.mp3\", \"80s, Pop, Rock\"),"+
							"(\"Radio BEO\", \"http://stream11.radiobeo.ch:8000/radiobeo_iphone.mp3\", \"Pop, Oldies, Country\"),"+
							"(\"Radio Bern1\", \"http://radio.nello.tv/radiobern1128k\", \"Pop, Rock\"),"+
							"(\"Radio Central\", \"http://radiocentral.ice.infomaniak.ch/radiocentral-128.mp3\", \"Hits\"),"+
							"(\"Radio Central Charts\", \"http://sp1128.mp3.green.ch/;stream.nsv\", \"Hits\"),"+
							"(\"Radio Central Country\", \"http://sp9128.mp3.green.ch/;stream.mp3\", \"Country\"),"+
							"(\"Radio Central Dance\", \"http://sp8128.mp3.green.ch/;stream.mp3\", \"Dance\"),"+
							"(\"Radio Central Funk\", \"http://sp6128.mp3.green.ch/;stream.nsv\", \"Soul, Funk\"),"+
							"(\"Radio Central HipHop\", \"http://sp5128.mp3.green.ch/;stream.nsv\", \"Hip-Hop\"),"+
							"(\"Radio Central Jazz\", \"http://sp4128.mp3.green.ch/;stream.mp3\", \"Jazz\");";
					
					// Second batch, run after the first, so its rows receive the next block of
					// ids.
					String insertWebradioSQL2  = "INSERT INTO "+
							TABLE_WEBRADIO+
							" ("+KEY_RADIO_STATION_NAME+", "+KEY_RADIO_URL+", "+KEY_MUSIC_GENRE+") "+
							"VALUES (\"Radio Central Rock\", \"http://sp7128.mp3.green.ch/;stream.mp3\", \"Rock\"),"+
							"(\"Radio Central Schlager\", \"http://sp10128.mp3.green.ch/;stream.mp3\", \"Hits\"),"+
							"(\"Radio Central Swiss\", \"http://sp3128.mp3.green.ch/;stream.mp3\", \"Swiss music\"),"+
							"(\"Radio Chablais\", \"http://radiochablais.ice.infomaniak.ch/radiochablais-high.mp3\", \"News\"),"+
							"(\"Radio Cité\", \"http://broadcast.infomaniak.net/radiocite-highest.aac?type=.mp3\", \"Pop\"),"+
							"(\"Radio Crazy Classical\", \"http://stream2137.init7.net/;stream.mp3\", \"Classical\"),"+
							"(\"Radio Crazy Jazz\", \"http://stream2138.init7.net/;stream.mp3\", \"Jazz, Swing\"),"+
							"(\"Radio Crazy Modern Jazz\", \"http://stream2140.init7.net/;stream.mp3\", \"Jazz\"),"+
							"(\"Radio Crazy Opera\", \"http://stream2139.init7.net/;stream.mp3\", \"Opera\"),"+
							"(\"Radio Engiadina\", \"http://streaming.swisstxt.ch/m/grischa/mp3_128?type=.mp3/;stream.mp3\", \"Hits\"),"+
							"(\"Radio Eviva\", \"http://radioeviva.ice.infomaniak.ch/radioeviva-128.mp3\", \"Volksmusik\"),"+
							"(\"Radio Fiume Ticino\", \"http://178.209.40.106:8002/stream\", \"Hits\"),"+
							"(\"Radio Freiburg\", \"http://radiofreiburg.ice.infomaniak.ch/radiofreiburg-high.mp3\", \"Pop\"),"+
							"(\"Radio Fribourg\", \"http://radiofribourg.ice.infomaniak.ch/radiofribourg-high.mp3?.mp3\", \"Pop, News\"),"+
							"(\"Radio Gloria\", \"http://live-two.dmd2.ch:8080/radiogloria_lo\", \"Catholic\"),"+
							"(\"Radio Grischa\", \"http://streaming.swisstxt.ch/m/grischa/mp3_128\", \"Hits\"),"+
							"(\"Radio Inside\", \"http://fra.radiostream.de:37499/;stream.mp3\", \"Dance, Pop\"),"+
							"(\"Radio Kaiseregg\", \"http://kaiseregg.ice.infomaniak.ch/stream128k.mp3\", \"80s, Pop, Rock\"),"+
							"(\"Radio Lora\", \"http://stream.rabe.ch:8000/livestream/rabe-mid.mp3\", \"Multicultural\"),"+
							"(\"Radio Melody\", \"http://fm1melody.ice.infomaniak.ch/fm1melody-128\", \"Oldies\"),"+
							"(\"Radio Monte Carlo Swiss\", \"http://radio.nello.tv/128k\", \"Chillout, Lounge, Pop\"),"+
							"(\"Radio Munot\", \"http://87.245.121.106/rm\", \"Pop\"),"+
							"(\"Radio Ouistiti\", \"http://ouistiti.stream2net.eu:8090/;?.mp3\", \"Children's radio\"),"+
							"(\"Radio Pilatus\", \"http://radiopilatus.ice.infomaniak.ch/radiopilatus-128-gm.mp3\", \"Hits\"),"+
							"(\"Radio R3iii\", \"http://radio3i.ice.infomaniak.ch/radio3i-128.mp3\", \"Hits\"),"+
							"(\"Radio RaBe\", \"http://stream.rabe.ch:8000/livestream/rabe-low.mp3\", \"Culture\"),"+
							"(\"Radio Radius\", \"http://relay.radio.ethz.ch/sender.mp3\", \"Student radio\"),"+
							"(\"Radio Rottu Oberwallis\", \"http://radiorottuoberwallis.ice.infomaniak.ch/rro.mp3\", \"Pop, Rock, Hits, News, \"),"+
							"(\"Radio SRF 1\", \"http://streaming.swisstxt.ch/m/drs1/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Aargau Solothurn\", \"http://streaming.swisstxt.ch/m/regi_ag_so/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Basel Baselland\", \"http://streaming.swisstxt.ch/m/regi_bs_bl/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Bern Freibourg Wallis\", \"http://streaming.swisstxt.ch/m/regi_be_fr_vs/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Ostschweiz\", \"http://streaming.swisstxt.ch/m/regi_ost/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Zentralschweiz\", \"http://streaming.swisstxt.ch/m/regi_zentr/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 1 Zürich Schaffhausen\", \"http://streaming.swisstxt.ch/m/regi_zh_sh/mp3_128\", \"News, Features\"),"+
							"(\"Radio SRF 2 Kultur\", \"http://streaming.swisstxt.ch/m/drs2/mp3_128\", \"Classical, Culture, Jazz\"),"+
							"(\"Radio SRF 3\", \"http://streaming.swisstxt.ch/m/drs3/mp3_128\", \"Rock, Pop, Entertainment\"),"+
							"(\"Radio SRF 4 News\", \"http://streaming.swisstxt.ch/m/drs4news/mp3_128\", \"News, information\"),"+
							"(\"Radio SRF Musikwelle\", \"http://streaming.swisstxt.ch/m/drsmw/mp3_128\", \"Traditional, folk music\"),"+
							"(\"Radio SRF Virus\", \"http://streaming.swisstxt.ch/m/drsvirus/mp3_128\", \"Rock\"),"+
							"(\"Radio Stadfilter\", \"http://stream.stadtfilter.net:8000/;stream.mp3\", \"Variety\"),"+
							"(\"Radio Südostschweiz\", \"http://streaming.swisstxt.ch/m/grischa/mp3_128\", \"Chill\"),"+
							"(\"Radio Suisse Classique\", \"http://stream.srg-ssr.ch/m/rsc_fr/mp3_128\", \"Classical\"),"+
							"(\"Radio Sunshine\", \"http://sunshine.mp3.green.ch/stream.mp3\", \"Electro, Heavy Metal\"),"+
							"(\"Radio Svizzera Classica\", \"http://stream.srg-ssr.ch/m/rsc_it/mp3_128\", \"Classical\"),"+
							"(\"Radio Swiss Classic\", \"http://stream.srg-ssr.ch/m/rsc_de/mp3_128\", \"Classical\"),"+
							"(\"Radio Swiss Jazz\", \"http://stream.srg-ssr.ch/m/rsj/mp3_128\", \"Jazz\"),"+
							"(\"Radio Swiss Pop\", \"http://stream.srg-ssr.ch/m/rsp/mp3_128\", \"Pop\"),"+
							"(\"Radio Tell\", \"http://ice1.infomaniak.ch/radiotell.mp3?.mp3\", \"Swiss folk music\"),"+
							"(\"Radio Top\", \"http://icecast.radiotop.ch/radiotop_128\", \"Hits\"),"+
							"(\"Radio Top Two\", \"http://icecast.radiotop.ch/toptwo_128\", \"Hits, News\"),"+
							"(\"Radio X\", \"http://mp3.radiox.ch/standard.mp3\", \"Culture\"),"+
							"(\"Radio Zürisee\", \"http://mp3.radio.ch/radiozuerisee128k\", \"Hits\"),"+
							"(\"Radiolino\", \"http://radiolinoch.ice.infomaniak.ch/radiolinoch-192.mp3\", \"Young programming\"),"+
							"(\"Radionet +\", \"http://radionetplus.ice.infomaniak.ch/radionetplus-high.mp3\", \"Classic, Current hits\"),"+
							"(\"RaSA\", \"http://s11.pop-stream.de:11120/;stream.nsv?1479082235203\", \"Community radio\"),"+
							"(\"Radio Swiss Pop\", \"http://stream.srg-ssr.ch/m/rsp/mp3_128\", \"Pop Hits\"),"+
							"(\"RFJ\", \"http://rfj.ice.infomaniak.ch/rfj-high.mp3?.mp3\", \"Hits\"),"+
							"(\"RFT Charme\", \"http://178.209.40.106:8004/stream\", \"Lounge, Fusion, Jazz\"),"+
							"(\"RFT Movida\", \"http://178.209.40.106:8005/stream\", \"House, Dance\"),"+
							"(\"RFT Pop\", \"http://178.209.40.106:8003/stream\", \"Pop\"),"+
							"(\"Rhône FM\", \"http://rhonefm.ice.infomaniak.ch/rhonefm-high.mp3?.mp3\", \"Hits\"),"+
							"(\"RJB\", \"http://rjb.ice.infomaniak.ch/rjb-high.mp3?.mp3\", \"Hits\"),"+
							"(\"Rom Radio CH\", \"http://romradio.stream2net.eu:8190/;\", \"Swiss hits\"),"+
							"(\"Rouge 70s\", \"http://rouge-70s.ice.infomaniak.ch/rouge-70s-64.aac\", \"70s, Oldies\"),"+
							"(\"Rouge 80s\", \"http://rouge-80s.ice.infomaniak.ch/rouge-80s-64.aac\", \"80s, Oldies\"),"+
							"(\"Rouge 90s\", \"http://rouge-90.ice.infomaniak.ch/rouge-90-128.mp3?.mp3\", \"90s music\"),"+
							"(\"Rouge Alternative\", \"http://rouge-alternative.ice.infomaniak.ch/rouge-alternative-64.aac\", \"Alternative Rock\"),"+
							"(\"Rouge BPM\", \"http://rouge-metal.ice.infomaniak.ch/rouge-bpm-128.mp3?.mp3\", \"Sports radio\"),"+
							"(\"Rouge Dance\", \"http://rouge-metal.ice.infomaniak.ch/rouge-dance-128.mp3?.mp3\", \"Dance\"),"+
							"(\"Rouge Disco\", \"http://rouge-metal.ice.infomaniak.ch/rouge-disco-128.mp3?.mp3\", \"70s, Disco, Oldies\"),"+
							"(\"Rouge FM\", \"http://rougefm.ice.infomaniak.ch/rougefm-high.mp3\", \"Hits\"),"+
							"(\"Rouge Hip-Hop\", \"http://rouge-metal.ice.infomaniak.ch/rouge-hiphop-128.mp3?.mp3\", \"Hip Hop , Rap\"),"+
							"(\"Rouge Hot 100\", \"http://rouge-metal.ice.infomaniak.ch/rouge-hot100-128.mp3?.mp3\", \"Hits , Pop\"),"+
							"(\"Rouge In Love\", \"http://rouge-metal.ice.infomaniak.ch/rouge-inlove-128.mp3?.mp3\", \"Love songs\"),"+
							"(\"Rouge Italia\", \"http://rouge-italia.ice.infomaniak.ch/rouge-italia-64.aac\", \"Italian music\"),"+
							"(\"Rouge Latino\", \"http://rouge-metal.ice.infomaniak.ch/rouge-latino-128.mp3?.mp3\", \"Latin music\"),"+
							"(\"Rouge Lounge\", \"http://rouge-lounge.ice.infomaniak.ch/rouge-lounge-64.aac\", \"Ambient\"),"+
							"(\"Rouge Made in France\", \"http://rouge-madeinfrance.ice.infomaniak.ch/rouge-madeinfrance-64.aac\", \"French music\"),"+
							"(\"Rouge Metal\", \"http://rouge-metal.ice.infomaniak.ch/rouge-metal-128.mp3?.mp3\", \"Hard Rock , Metal\"),"+
							"(\"Rouge Platine\", \"http://rougeplatine.ice.infomaniak.ch/rougeplatine-high.mp3?.mp3\", \"Electronica\"),"+
							"(\"Rouge R'n'B\", \"http://rouge-rnb.ice.infomaniak.ch/rouge-rnb-64.aac\", \"RnB, Soul\"),"+
							"(\"Rouge Reggae\", \"http://rouge-reggae.ice.infomaniak.ch/rouge-reggae-64.aac\", \"Reggae music\"),"+
							"(\"Rouge Rock\", \"http://rougefm.ice.infomaniak.ch/rougefm-high.aac\", \"Alternative Rock\"),"+
							"(\"Rouge Soundtrack\", \"http://rouge-metal.ice.infomaniak.ch/rouge-soundtrack-128.mp3?.mp3\", \"Movies soundtracks\"),"+
							"(\"RSI Rete Due\", \"http://stream.srg-ssr.ch/m/retedue/mp3_128\", \"Classical, Culture, Jazz\"),"+
							"(\"RSI Rete Tre\", \"http://stream.srg-ssr.ch/m/retetre/mp3_128\", \"Rock, Pop\"),"+
							"(\"RSI Rete Uno\", \"http://stream.srg-ssr.ch/m/reteuno/mp3_128\", \"News, features\"),"+
							"(\"RSR Couleur 3\", \"http://stream.srg-ssr.ch/m/couleur3/mp3_128\", \"Rock, Pop\"),"+
							"(\"RSR Espace 2\", \"http://stream.srg-ssr.ch/m/espace-2/mp3_128\", \"Classical, Culture, Jazz\"),"+
							"(\"RSR La Premiere\", \"http://stream.srg-ssr.ch/m/la-1ere/mp3_128\", \"News\"),"+
							"(\"RSR Option Musique\", \"http://stream.srg-ssr.ch/m/option-musique/mp3_128\", \"French hits\"),"+
							"(\"RTF Gold Songs\", \"http://178.209.40.106:8014/stream\", \"Hits\"),"+
							"(\"RTF Made in Italy\", \"http://178.209.40.106:8008/stream\", \"Hits\"),"+
							"(\"RTF Movida\", \"http://178.209.40.106:8005/stream\", \"Dance\"),"+
							"(\"RTF Rock\", \"http://178.209.40.106:8007/stream\", \"Rock\"),"+
							"(\"RTF Style\", \"http://178.209.40.106:8011/stream\", \"Rap\"),"+
							"(\"RTN\", \"http://rtn.ice.infomaniak.ch/rtn-high.mp3?.mp3\", \"Hits\"),"+
							"(\"RTR Radio Rumantsch\", \"http://stream.srg-ssr.ch/m/rr/mp3_128\", \"Rock, Pop\"),"+
							"(\"RTS 1\", \"http://stream.srg-ssr.ch/m/la-1ere/aacp_32\", \"Culture, History\");";
					
					// Last batch, so its rows get the highest ids. One genre here is the empty
					// string; that row matches a search only through its name.
					String insertWebradioSQL3  = "INSERT INTO "+
							TABLE_WEBRADIO+
							" ("+KEY_RADIO_STATION_NAME+", "+KEY_RADIO_URL+", "+KEY_MUSIC_GENRE+") "+
					"VALUES (\"RTS 2\", \"http://stream.srg-ssr.ch/m/espace-2/mp3_128\", \"Classical, Culture, History\"),"+
					
					"(\"RTS 3\", \"http://stream.srg-ssr.ch/m/couleur3/aacp_96\", \"Indie\"),"+
					"(\"RTS Musique\", \"http://stream.srg-ssr.ch/m/option-musique/mp3_128\", \"French, Pop\"),"+
					"(\"Spoon Radio\", \"http://spoonradio.ice.infomaniak.ch/spoonradio-hd.mp3\", \"Rock\"),"+
					"(\"SwissGroove\", \"http://184.154.202.243:8053/;stream.mp3\", \"Jazz, Funk\"),"+
					"(\"Toxic FM\", \"http://toxicfm.ice.infomaniak.ch/toxicfm-128\", \"Rock, Pop, Electro\"),"+
					"(\"Traxx FM Ambient\", \"http://traxx011.ice.infomaniak.ch/traxx011-low.mp3\", \"Ambient\"),"+
					"(\"Traxx FM Classic\", \"http://traxx012.ice.infomaniak.ch/traxx012-low.mp3\", \"Classical\"),"+
					"(\"Traxx FM Cool Jam\", \"http://traxx005.ice.infomaniak.ch/traxx005-low.mp3\", \"Jazzy, Soul, Lounge\"),"+
					"(\"Traxx FM Deep\", \"http://traxx013.ice.infomaniak.ch/traxx013-low.mp3\", \"Deep House\"),"+
					"(\"Traxx FM Deluxe\", \"http://traxx001.ice.infomaniak.ch/traxx001-low.mp3\", \"Best Hits\"),"+
					"(\"Traxx FM Electro\", \"http://traxx003.ice.infomaniak.ch/traxx003-low.mp3\", \"Electro House\"),"+
					"(\"Traxx FM France\", \"http://traxx024.ice.infomaniak.ch/traxx024-1.mp3\", \"France, Hits\"),"+
					"(\"Traxx FM Funk\", \"http://traxx016.ice.infomaniak.ch/traxx016-low.mp3\", \"Funk\"),"+
					"(\"Traxx FM Gold Hits 70'-80'\", \"http://traxx017.ice.infomaniak.ch/traxx017-low.mp3\", \"70s, 80s, Hits \"),"+
					"(\"Traxx FM Gold Hits 90'-00'\", \"http://traxx023.ice.infomaniak.ch/traxx023-1.mp3\", \"90s, 00s, Hits\"),"+
					"(\"Traxx FM Golden Oldies\", \"http://traxx022.ice.infomaniak.ch/traxx022-1.mp3\", \"50s, 60s, 70s, Hits\"),"+
					"(\"Traxx FM Hits\", \"http://traxx010.ice.infomaniak.ch/traxx010-low.mp3\", \"Hits\"),"+
					"(\"Traxx FM House\", \"http://traxx002.ice.infomaniak.ch/traxx002-low.mp3\", \"House music\"),"+
					"(\"Traxx FM Italia\", \"http://traxx021.ice.infomaniak.ch/traxx021-1.mp3\", \"Hits, Italy\"),"+
					"(\"Traxx FM Jazz\", \"http://traxx014.ice.infomaniak.ch/traxx014-low.mp3\", \"Jazz Music\"),"+
					"(\"Traxx FM Latino\", \"http://traxx008.ice.infomaniak.ch/traxx008-low.mp3\", \"Latino Tropical\"),"+
					"(\"Traxx FM Latino Pop\", \"http://traxx021.ice.infomaniak.ch/traxx021-1.mp3\", \"Hits, Latino, Pop, Spanish\"),"+
					"(\"Traxx FM Lounge\", \"http://traxx004.ice.infomaniak.ch/traxx004-low.mp3\", \"Chillout, Lounge\"),"+
					"(\"Traxx FM Pop\", \"http://traxx009.ice.infomaniak.ch/traxx009-low.mp3\", \"Pop\"),"+
					"(\"Traxx FM R&B\", \"http://traxx007.ice.infomaniak.ch/traxx007-low.mp3\", \"Hip-Hop, RnB, Rap\"),"+
					"(\"Traxx FM Rap\", \"http://traxx015.ice.infomaniak.ch/traxx015-low.mp3\", \"Hip-Hop, Rap\"),"+
					"(\"Traxx FM Rock\", \"http://traxx019.ice.infomaniak.ch/traxx019-low.mp3\", \"Rock\"),"+
					"(\"Traxx FM Soul\", \"http://traxx006.ice.infomaniak.ch/traxx006-low.mp3\", \"Soul\"),"+
					"(\"Traxx FM Tech-Minimal\", \"http://traxx020.ice.infomaniak.ch/traxx020-low.mp3\", \"Tech-House Minimal\"),"+
					"(\"Traxx FM Trance\", \"http://traxx017.ice.infomaniak.ch/traxx017-low.mp3\", \"Trance\"),"+
					"(\"Vibración Latina\", \"http://vibration.stream2net.eu:8410/;stream/1\", \"Latin hits\"),"+
					"(\"Vibration Chanson française\", \"http://vibration.stream2net.eu:8510/;stream/1\", \"French songs\"),"+
					"(\"Vibration Classic hits\", \"http://vibrationclassic80.stream2net.eu:8060/;52583419242479446stream.nsv\", \"80s, Oldies\"),"+
					"(\"Vibration FM\", \"http://vibration108-high.ice.infomaniak.ch/vibration108-high.mp3\", \"Hits\"),"+
					"(\"Vibration Gayradio!\", \"http://vibration.stream2net.eu:8480/;stream/1\", \"Club, Dance, House, Electro\"),"+
					"(\"Vibration Poprock\", \"http://vibrationpoprock.ice.infomaniak.ch/vibrationpoprock-high.mp3\", \"Hits, Pop, Rock\"),"+
					"(\"Vibration SoftHits\", \"http://vibration.stream2net.eu:8350/;stream/1\", \"Hits\"),"+
					"(\"Vibration Vintage\", \"http://vibrationvintage-high.ice.infomaniak.ch/vibration-vintage.mp3\", \"Oldies\"),"+
					"(\"Vibration Zen Relax\", \"http://vibration.stream2net.eu:8220/;stream/1\", \"Lounge, Relax\"),"+
					"(\"World Radio Switzerland\", \"http://13373.live.streamtheworld.com:3690/WRS_SC\", \"World news\"),"+
					"(\"WRS FM 88.4\", \"http://10923.live.streamtheworld.com:443/WRS_SC\", \"News in english\"),"+
					"(\"Yes FM\", \"http://yesfm.ice.infomaniak.ch/yesfm-high.aac\", \"Eclectique\"),"+
					"(\"Yes FM 2000\", \"http://rouge-2000.ice.infomaniak.ch/rouge-2000-128.mp3\", \"\"),"+
					"(\"Yes FM 70's\", \"http://rouge-70s.ice.infomaniak.ch/rouge-70s-128.mp3\", \"Hits, Oldies\"),"+
					"(\"Yes FM 80's\", \"http://rouge-80s.ice.infomaniak.ch/rouge-80s-128.mp3\", \"Hits, Oldies\"),"+
					"(\"Yes FM 90's\", \"http://rouge-90.ice.infomaniak.ch/rouge-90-128.mp3\", \"90's, Hits\"),"+
					"(\"Yes FM Alternative\", \"http://rouge-alternative.ice.infomaniak.ch/rouge-alternative-128.mp3\", \"Alternative\"),"+
					"(\"Yes FM Beach\", \"http://rouge-beach.ice.infomaniak.ch/rouge-beach-128.mp3\", \"Club, Dance, Electro\"),"+
					"(\"Yes FM Before\", \"http://rouge-before.ice.infomaniak.ch/rouge-before-128.mp3\", \"Club, Dance, Electro\"),"+
					"(\"Yes FM Best Hits\", \"http://rouge-besthits.ice.infomaniak.ch/rouge-besthits-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Best Hits 2011\", \"http://rouge-besthits2011.ice.infomaniak.ch/rouge-besthits2011-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Best Hits 2012\", \"http://rouge-besthits2012.ice.infomaniak.ch/rouge-besthits2012-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Best Hits 2013\", \"http://rouge-besthits2013.ice.infomaniak.ch/rouge-besthits2013-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Best Hits 2014\", \"http://rouge-besthits2014.ice.infomaniak.ch/rouge-besthits2014-128.mp3\", \"Hits\"),"+
					"(\"Yes FM BPM\", \"http://rouge-bpm.ice.infomaniak.ch/rouge-bpm-128.mp3\", \"Dance, Electro, House\"),"+
					"(\"Yes FM Classics\", \"http://rouge-bpm.ice.infomaniak.ch/rouge-bpm-128.mp3\", \"Club, Dance, Electro, House\"),"+
					"(\"Yes FM Club\", \"http://rouge-club.ice.infomaniak.ch/rouge-club-128.mp3\", \"Club, Dance, Electro\"),"+
					"(\"Yes FM Dance\", \"http://rouge-dance.ice.infomaniak.ch/rouge-dance-128.mp3\", \"Club, Dance\"),"+
					"(\"Yes FM Dance 2000\", \"http://rouge-dance2000.ice.infomaniak.ch/rouge-dance2000-128.mp3\", \"Dance\"),"+
					"(\"Yes FM Dance 90's\", \"http://rouge-dance90.ice.infomaniak.ch/rouge-dance90-128.mp3\", \"90s music, Hits\"),"+
					"(\"Yes FM Decouvertes\", \"http://rouge-decouvertes.ice.infomaniak.ch/rouge-decouvertes-128.mp3\", \"Dance, New hits, Pop\"),"+
					"(\"Yes FM Disco\", \"http://rouge-disco.ice.infomaniak.ch/rouge-disco-128.mp3\", \"Disco hits\"),"+
					"(\"Yes FM Fitness\", \"http://rouge-fitness.ice.infomaniak.ch/rouge-fitness-128.mp3\", \"Dance, Electro, House\"),"+
					"(\"Yes FM France\", \"http://rouge-madeinfrance.ice.infomaniak.ch/rouge-madeinfrance-128.mp3\", \"French hits\"),"+
					"(\"Yes FM Funk\", \"http://rouge-funk.ice.infomaniak.ch/rouge-funk-128.mp3\", \"Funk hits\"),"+
					"(\"Yes FM Girl\", \"http://rouge-girl.ice.infomaniak.ch/rouge-girl-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Hip Hop\", \"http://rouge-hiphop.ice.infomaniak.ch/rouge-hiphop-128.mp3\", \"Hip hop, Rap\"),"+
					"(\"Yes FM Hot 100\", \"http://rouge-hot100.ice.infomaniak.ch/rouge-hot100-128.mp3\", \"Hits\"),"+
					"(\"Yes FM In love\", \"http://rouge-inlove.ice.infomaniak.ch/rouge-inlove-128.mp3\", \"Classic Hits, Pop, Rnb\"),"+
					"(\"Yes FM Italia\", \"http://rouge-italia.ice.infomaniak.ch/rouge-italia-128.mp3\", \"Italian hits, Latin\"),"+
					"(\"Yes FM Latino\", \"http://rouge-latino.ice.infomaniak.ch/rouge-latino-128.mp3\", \"Latin, Reggaeton\"),"+
					"(\"Yes FM Live music\", \"http://rouge-live-music.ice.infomaniak.ch/rouge-live-music-128.mp3\", \"Pop, Rock\"),"+
					"(\"Yes FM Live music France\", \"http://rouge-livemusicfrance.ice.infomaniak.ch/rouge-livemusicfrance-128.mp3\", \"French hits\"),"+
					"(\"Yes FM Lounge\", \"http://rouge-lounge.ice.infomaniak.ch/rouge-lounge-128.mp3\", \"Chillout, Lounge, Relax\"),"+
					"(\"Yes FM Metal\", \"http://rouge-metal.ice.infomaniak.ch/rouge-metal-128.mp3\", \"Metal, Rock\"),"+
					"(\"Yes FM Night\", \"http://rouge-night.ice.infomaniak.ch/rouge-night-128.mp3\", \"Chillout, Lounge, Relax\"),"+
					"(\"Yes FM Platine\", \"http://rougeplatine.ice.infomaniak.ch/rougeplatine-high.mp3\", \"Electro, House\"),"+
					"(\"Yes FM Reggae\", \"http://rouge-reggae.ice.infomaniak.ch/rouge-reggae-128.mp3\", \"Reggae music\"),"+
					"(\"Yes FM Remix\", \"http://yesfm.ice.infomaniak.ch/yesfm-high.mp3\", \"Hits, Remix\"),"+
					"(\"Yes FM RnB\", \"http://rouge-rnb.ice.infomaniak.ch/rouge-rnb-128.mp3\", \"Hits, RnB\"),"+
					"(\"Yes FM Rock\", \"http://rouge-rockpop.ice.infomaniak.ch/rouge-rockpop-high.mp3\", \"Rock\"),"+
					"(\"Yes FM Sexy\", \"http://rouge-sexy.ice.infomaniak.ch/rouge-sexy-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Show case\", \"http://rouge-showcase.ice.infomaniak.ch/rouge-showcase-128.mp3\", \"Acoustic, Live\"),"+
					"(\"Yes FM Sound Track\", \"http://rouge-soundtrack.ice.infomaniak.ch/rouge-soundtrack-128.mp3\", \"Hits\"),"+
					"(\"Yes FM Suisse\", \"http://rouge-suisse.ice.infomaniak.ch/rouge-suisse-128.mp3\", \"Dance, Swiss, Pop\"),"+
					"(\"Yes FM Sun\", \"http://rouge-sun.ice.infomaniak.ch/rouge-sun-128.mp3\", \"Club, Hits\"),"+
					"(\"Yes FM Teenage\", \"http://rouge-dance.ice.infomaniak.ch/rouge-dance-128.mp3\", \"Hits\"),"+
					"(\"Yes FM UK\", \"http://rouge-uk.ice.infomaniak.ch/rouge-uk-128.mp3\", \"Hits\"),"+
					"(\"Rundfunk FM\", \"http://rundfunk.ice.infomaniak.ch/rundfunk-192.mp3\", \"World music\"),"+
					"(\"Yes FM Urban\", \"http://rouge-urban.ice.infomaniak.ch/rouge-urban-128.mp3\", \"Hip hop, Rap, RnB\"),"+
					"(\"Yes FM USA\", \"http://rouge-us.ice.infomaniak.ch/rouge-us-128.mp3\", \"Hits, Hip hop, Rap, RnB\");";
									
			// Each execSQL call runs a single SQL statement, so the seed data is kept in separate
			// strings executed one by one, after the table exists.
			sqLiteDatabase.execSQL(insertWebradioSQL1);		
			sqLiteDatabase.execSQL(insertWebradioSQL2);
			sqLiteDatabase.execSQL(insertWebradioSQL3);
			// Passes the connection being created, since the outer class has not stored one yet.
			updateOrder(sqLiteDatabase);
		}

		/**
		 * Both version numbers are ignored: an upgrade from any older version drops the table,
		 * losing every favourite flag and order, and rebuilds it from the seed data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase,
				int oldVersion, int newVersion) {

			// IF EXISTS keeps the drop from failing when the table is already missing.
			String buildWebradioSQL = "DROP TABLE IF EXISTS "+ TABLE_WEBRADIO;
			sqLiteDatabase.execSQL(buildWebradioSQL);
						
			// Reuses onCreate on the same connection, so the rebuilt table gets the same schema,
			// seed rows and priority flags as a fresh install.
			onCreate(sqLiteDatabase);
			 
		}
	}
	
}
