/*
 * Checks the discounts list screen: row order for each saved sort order, the texts of a row, the
 * tap that opens a place, and an empty list's message following the sync status. Rows are
 * discounts, so a place with two discounts fills two rows. The shown helper reads the adapter, not
 * the views, so it also covers rows that are not laid out. Each launch follows a ListScreens.seed
 * call that saves the sort order to use.
 */
package com.fm.android.studentscard.activity;

import static com.fm.android.studentscard.activity.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.DiscountsAdapter;
import com.fm.android.studentscard.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The discounts list: order, rows, empty message, opening a place. */
@RunWith(RobolectricTestRunner.class)
public class DiscountsActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Ids of the rows' places, or with counts their numbers of discounts, in list order. */
    static List<Integer> shown(DiscountsActivity activity, boolean counts) {
        DiscountsAdapter adapter = (DiscountsAdapter) activity.mRecyclerView.getAdapter();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(counts ? adapter.getItem(i).getPlace().getDiscounts().size() : adapter.getItem(i).getPlace().getId());
        }
        return out;
    }

    @Test
    public void listsDiscountsBySavedOrderAndOpensPlace() throws Exception {
        seed(true, BaseActivity.SORT_BY_DISTANCE);
        DiscountsActivity activity = launch(DiscountsActivity.class);
        // By distance, place 101 fills rows 1 and 2, so the row checks below read two discounts of
        // the same place, one valid every day and one on a single day.
        assertEquals(asList(102, 101, 101, 105, 104, 104), shown(activity, false));
        View row = activity.mRecyclerView.getChildAt(1);
        assertEquals("Lungolago", text(row, R.id.list_item_place_name_textview));
        assertEquals("20% έκπτωση σε όλους τους καφέδες", text(row, R.id.list_item_description_textview));
        assertEquals("Κάθε Μερα", text(row, R.id.list_item_day_textview));
        assertEquals("Δευτέρα", text(activity.mRecyclerView.getChildAt(2), R.id.list_item_day_textview));

        // Tapping a discount row opens the detail screen of that row's place, 101.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("placeSelected", -1));

        // Places are not stored again: those from the first seed stay in Realm for the next two
        // launches.
        seed(false, BaseActivity.SORT_BY_NAME);
        assertEquals(asList(101, 101, 104, 104, 102, 105), shown(launch(DiscountsActivity.class), false));
        seed(false, BaseActivity.SORT_BY_DISCOUNTS);
        assertEquals(asList(2, 2, 2, 2, 1, 1), shown(launch(DiscountsActivity.class), true));
    }

    @Test
    public void emptyListFollowsStatus() throws Exception {
        // No places are stored, so the list is empty and only the message view shows.
        seed(false, 0);
        Utility.setStatus(Host.app(), 1);
        ActivityController<DiscountsActivity> screen = Robolectric.buildActivity(DiscountsActivity.class).setup();
        DiscountsActivity activity = screen.get();
        assertEquals(View.INVISIBLE, activity.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.tvEmptyDataSet.getVisibility());
        assertEquals(activity.getString(R.string.empty_discount_list), activity.tvEmptyDataSet.getText().toString());
        // The status changes between pause and resume, and the text read after resume reflects
        // status 2.
        screen.pause();
        Utility.setStatus(activity, 2);
        screen.resume();
        assertEquals(activity.getString(R.string.empty_discounts_list_no_network),
                activity.tvEmptyDataSet.getText().toString());
    }
}
