/*
 * Drives the dashboard's two station pages, with all stations at pager item 0 and favourites at
 * item 1, through the search box, the star in each row and the drag-and-tick reordering of
 * favourites. A star pressed on page 0 shows up in the favourites list, and the search filters
 * only the page the pager shows.
 */
package ant.tallaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.tallaLia.R;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	@Test
	public void searchFiltersThePageByNameOrGenre() {
		DashboardActivity d = App.start();
		EditText search = (EditText)d.findViewById(R.id.search);
		ListView all = App.list(d, 0);

		search.setText("srf");
		assertEquals(12, all.getAdapter().getCount());
		// Upper-case "JAZZ" still matches, and Radio SRF 2 Kultur, whose name lacks the word,
		// comes in through its genre.
		search.setText("JAZZ");
		String jazz = App.names(all, 100);
		assertTrue(jazz, jazz.contains("Radio Swiss Jazz") && jazz.contains("Radio SRF 2 Kultur"));
		search.setText("");
		assertEquals(291, all.getAdapter().getCount());

		ListView favs = App.list(d, 1);
		App.row(all, 0).findViewById(R.id.star).performClick();
		((ViewPager)d.findViewById(R.id.pager)).setCurrentItem(1);
		// With the pager on favourites, only that list is filtered: "srf" empties it while page 0
		// keeps all 291 rows.
		search.setText("srf");
		assertEquals(0, favs.getAdapter().getCount());
		assertEquals(291, all.getAdapter().getCount());
		search.setText("hits");
		// "hits" is not in the name NRJ, so the match comes from its genre.
		assertEquals("NRJ", App.names(favs, 10));

		// After a recreation, as on rotation, the search reaches the pages shown.
		d = Robolectric.buildActivity(DashboardActivity.class).setup().recreate().get();
		((EditText)d.findViewById(R.id.search)).setText("srf");
		assertEquals(12, App.list(d, 0).getAdapter().getCount());
	}

	@Test
	public void starsSetAndClearFavourites() throws Exception {
		DashboardActivity d = App.start();
		ViewPager pager = (ViewPager)d.findViewById(R.id.pager);
		ListView all = App.list(d, 0);
		ListView favs = App.list(d, 1);

		App.row(all, 0).findViewById(R.id.star).performClick();
		// The pause keeps the two stars apart in time; the expected order lists the later star,
		// Neo1, first.
		Thread.sleep(5);
		App.row(all, 1).findViewById(R.id.star).performClick();
		assertEquals("Neo1, NRJ", App.names(favs, 10));

		pager.setCurrentItem(1);
		App.row(favs, 0).findViewById(R.id.star).performClick();
		assertEquals("NRJ", App.names(favs, 10));
		App.row(favs, 0).findViewById(R.id.star).performClick();
		assertEquals(0, favs.getAdapter().getCount());
		// Removing the last favourite also takes the pager back to the all-stations page.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void dragAndTickSwapsTwoFavourites() throws Exception {
		DashboardActivity d = App.start();
		ListView all = App.list(d, 0);
		ListView favs = App.list(d, 1);
		// The dragged copy of a row is added as the last child of this container, which the test
		// reads back below.
		RelativeLayout cont = (RelativeLayout)favs.getParent();
		App.row(all, 0).findViewById(R.id.star).performClick();
		((ViewPager)d.findViewById(R.id.pager)).setCurrentItem(1);
		favs.getOnItemLongClickListener().onItemLongClick(favs, App.row(favs, 0), 0, favs.getAdapter().getItemId(0));
		// With a single favourite, the container's last child sits at the top, Y 0.
		assertEquals(0, cont.getChildAt(cont.getChildCount() - 1).getY(), 0);
		Thread.sleep(5);
		App.row(all, 1).findViewById(R.id.star).performClick();

		View first = App.row(favs, 0);
		favs.getOnItemLongClickListener().onItemLongClick(favs, first, 0, favs.getAdapter().getItemId(0));
		View drag = cont.getChildAt(cont.getChildCount() - 1);
		assertEquals("Neo1", App.name(drag));
		// One row height plus 2 px, so the move ends past the second row; a 50 px row gives a move
		// from y 10 to 62.
		float h = first.getHeight() + 2;
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + h, 0));
		// The tick confirms the drop, swapping Neo1 and NRJ.
		drag.findViewById(R.id.tick).performClick();
		assertEquals("NRJ, Neo1", App.names(favs, 10));
	}
}
