/*
 * Drives the first run and the map screen. MainActivity sends a user without the setup flag to
 * InitialSetupActivity. Finishing setup stores INITIAL_SETUP_PREF_KEY, registers geofences only
 * when location is granted, schedules "notification-schedule" and returns to MainActivity.
 * MainActivity then shows place markers and restores the camera it had when it was last destroyed.
 * A further test checks that choosing one category in the filter popup leaves only that category's
 * markers. map() and setupDone() are helpers shared by the tests, and every test starts from
 * Host.reset().
 */
package com.fm.android.studentscard.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cardserver.CardServer;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Gets the GoogleMap through getMapAsync. The one-element array lets the lambda hand the map
     * out, and Host.idle() runs on both sides of the request. m[0] stays null if the callback has
     * not run by the second idle.
     */
    static GoogleMap map(Activity a) {
        GoogleMap[] m = new GoogleMap[1];
        Host.idle();
        ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(g -> m[0] = g);
        Host.idle();
        return m[0];
    }

    /**
     * Reads false when the flag was never written.
     */
    static boolean setupDone() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app()).getBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, false);
    }

    @Test
    public void firstRunSetsUpAndLandsOnTheMapAtTheCameraItLeft() throws Exception {
        CardServer server = Host.startCardServer("places.json");
        try {
            Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.settle();
            // The setup flag is not yet set, so MainActivity finishes itself and starts
            // InitialSetupActivity.
            assertTrue(main.isFinishing());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(InitialSetupActivity.class.getName(), next.getComponent().getClassName());
            Activity setup = Robolectric.buildActivity(InitialSetupActivity.class, next).setup().get();
            // Cancels any existing job first, so the later non-null check proves that finishing
            // setup scheduled it.
            new FirebaseJobDispatcher(new GooglePlayDriver(setup)).cancel("notification-schedule");
            setup.findViewById(R.id.btn_finish_setup).performClick();
            assertTrue(setupDone());
            Host.settle();
            assertEquals(9, GeofencingClient.getRegisteredGeofences().size());
            assertNotNull(FirebaseJobDispatcher.getScheduledJob("notification-schedule"));
            assertTrue(setup.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

            // The flag is set now, so this MainActivity stays open and shows 6 markers.
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            assertFalse(home.get().isFinishing());
            GoogleMap map = map(home.get());
            assertEquals(6, map.getMarkers().size());
            // Moving the camera and then destroying the activity must save this position. The next
            // instance restores target 39.7, 20.9 and zoom 15, within 1e-4.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.7, 20.9), 15)));
            home.pause().stop().destroy();
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertFalse(again.isFinishing());
            CameraPosition camera = map(again).getCameraPosition();
            assertEquals(39.7, camera.target.latitude, 1e-4);
            assertEquals(20.9, camera.target.longitude, 1e-4);
            assertEquals(15, camera.zoom, 1e-4);
        } finally {
            // Stops the server whether the assertions pass or fail.
            server.stop();
        }
    }

    @Test
    public void setupAsksForLocationAndAddsGeofencesOnlyWhenGranted() throws Exception {
        Host.storeSamplePlaces();
        // Runs the flow twice, first denied, then granted. Both runs finish setup and return to
        // MainActivity, but only the granted run registers geofences: 0 against 9.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            InitialSetupActivity setup = Robolectric.buildActivity(InitialSetupActivity.class).setup().get();
            setup.findViewById(R.id.btn_finish_setup).performClick();
            // The permission has not been answered yet, so the click asks for ACCESS_FINE_LOCATION
            // and waits instead of finishing.
            assertFalse(setup.isFinishing());
            assertEquals(ACCESS_FINE_LOCATION, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
            // Answers with the request code of the last permission request, as the system would.
            setup.onRequestPermissionsResult(shadowOf(setup).getLastRequestedPermission().requestCode,
                    new String[]{ACCESS_FINE_LOCATION}, new int[]{result});
            assertTrue(setupDone());
            assertTrue(setup.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
            Host.settle();
            assertEquals(result == PackageManager.PERMISSION_DENIED ? 0 : 9, GeofencingClient.getRegisteredGeofences().size());
        }
    }

    @Test
    public void filterPopupLeavesMarkersOfTheChosenType() throws Exception {
        // Setup is marked done so that MainActivity stays open on the map.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
        Host.storeSamplePlaces();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = map(main);
        assertEquals(6, map.getMarkers().size());
        shadowOf(main).clickMenuItem(R.id.filter_icon);
        Host.idle();
        // The filter menu item opens a popup window. Its content view holds the category list and
        // the apply button.
        View popup = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.filter_list);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.category_text);
            if (type.getText().toString().equals("Μπαρ")) type.performClick();
        }
        popup.findViewById(R.id.button).performClick();
        // After the "Μπαρ" row and then the apply button are clicked, only the two markers with
        // bar titles are left out of six.
        assertEquals(2, map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            assertTrue(marker.getTitle().equals("Ρεφρέν Music Bar") || marker.getTitle().equals("Stage Bar"));
        }
    }
}
