/*
 * Drives the filter and sort popup on both list screens and checks what it saves: the applied
 * Filter rows in Realm, the sort order in preferences, and the list contents. The apply button,
 * R.id.button, saves the checkbox and radio choices and closes the popup. The dismiss button
 * closes it and leaves the saved state as it was, and the next open shows the saved state again.
 * Lists are compared by place id through the shown helpers of the other list tests.
 */
package com.fm.android.studentscard.activity;

import static com.fm.android.studentscard.activity.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.Filter;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The filter and sort popup of the places and discounts lists. */
@RunWith(RobolectricTestRunner.class)
public class FilterPopupTest {

    /**
     * Type names as the filter rows display them; box finds a row by this text.
     */
    private static final String CAFE = "Καφετέρια", BAR = "Μπαρ", FOOD = "Εστιατόριο";

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    private static List<String> applied() {
        List<String> names = new ArrayList<>();
        // Only Filter rows flagged isApplied count, in the order Realm returns them.
        for (Filter f : Realm.getDefaultInstance().where(Filter.class).equalTo("isApplied", true).findAll()) {
            names.add(f.getFilterName());
        }
        return names;
    }

    @Test
    public void placesApplyFiltersAndSortsDismissKeepsAll() throws Exception {
        seed(true, BaseActivity.SORT_BY_DISTANCE);
        PlacesActivity activity = launch(PlacesActivity.class);
        PopupWindow popup = openFilters(activity);
        // No type filter is checked on first open.
        for (String type : asList(CAFE, BAR, FOOD)) assertFalse(box(popup, type).isChecked());
        box(popup, BAR).performClick();
        click(popup, R.id.name_sort_radio);
        click(popup, R.id.button);
        assertFalse(popup.isShowing());
        // Apply saved only the checked type and the chosen sort.
        assertEquals(asList(BAR), applied());
        assertEquals(BaseActivity.SORT_BY_NAME, sortOrder());
        // The bar filter keeps places 106 and 102, ordered by name.
        assertEquals(asList(106, 102), PlacesActivityTest.shown(activity, false));
        // The filtered rows need a new layout pass before getChildAt can return them.
        layout(activity.getWindow().getDecorView());
        View row = activity.mRecyclerView.getChildAt(0);
        assertEquals("Stage Bar", text(row, R.id.list_item_place_name_textview));
        assertEquals(View.GONE, row.findViewById(R.id.ic_promoted).getVisibility());

        popup = openFilters(activity);
        // A reopened popup shows the saved filter and sort, not defaults.
        assertTrue(box(popup, BAR).isChecked());
        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.name_sort_radio)).isChecked());
        box(popup, CAFE).performClick();
        click(popup, R.id.discounts_sort_radio);
        click(popup, R.id.dismiss);
        assertFalse(popup.isShowing());
        // Choices made before dismiss are dropped: the filter, the sort and the list stay as last
        // applied.
        assertEquals(asList(BAR), applied());
        assertEquals(BaseActivity.SORT_BY_NAME, sortOrder());
        assertEquals(asList(106, 102), PlacesActivityTest.shown(activity, false));

        popup = openFilters(activity);
        // Unchecking the only applied type and applying leaves no filter, so all six places return
        // in name order.
        box(popup, BAR).performClick();
        click(popup, R.id.button);
        assertEquals(asList(), applied());
        assertEquals(asList(101, 103, 106, 104, 102, 105), PlacesActivityTest.shown(activity, false));
    }

    @Test
    public void discountsApplyKeepsSavedOrderAndFilters() throws Exception {
        seed(true, BaseActivity.SORT_BY_NAME);
        DiscountsActivity activity = launch(DiscountsActivity.class);
        // Applying with nothing changed keeps the saved name order.
        click(openFilters(activity), R.id.button);
        assertEquals(BaseActivity.SORT_BY_NAME, sortOrder());
        assertEquals(asList(101, 101, 104, 104, 102, 105), DiscountsActivityTest.shown(activity, false));

        PopupWindow popup = openFilters(activity);
        box(popup, FOOD).performClick();
        click(popup, R.id.distance_sort_radio);
        click(popup, R.id.dismiss);
        assertEquals(BaseActivity.SORT_BY_NAME, sortOrder());
        // Dismiss discarded both the food filter and the distance sort.
        assertEquals(asList(), applied());

        popup = openFilters(activity);
        box(popup, FOOD).performClick();
        click(popup, R.id.distance_sort_radio);
        click(popup, R.id.button);
        assertEquals(asList(FOOD), applied());
        assertEquals(BaseActivity.SORT_BY_DISTANCE, sortOrder());
        // Only place 105 keeps a row under the food filter.
        assertEquals(asList(105), DiscountsActivityTest.shown(activity, false));

        // A later change keeps the filter.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Editing a Discount makes the screen reload once Host.idle runs the pending work, and
        // that reload must still apply the saved filter.
        realm.where(Discount.class).findFirst().setDescription("-");
        realm.commitTransaction();
        Host.idle();
        assertEquals(asList(105), DiscountsActivityTest.shown(activity, false));
    }
}
