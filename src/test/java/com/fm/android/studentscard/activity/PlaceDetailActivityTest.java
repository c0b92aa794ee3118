/*
 * Checks the place detail screen for two sample places: its texts and view visibility, its one map
 * marker and camera, and the intents its taps start. open launches the screen with the place's id
 * and gets the map through getMapAsync. tap clicks a view and returns the started intent's action
 * and data as one string. The first test also edits the place in Realm mid-test, and a later tap
 * uses the new address.
 */
package com.fm.android.studentscard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.Place;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The place detail screen, its map and its taps. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest {

    /**
     * The trailing space matches the separator tap puts between action and data.
     */
    private static final String VIEW = "android.intent.action.VIEW ";
    /**
     * Set by open; text, shown and tap read it, so each test calls open first.
     */
    private PlaceDetailActivity a;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.storeSamplePlaces();
    }

    /** Opens the place's screen and returns its map once ready. */
    private GoogleMap open(int id) {
        a = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent(Host.app(), PlaceDetailActivity.class).putExtra("placeSelected", id)).setup().get();
        // The one-element array lets the callback hand the map back; if the callback has not run
        // after Host.idle, map[0] is null and the marker check throws.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.idle();
        assertEquals(1, map[0].getMarkers().size());
        return map[0];
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    private String tap(int id) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // An intent without data yields "null" after the space.
        return i.getAction() + " " + i.getData();
    }

    @Test
    public void showsThePlaceItsMapAndActsOnTaps() throws Exception {
        GoogleMap map = open(101);
        assertEquals("Lungolago", text(R.id.title));
        // tv_address holds the distance from the location set in setUp, not the street address.
        assertEquals("0.48 km", text(R.id.tv_address));
        assertEquals("Καφετέρια", text(R.id.tv_type));
        assertEquals("2651012345", text(R.id.tv_phone));
        assertTrue(text(R.id.tv_details_content).startsWith("Καφετέρια δίπλα"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_discounts)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown(R.id.tv_discounts_label));
        assertEquals(View.GONE, shown(R.id.iv_twitter));

        Marker marker = map.getMarkers().get(0);
        // A place with discounts gets the detail marker icon; place 103, without discounts, gets
        // the blue one in the second test.
        assertEquals(R.drawable.ic_marker_details, marker.getIcon().getResourceId());
        assertEquals("Μαρίας Κάλλας 20, Ιωάννινα", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
        // The camera centers on the place's latitude, within 1e-4, at zoom exactly 14.
        assertEquals(39.666621, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertTrue(map.getMapStyle().getJson().contains("\"poi\""));
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());

        assertEquals("android.intent.action.DIAL tel:2651012345", tap(R.id.tv_phone));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The edited address contains '#', and the whole text, hash included, must come back as
        // the map intent's scheme-specific part, read from Realm at tap time.
        realm.where(Place.class).equalTo("id", 101).findFirst().setAddress("Οδός 20 #2");
        realm.commitTransaction();
        a.findViewById(R.id.tv_address).performClick();
        assertEquals("q=Οδός 20 #2+Ιωάννινα", shadowOf(a).getNextStartedActivity().getData().getSchemeSpecificPart());
        // With checkActivities on, an intent no activity resolves throws
        // ActivityNotFoundException, so this tap must not end the test.
        shadowOf(Host.app()).checkActivities(true);
        a.findViewById(R.id.tv_address).performClick();
        shadowOf(Host.app()).checkActivities(false);
        assertEquals("android.intent.action.SENDTO mailto:info@lungolago.example", tap(R.id.iv_mail));
        assertEquals(VIEW + "http://lungolago.example", tap(R.id.iv_website));
        assertEquals(VIEW + "https://www.facebook.com/lungolago.example", tap(R.id.iv_facebook));
        assertEquals(VIEW + "http://instagram.com/_u/lungolago.example", tap(R.id.iv_instagram));
        assertEquals(VIEW + "https://www.tripadvisor.com/lungolago.example", tap(R.id.iv_tripadvisor));

        // Tapping the type finishes the screen and leaves exactly three Filter rows, with only the
        // tapped place's type applied.
        a.findViewById(R.id.tv_type).performClick();
        assertTrue(a.isFinishing());
        assertEquals(3, realm.where(Filter.class).findAll().size());
        for (Filter f : realm.where(Filter.class).findAll()) {
            assertEquals(f.getFilterName().equals("Καφετέρια"), f.isApplied());
        }
        realm.close();
    }

    @Test
    public void placeWithoutDiscountsHidesThemAndUpGoesBack() {
        GoogleMap map = open(103);
        assertEquals(R.drawable.ic_marker_blue, map.getMarkers().get(0).getIcon().getResourceId());
        // Without discounts, both the discount list and its label are GONE.
        assertEquals(View.GONE, shown(R.id.rv_discounts));
        assertEquals(View.GONE, shown(R.id.tv_discounts_label));
        assertEquals(View.GONE, shown(R.id.iv_facebook));
        assertEquals(View.GONE, shown(R.id.iv_instagram));
        assertEquals(VIEW + "https://twitter.com/platanos_example", tap(R.id.iv_twitter));
        // The toolbar's home item finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
