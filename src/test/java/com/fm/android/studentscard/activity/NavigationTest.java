/*
 * Checks the bottom navigation of the three main screens: each screen checks only its own item,
 * and choosing the next item finishes the screen and starts the chosen one.
 */
package com.fm.android.studentscard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
    }

    @Test
    public void bottomNavigationOpensTheChosenScreenAndChecksTheCurrentOne() {
        // The two arrays line up by index, so items[i] is the navigation item of screens[i].
        Class<?>[] screens = {DiscountsActivity.class, PlacesActivity.class, MainActivity.class};
        int[] items = {R.id.navigation_discounts, R.id.navigation_places, R.id.navigation_home};
        // For screen i the next item is (i + 1) % 3: discounts goes to places, places to home, and
        // home wraps to discounts.
        for (int i = 0; i < 3; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            BottomNavigationView nav = a.findViewById(R.id.navigation);
            for (int j = 0; j < 3; j++) assertEquals(i == j, nav.getMenu().findItem(items[j]).isChecked());
            nav.setSelectedItemId(items[(i + 1) % 3]);
            assertTrue(a.isFinishing());
            assertEquals(screens[(i + 1) % 3].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
