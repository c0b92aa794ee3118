/*
 * Simulates losing and regaining the network through the shadow ConnectivityManager and a
 * CONNECTIVITY_ACTION broadcast. It then checks what the open screens show: the stored status, the
 * no-connectivity snackbar text, and the empty-list messages of the places and discounts lists.
 * Reconnecting must start StudentsCardSyncIntentService. A second test opens a screen while the
 * network is already down.
 */
package com.fm.android.studentscard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.activity.BaseActivity;
import com.fm.android.studentscard.activity.DiscountsActivity;
import com.fm.android.studentscard.activity.PlacesActivity;
import com.fm.android.studentscard.sync.StudentsCardSyncIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity broadcasts reach the open screen, the status and the empty-list messages. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
    }

    /**
     * Changes only what getActiveNetworkInfo reports and sends nothing, so a screen learns of the
     * change only through broadcast() or by reading the state when it opens.
     */
    private static void setNetwork(boolean up) {
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /**
     * Sets the network, then sends CONNECTIVITY_ACTION so that registered receivers react.
     * Host.idle() follows so that the assertions see the effect.
     */
    private static void broadcast(boolean up) {
        setNetwork(up);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth-first and matches a TextView whose text equals the given text
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean snackbar(Activity a) {
        // Searches from the decor view, so the message is found wherever it sits in the window.
        return shows(a.getWindow().getDecorView(), a.getString(R.string.message_no_connectivity));
    }

    @Test
    public void networkChangesReachOpenScreen() throws Exception {
        Activity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        Activity discounts = Robolectric.buildActivity(DiscountsActivity.class).setup().get();
        // Clears the services started while opening the screens, so the later loop finds the one
        // started by reconnecting.
        shadowOf(Host.app()).clearStartedServices();

        broadcast(false);
        // The status reads 2 while disconnected and 0 once connected again. The snackbar is
        // checked on discounts, the screen opened last.
        assertEquals(2, Utility.getStatus(Host.app()));
        assertTrue(snackbar(discounts));
        assertEquals(places.getString(R.string.empty_places_list_no_network), text(places, R.id.recyclerview_places_empty));
        assertEquals(discounts.getString(R.string.empty_discounts_list_no_network),
                text(discounts, R.id.recyclerview_discounts_empty));

        broadcast(true);
        assertEquals(0, Utility.getStatus(Host.app()));
        assertEquals(places.getString(R.string.empty_places_list), text(places, R.id.recyclerview_places_empty));
        assertEquals(discounts.getString(R.string.empty_discount_list), text(discounts, R.id.recyclerview_discounts_empty));
        Intent sync = null;
        // Polls up to 100 times at 10 ms, about one second in all, because the sync service may
        // start after the broadcast is handled.
        for (int i = 0; i < 100 && sync == null; i++) {
            Thread.sleep(10);
            sync = shadowOf(Host.app()).getNextStartedService();
        }
        assertEquals(StudentsCardSyncIntentService.class.getName(), sync.getComponent().getClassName());
    }

    @Test
    public void screenOpenedWithoutNetworkSaysSo() throws Exception {
        // The network is down before the activity exists and nothing is broadcast, so the screen
        // must read the state itself when it opens.
        setNetwork(false);
        Activity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        Host.idle();
        assertEquals(2, Utility.getStatus(Host.app()));
        assertTrue(snackbar(places));
        assertEquals(places.getString(R.string.empty_places_list_no_network), text(places, R.id.recyclerview_places_empty));
    }
}
