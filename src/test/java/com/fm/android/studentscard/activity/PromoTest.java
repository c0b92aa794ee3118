/*
 * Checks the promotional popup: when it appears after a screen opens, the "show_promo" preference
 * that limits it to one showing, its two link buttons, and that pausing the screen before it shows
 * drops it. Time moves forward through the main looper's idleFor, and the latest popup window
 * recorded by the shadow application tells whether it appeared.
 */
package com.fm.android.studentscard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Default shared preferences, where "show_promo" is read with true as its fallback.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        prefs.edit().putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
    }

    /** Idles the main looper for the given seconds and returns the popup shown by then, if any. */
    private static PopupWindow after(int seconds) {
        // Time adds up across calls, so after(1) following after(9) reaches 10 seconds from
        // launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Returns the latest popup ever recorded, whether or not it still shows, or null if none
        // appeared.
        return shadowOf(Host.app()).getLatestPopupWindow();
    }

    private static void assertOpens(Activity a, PopupWindow promo, int button, String page) {
        // Each link button must start an ACTION_VIEW intent for the given page.
        promo.getContentView().findViewById(button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
    }

    @Test
    public void promoShowsOnceTenSecondsAfterAScreenOpensAndLinksThePages() {
        Activity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        assertNull(after(9));
        // Nothing appears at 9 seconds; at 10 the popup shows and "show_promo" turns false.
        PopupWindow promo = after(1);
        assertTrue(promo.isShowing());
        assertFalse(prefs.getBoolean("show_promo", true));
        assertOpens(places, promo, R.id.popup_facebook, "https://www.facebook.com/FACEBOOK_PAGE_ID");
        assertOpens(places, promo, R.id.popup_instagram, "http://instagram.com/_u/promo_account/");
        Robolectric.buildActivity(DiscountsActivity.class).setup();
        // A second screen and 30 more seconds bring no new popup, because the flag is now false.
        assertSame(promo, after(30));
    }

    @Test
    public void pauseDropsThePromoAndTheDetailScreenShowsItAfterTwentySeconds() throws Exception {
        ActivityController<PlacesActivity> places = Robolectric.buildActivity(PlacesActivity.class).setup();
        after(5);
        // Pausing at 5 seconds keeps the popup from appearing and leaves the flag true.
        places.pause();
        assertNull(after(30));
        assertTrue(prefs.getBoolean("show_promo", true));

        // The detail screen needs the stored place 101.
        Host.storeSamplePlaces();
        Activity detail = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent(Host.app(), PlaceDetailActivity.class).putExtra("placeSelected", 101)).setup().get();
        assertNull(after(19));
        // The detail screen shows the popup at 20 seconds, not 10, with links that differ from
        // those on the places screen.
        PopupWindow promo = after(1);
        assertTrue(promo.isShowing());
        assertFalse(prefs.getBoolean("show_promo", true));
        assertOpens(detail, promo, R.id.popup_facebook, "https://www.facebook.com/100000000000000");
        assertOpens(detail, promo, R.id.popup_instagram, "http://instagram.com/_u/sample_page/");
    }
}
