/*
 * Checks that places and discounts screens that are already open pick up data from later syncs
 * against a local card server. Setup marks the initial setup done and sets STATUS_OK before any
 * screen opens. The test opens both screens empty and syncs from one data file, then another.
 * After each sync it checks item counts and the empty-message views.
 */
package com.fm.android.studentscard.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cardserver.CardServer;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;
import com.fm.android.studentscard.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Open lists show a later sync through their Realm change listeners. */
@RunWith(RobolectricTestRunner.class)
public class ListsLiveUpdateTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
        // Status already OK, so only the change listeners can update the lists.
        Utility.setStatus(Host.app(), StudentsCardSyncUtils.STATUS_OK);
    }

    private static void check(Activity a, int list, int empty, int count) {
        // The empty view must be VISIBLE only when the count is 0, otherwise INVISIBLE.
        RecyclerView rv = a.findViewById(list);
        assertEquals(count, rv.getAdapter().getItemCount());
        assertEquals(count == 0 ? View.VISIBLE : View.INVISIBLE, a.findViewById(empty).getVisibility());
    }

    @Test
    public void openListsFollowSyncs() throws Exception {
        Activity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        Activity discounts = Robolectric.buildActivity(DiscountsActivity.class).setup().get();
        check(places, R.id.recyclerview_places, R.id.recyclerview_places_empty, 0);
        check(discounts, R.id.recyclerview_discounts, R.id.recyclerview_discounts_empty, 0);
        // The server serves places.json, and finally stops it even when an assertion fails.
        CardServer server = Host.startCardServer("places.json");
        try {
            StudentsCardSyncUtils.syncImmediately(Host.app());
            Host.settle();
            // The first sync fills six places and six discount rows.
            check(places, R.id.recyclerview_places, R.id.recyclerview_places_empty, 6);
            check(discounts, R.id.recyclerview_discounts, R.id.recyclerview_discounts_empty, 6);
            // The second data file replaces the first, so the counts drop to 2 and 1: rows from
            // the first sync are removed, not only added to.
            server.setDataFile(new File("stubs/cardserver/places-update.json"));
            StudentsCardSyncUtils.syncImmediately(Host.app());
            Host.settle();
            check(places, R.id.recyclerview_places, R.id.recyclerview_places_empty, 2);
            check(discounts, R.id.recyclerview_discounts, R.id.recyclerview_discounts_empty, 1);
        } finally {
            server.stop();
        }
    }
}
