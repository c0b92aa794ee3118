/*
 * Exercises the helper classes directly. It covers MapUtils' camera save, restore and clear, its
 * distance lookup and its geofence list, and NetworkUtils' places URL and its fetch from the card
 * server. It also covers the website, Facebook and Instagram launchers with and without the
 * matching app, and the notifications preference. Each test starts from Host.reset().
 */
package com.fm.android.studentscard.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import cardserver.CardServer;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.model.MyGeofence;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/** The helpers that the screens, the sync and the notifications rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Set when the test instance is built, before setUp runs.
     */
    private final Context app = Host.app();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Casts the coordinates to float to keep the strings short, so 39.7 prints as "39.7". The zoom
     * is already a float, so 15 prints as "15.0".
     */
    private static String camera(CameraPosition p) {
        return (float) p.target.latitude + "," + (float) p.target.longitude + "," + p.zoom;
    }

    @Test
    public void mapUtilsKeepCameraMeasureAndListGeofences() {
        // With nothing saved, restoring gives the default position, and clearCameraPosition brings
        // that same default back.
        assertEquals("39.66439,20.847757,13.0", camera(MapUtils.restoreCameraPosition(app)));
        MapUtils.saveCameraState(app, new CameraPosition(new LatLng(39.7, 20.9), 15));
        assertEquals("39.7,20.9,15.0", camera(MapUtils.restoreCameraPosition(app)));
        MapUtils.clearCameraPosition(app);
        assertEquals("39.66439,20.847757,13.0", camera(MapUtils.restoreCameraPosition(app)));

        // This test sets no device location, and the result is -1 both with and without the
        // permission.
        assertEquals(-1, MapUtils.getDistanceFromPoint(app, "39.665621", "20.853142"));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(-1, MapUtils.getDistanceFromPoint(app, "39.665621", "20.853142"));

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (String name : new String[] {"Lungolago", "Closed"}) {
            MyGeofence g = realm.createObject(MyGeofence.class, name);
            g.setLatitude(39.665621);
            g.setLongitude(20.853142);
            // "Lungolago" (9 characters) gets radius 50 and "Closed" (6) gets 0. Only Lungolago is
            // listed, so the list leaves out the entry with zero radius.
            g.setRadius(name.length() > 6 ? 50 : 0);
            g.setLastDateShown("-1");
        }
        realm.commitTransaction();
        realm.close();
        List<Geofence> list = MapUtils.getGeofenceList();
        assertEquals(1, list.size());
        assertEquals("Lungolago", list.get(0).getRequestId());
        assertEquals(50, list.get(0).getRadius(), 0);
    }

    @Test
    public void networkUtilsFetchTheListingFromTheCardServer() throws Exception {
        URL url = NetworkUtils.getPlacesUrl();
        // per_page=50 asks for up to 50 posts. Without it the server falls back to 10. places.json
        // yields 7.
        assertEquals("http://cardserver.example/wp-json/wp/v2/posts?per_page=50", url.toString());
        CardServer server = Host.startCardServer("places.json");
        try {
            assertEquals(7, new JSONArray(NetworkUtils.getResponseFromHttpUrl(url)).length());
            // Any other path answers 404, which the fetch surfaces as an IOException.
            assertThrows(IOException.class, () -> NetworkUtils.getResponseFromHttpUrl(new URL("http://cardserver.example/wp-json/x")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void launchersOpenTheAppOrFallBackToTheWeb() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Utility.launchWebsite("lungolago.example", a);
        assertEquals("http://lungolago.example", shadowOf(a).getNextStartedActivity().getDataString());
        Utility.launchFacebook("lungolago", a);
        assertEquals("https://www.facebook.com/lungolago", shadowOf(a).getNextStartedActivity().getDataString());
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        pm.installPackage(facebook);
        Utility.launchFacebook("lungolago", a);
        assertEquals("fb://page/lungolago", shadowOf(a).getNextStartedActivity().getDataString());

        // Only a browser is installed: Instagram's own intent finds no activity.
        shadowOf(a.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. This filter lets the browser resolve plain http VIEW intents.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, filter);
        Utility.launchInstagram("lungolago", a);
        assertEquals("http://instagram.com/lungolago", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsAreEnabledUntilTurnedOff() {
        // Notifications count as enabled by default and as disabled only after
        // enable_notifications is stored as false.
        assertTrue(NotificationUtils.areNotificationsEnabled(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notifications", false).apply();
        assertFalse(NotificationUtils.areNotificationsEnabled(app));
    }
}
