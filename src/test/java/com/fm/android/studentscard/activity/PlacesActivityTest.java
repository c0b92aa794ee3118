/*
 * Checks the places list screen: promoted places first and the rest in the saved sort order, row
 * texts and colours, opening a place, the distance row appearing once a location is known, and an
 * empty list's message following the sync status. shown reads the adapter, so FilterPopupTest uses
 * it too. Row views are read only after ListScreens.layout has run.
 */
package com.fm.android.studentscard.activity;

import static com.fm.android.studentscard.activity.ListScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.PlacesAdapter;
import com.fm.android.studentscard.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The places list: order, rows, empty message, opening a place. */
@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Place ids, or with counts the numbers of discounts, in the order the list shows them. */
    static List<Integer> shown(PlacesActivity activity, boolean counts) {
        PlacesAdapter adapter = (PlacesAdapter) activity.mRecyclerView.getAdapter();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(counts ? adapter.getItem(i).getDiscounts().size() : adapter.getItem(i).getId());
        }
        return out;
    }

    private static int background(View row) {
        // Throws ClassCastException if the row background is not a plain ColorDrawable.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void listsPromotedFirstThenBySavedOrderAndOpensDetail() throws Exception {
        seed(true, BaseActivity.SORT_BY_DISTANCE);
        PlacesActivity activity = launch(PlacesActivity.class);
        // Places 101 and 103 lead in every sort order (see the name and discount lists below), and
        // row 0 carries the promoted icon and colour, while the rest follow by distance.
        assertEquals(asList(101, 103, 102, 106, 105, 104), shown(activity, false));
        // Row 2 is place 102, which has no promoted icon or colour.
        View first = activity.mRecyclerView.getChildAt(0), third = activity.mRecyclerView.getChildAt(2);
        assertEquals("Lungolago", text(first, R.id.list_item_place_name_textview));
        assertEquals("Καφετέρια", text(first, R.id.list_item_type_textview));
        assertEquals("0.48 km", text(first, R.id.list_item_distance_textview));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ic_promoted).getVisibility());
        assertEquals(activity.getColor(R.color.background_color_promoted), background(first));
        assertEquals(View.GONE, third.findViewById(R.id.ic_promoted).getVisibility());
        assertEquals(activity.getColor(R.color.background_color), background(third));

        third.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tap sends the row's place id, 102, as "placeSelected".
        assertEquals(102, detail.getIntExtra("placeSelected", -1));

        // The places stored by the first seed are still in Realm.
        seed(false, BaseActivity.SORT_BY_NAME);
        assertEquals(asList(101, 103, 106, 104, 102, 105), shown(launch(PlacesActivity.class), false));
        seed(false, BaseActivity.SORT_BY_DISCOUNTS);
        // Counts trace the order: promoted 101 (2) and 103 (0) first, then the others by discount
        // count from high to low, 2, 1, 1, 0.
        assertEquals(asList(2, 0, 2, 1, 1, 0), shown(launch(PlacesActivity.class), true));
    }

    @Test
    public void distanceShowsOnceKnown() throws Exception {
        seed(false, 0);
        // Places are stored before any location is set in this test, and the distance row of row 0
        // is GONE.
        Host.storeSamplePlaces();
        PlacesActivity activity = launch(PlacesActivity.class);
        assertEquals(View.GONE, activity.mRecyclerView.getChildAt(0).findViewById(R.id.distance_layout).getVisibility());
        // The location is set and the places stored again, then idle and a new layout pass let row
        // 0 show its distance.
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.storeSamplePlaces();
        Host.idle();
        layout(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, activity.mRecyclerView.getChildAt(0).findViewById(R.id.distance_layout).getVisibility());
    }

    @Test
    public void emptyListFollowsStatus() throws Exception {
        seed(false, 0);
        // Status 0 gives the plain empty message.
        Utility.setStatus(Host.app(), 0);
        ActivityController<PlacesActivity> screen = Robolectric.buildActivity(PlacesActivity.class).setup();
        PlacesActivity activity = screen.get();
        assertEquals(View.INVISIBLE, activity.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.mEmptyDataSet.getVisibility());
        assertEquals(activity.getString(R.string.empty_places_list), activity.mEmptyDataSet.getText().toString());
        // While the screen is resumed, a status change to 2 updates the message at once.
        Utility.setStatus(activity, 2);
        assertEquals(activity.getString(R.string.empty_places_list_no_network),
                activity.mEmptyDataSet.getText().toString());
        screen.pause();
        Utility.setStatus(activity, 1);
        screen.resume();
        // Status 1 set during pause also gives the plain message after resume.
        assertEquals(activity.getString(R.string.empty_places_list), activity.mEmptyDataSet.getText().toString());
    }
}
