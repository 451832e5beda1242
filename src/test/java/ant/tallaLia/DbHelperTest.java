/*
 * Tests DbHelper's station search and its favourites on the seeded database. Search matches the
 * station name or the genre and keeps the seed order. The favourites list can be filtered by the
 * same query. interchangeFavOrder changes the order only when both ids are existing rows.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import ant.tallaLia.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
	private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

	private String names(Cursor c) {
		StringBuilder sb = new StringBuilder();
		// An empty cursor fails moveToFirst, so it gives "".
		for(boolean row = c.moveToFirst(); row; row = c.moveToNext()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(c.getString(c.getColumnIndex(DbHelper.KEY_RADIO_STATION_NAME)));
		}
		return sb.toString();
	}

	/**
	 * updateRadioFavStatus takes the row id as text.
	 */
	private String id(String station) {
		return "" + db.getRadioId(station);
	}

	@Test
	public void searchMatchesNameOrGenreAndKeepsTheOrder() {
		// "jaz" finds Radio SRF 2 Kultur first, so a match need not be in the name.
		assertTrue(names(db.getAllWebradios("rts")).startsWith("RTS 1, RTS 2, RTS 3, RTS Musique, Argovia Countdown Eui Charts, "));
		assertTrue(names(db.getAllWebradios("jaz")).startsWith("Radio SRF 2 Kultur, JazzAscona Radio, "));

		db.updateRadioFavStatus(id("Radio Swiss Jazz"), "1");
		db.updateRadioFavStatus(id("NRJ"), "1");
		// Only favourites are searched, so NRJ is left out and "rts" finds nothing.
		assertEquals("Radio Swiss Jazz", names(db.getFavoriteWebradios("jazz")));
		assertEquals("", names(db.getFavoriteWebradios("rts")));
	}

	@Test
	public void favouritesFollowTheirOrderAndSwapOnlyExistingRows() throws Exception {
		db.updateRadioFavStatus(id("NRJ"), "1");
		// The pauses keep the updates apart in time, and the list then shows Neo1, set later,
		// before NRJ.
		Thread.sleep(5);
		db.updateRadioFavStatus(id("Neo1"), "1");
		Thread.sleep(5);
		db.updateRadioFavStatus(id("Yes FM"), "1");
		// Clearing the flag takes Yes FM out of the list.
		db.updateRadioFavStatus(id("Yes FM"), "0");
		assertEquals("Neo1, NRJ", names(db.getFavoriteWebradios()));

		// An id with no row, on either side of the swap, leaves the order as it was.
		db.interchangeFavOrder(db.getRadioId("Neo1"), 99999);
		db.interchangeFavOrder(99999, db.getRadioId("Neo1"));
		assertEquals("Neo1, NRJ", names(db.getFavoriteWebradios()));
		db.interchangeFavOrder(db.getRadioId("Neo1"), db.getRadioId("NRJ"));
		assertEquals("NRJ, Neo1", names(db.getFavoriteWebradios()));
	}
}
