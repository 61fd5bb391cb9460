/*
 * Robolectric tests of the search results screen and the filter screen. The results list loads
 * pages of ten as it is scrolled, and the sort dialog reloads it in the chosen order. The filter
 * screen saves each choice in SPManagerFilter at once, keyed by list name and row index. When
 * SearchResults gets result code 1001 it reloads with those stored choices. The apply helper calls
 * onActivityResult directly, so filter choices can also be put into SPManagerFilter by hand and
 * their effect on the loaded IDs checked. ids reads the adapter rather than the visible rows, so
 * it covers every loaded page.
 */
package com.mimezo.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.mimezo.user.filter.fragments.*;
import com.mimezo.user.models.Cabs;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.sharedpreferences.SPManagerFilter;
import com.mimezo.user.utility.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTestBase {

	@Test
	public void resultsPageSortFilterAndOpen() {
		SearchResults r = search();
		ListView list = (ListView) r.findViewById(R.id.listSearchResults);
		// The default order matches the price-ascending sort, which also starts with 14 and 9.
		assertEquals("[14, 9, 22, 7, 20, 2, 11, 17, 5, 13]", ids(r));
		View row = list.getChildAt(0);
		assertEquals("Hyundai Xcent", ((TextView) row.findViewById(R.id.textModel)).getText().toString());
		assertEquals("Price: 1000", ((TextView) row.findViewById(R.id.textPrice)).getText().toString());
		// Opening row 2 passes its position and the search's from city to the details screen.
		list.performItemClick(list.getChildAt(2), 2, 2);
		ListingDetailsActivity d = follow(r, ListingDetailsActivity.class);
		assertEquals(2, d.getIntent().getIntExtra("position", -1));
		assertEquals("Delhi", d.getIntent().getStringExtra("from"));

		// Each scroll to the last row loads one more page: 10, then 20, then 25. A further scroll
		// loads nothing and shows "No More Results".
		assertEquals(20, scrollToEnd(list));
		assertEquals(25, scrollToEnd(list));
		assertTrue(ids(r).endsWith(" 8, 21, 23, 10, 15]"));
		assertEquals(25, scrollToEnd(list));
		assertEquals("No More Results", text(r, R.id.txtLoading));

		click(r, R.id.btnFilter);
		IntentForResult f = shadowOf(r).getNextStartedActivityForResult();
		// 1001 is the same request code that apply passes back.
		assertEquals(1001, f.requestCode);
		assertEquals(FilterActivity.class.getName(), f.intent.getComponent().getClassName());
	}

	@Test
	public void sortDialogReloadsInChosenOrder() {
		SearchResults r = search();
		String[] options = r.getResources().getStringArray(R.array.sort_options);
		// first rows: price ascending, price descending, rating descending, rating ascending (unrated first)
		String[] first = { "[14, 9,", "[15, 10,", "[10, 23,", "[8, 11," };
		for (int i = 0; i < 4; i++) {
			click(r, R.id.btnSort);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView sort = (ListView) dialog.findViewById(R.id.listView);
			assertEquals(4, sort.getCount());
			assertEquals(options[i], ((TextView) sort.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
			sort.performItemClick(sort.getChildAt(i), i, i);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertTrue(options[i] + ": " + ids(r), ids(r).startsWith(first[i]));
			// Each sort reloads from the first page, so Home.arrayCabs holds ten cabs again.
			assertEquals(10, Home.arrayCabs.size());
		}
		// back from the filter screen the system calls onStart, then onActivityResult: the sort stays
		r.onStart();
		String reloaded = apply(r);
		assertTrue(reloaded, reloaded.startsWith(first[3]));

		// a reload that fails leaves an empty list; scrolling it asks for no rows it no longer has
		SPManager.putStringValueSP("request_token", "expired");
		click(r, R.id.btnSort);
		ListView sort = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		sort.performItemClick(sort.getChildAt(0), 0, 0);
		ListView list = (ListView) r.findViewById(R.id.listSearchResults);
		list.scrollListBy(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void filterScreenStoresChoicesAndSearchAppliesThem() {
		SearchResults r = search();
		click(r, R.id.btnFilter);
		FilterActivity f = start(FilterActivity.class, shadowOf(r).getNextStartedActivityForResult().intent);
		// Make-model and amenities store the row index as the value, so Honda City in row 2 stores
		// "2".
		assertEquals("Honda City", check(f, 2).getText().toString());
		assertEquals(6, list(f).getCount());
		assertEquals("2", SPManagerFilter.getStringValueFromSP("make_model2"));

		tab(f, R.id.txtSeats, FragmentSeats.class);
		assertEquals("seats 4", check(f, 3).getText().toString());
		// Seats store the seat count instead of the index: row 3 stores "4" and row 5 stores "6".
		assertEquals("4", SPManagerFilter.getStringValueFromSP("seats3"));
		check(f, 5);
		assertEquals("6", SPManagerFilter.getStringValueFromSP("seats5"));
		// Clicking a checked row again unchecks it, and its key is left empty.
		list(f).getChildAt(5).performClick();
		assertEquals("", SPManagerFilter.getStringValueFromSP("seats5"));

		RangeBar bar = (RangeBar) tab(f, R.id.txtPrice, PriceFragment.class).findViewById(R.id.rangebar1);
		// The thumb indices, 2 and 7, are stored as they are under price_start and price_end.
		bar.setThumbIndices(2, 7);
		assertEquals("2-7", SPManagerFilter.getStringValueFromSP("price_start") + "-" + SPManagerFilter.getStringValueFromSP("price_end"));

		tab(f, R.id.txtStarRating, StarRatingFragment.class).findViewById(R.id.checkFourStar).performClick();
		assertTrue(SPManagerFilter.getBooleanValueFromSP("four_star"));
		tab(f, R.id.txtAmenities, AmenitiesFragment.class);
		assertEquals("Air Conditioning", check(f, 0).getText().toString());
		assertEquals("0", SPManagerFilter.getStringValueFromSP("amenities0"));

		tab(f, R.id.txtMakeModel, FragmentMakeModel.class);
		// Coming back to each tab rebuilds its checks, thumbs and labels from the stored values.
		assertTrue(((CheckBox) list(f).getChildAt(2)).isChecked());
		assertFalse(((CheckBox) list(f).getChildAt(1)).isChecked());
		View price = tab(f, R.id.txtPrice, PriceFragment.class);
		assertEquals("7", ((TextView) price.findViewById(R.id.rightIndexValue)).getText().toString());
		assertTrue(((CheckBox) tab(f, R.id.txtStarRating, StarRatingFragment.class).findViewById(R.id.checkFourStar)).isChecked());
		click(f, R.id.btnFilter);
		assertTrue(f.isFinishing());

		// Honda City, 4 seats, AC, four stars, 2000..7000
		assertEquals("[3, 16]", apply(r));

		click(r, R.id.btnFilter);
		f = start(FilterActivity.class, shadowOf(r).getNextStartedActivityForResult().intent);
		tab(f, R.id.txtSeats, FragmentSeats.class);
		// Clear empties every stored choice and goes back to the make-model tab, even when it is
		// pressed on another tab.
		click(f, R.id.btnClearFilter);
		assertEquals(FragmentMakeModel.class, f.getFragmentManager().findFragmentById(R.id.frameFilterData).getClass());
		assertFalse(((CheckBox) list(f).getChildAt(2)).isChecked());
		assertEquals("", SPManagerFilter.getStringValueFromSP("seats3"));
		assertFalse(SPManagerFilter.getBooleanValueFromSP("four_star"));
		assertTrue(apply(r).startsWith("[14, 9, 22,"));
	}

	@Test
	public void filterParametersSent() {
		SearchResults r = search();
		// The array sizes and model IDs stand in for the lists a filter screen would have loaded,
		// because this test writes the choices straight into storage.
		MyApp.arrayMakeModel = new String[6];
		MyApp.arraySeats = new String[15];
		MyApp.arrayAmenities = new String[4];
		FragmentMakeModel.arrayId = new String[] { "1", "2", "3", "4", "5", "6" };
		// models 1 and 6, GPS, price pins 3..5
		put("make_model0", "0");
		put("make_model5", "5");
		put("amenities1", "1");
		put("price_start", "3");
		put("price_end", "5");
		assertEquals("[24, 1]", apply(r));
		// Clearing between cases stops the first case's choices from narrowing the second.
		SPManagerFilter.clearSharedPreferences();
		// 5 and 7 seats checked (the last one counts), luggage carrier, option 5, two or five stars
		put("seats4", "5");
		put("seats6", "7");
		put("amenities2", "2");
		put("amenities3", "3");
		SPManagerFilter.putBooleanValueSP("two_star", true);
		SPManagerFilter.putBooleanValueSP("five_star", true);
		assertEquals("[23, 10]", apply(r));
		SPManagerFilter.clearSharedPreferences();
		assertTrue(apply(r).startsWith("[14, 9, 22,"));
	}

	@Test
	public void smallSearchHasOnePage() {
		Home home = start(Home.class);
		// Jaipur: 2 cabs
		((android.widget.Spinner) home.findViewById(R.id.editFromCity)).setSelection(2);
		type(home, R.id.editToCity, "Agra");
		// pressBook is called directly with a null view instead of clicking the button.
		home.pressBook(null);
		assertEquals(1, MyApp.page);
		SearchResults r = follow(home, SearchResults.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, scrollToEnd((ListView) r.findViewById(R.id.listSearchResults)));
		assertEquals("No More Results", text(r, R.id.txtLoading));
	}

	private static void put(String key, String value) {
		SPManagerFilter.putStringValueSP(key, value);
	}

	/**
	 * This acts as the filter screen returning to SearchResults with code 1001, result code 0 and
	 * no data, and then reads the reloaded IDs.
	 */
	private static String apply(SearchResults r) {
		r.onActivityResult(1001, 0, null);
		return ids(r);
	}

	private static String ids(SearchResults r) {
		ListAdapter a = ((ListView) r.findViewById(R.id.listSearchResults)).getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			ids.add(((Cabs) a.getItem(i)).getCAB_ID());
		return ids.toString();
	}

	/**
	 * Selecting the last row and idling lets the list's scroll handling ask for the next page. The
	 * count it returns is taken after that load.
	 */
	private static int scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getCount();
	}

	/**
	 * Opens a filter tab, checks which fragment now fills the filter frame, and returns that
	 * fragment's view.
	 */
	private static View tab(FilterActivity f, int id, Class<?> fragment) {
		click(f, id);
		android.app.Fragment shown = f.getFragmentManager().findFragmentById(R.id.frameFilterData);
		assertEquals(fragment, shown.getClass());
		return shown.getView();
	}

	private static ListView list(FilterActivity f) {
		View v = f.getFragmentManager().findFragmentById(R.id.frameFilterData).getView();
		ListView l = (ListView) v.findViewById(R.id.listViewMakeModel);
		// Make-model and seats tabs are found under listViewMakeModel; when that is absent the
		// amenities list is used.
		return l != null ? l : (ListView) v.findViewById(R.id.listViewAmenities);
	}

	/** Checks row i of the shown list. */
	private static CheckBox check(FilterActivity f, int i) {
		CheckBox box = (CheckBox) list(f).getChildAt(i);
		// The row must start unchecked and end checked, so calling this on a row that is already
		// checked fails the test.
		assertFalse(box.isChecked());
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(box.isChecked());
		return box;
	}
}
