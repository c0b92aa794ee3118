/*
 * Checks how the sync keeps the Realm store in step with the card server's listing. A first sync
 * stores places, discounts, filters and geofences. A sync against a changed data file replaces
 * them, and a failed sync keeps the old data and sets STATUS_NOT_AVAILABLE. The tests also cover
 * the job service entry point and the handling of null, empty, non-array and incomplete bodies.
 * Each test resets state, opens the default Realm and starts the server on places.json, and
 * tearDown stops the server.
 */
package com.fm.android.studentscard.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cardserver.CardServer;

import com.firebase.jobdispatcher.JobService;
import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.MyGeofence;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.utils.Utility;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The sync stores, replaces and keeps the places, discounts, filters and geofences. */
@RunWith(RobolectricTestRunner.class)
public class StudentsCardSyncTest {

    private CardServer server;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        realm = Realm.getDefaultInstance();
        server = Host.startCardServer("places.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int count(Class<? extends io.realm.RealmModel> cls) {
        return realm.where(cls).findAll().size();
    }

    /**
     * Looks up a geofence by placeName and returns null when there is none.
     */
    private MyGeofence geofence(String name) {
        return realm.where(MyGeofence.class).equalTo("placeName", name).findFirst();
    }

    /**
     * Starts an immediate sync and runs Host.settle() before the caller checks the store.
     */
    private void sync() throws Exception {
        StudentsCardSyncUtils.syncImmediately(Host.app());
        Host.settle();
    }

    @Test
    public void syncStoresThenReplacesAndKeepsDataWhenServerIsDown() throws Exception {
        StudentsCardSyncUtils.initialize(Host.app());
        // initialize is called twice, yet exactly one service must be started. The sleep gives a
        // start that comes after initialize returns time to show up before the services are
        // counted.
        StudentsCardSyncUtils.initialize(Host.app());
        Thread.sleep(300);
        assertEquals(1, shadowOf(Host.app()).getAllStartedServices().size());
        Host.settle();
        // The listing has seven posts (see HelpersTest), but only six places are kept, and id 107
        // is not one of them.
        assertEquals(6, count(Place.class));
        assertNull(realm.where(Place.class).equalTo("id", 107).findFirst());
        assertEquals(6, count(Discount.class));
        // Discounts are linked to their place: place 101 holds two of the six.
        assertEquals(2, realm.where(Place.class).equalTo("id", 101).findFirst().getDiscounts().size());
        assertEquals(3, count(Filter.class));
        // All three filters start out applied.
        assertEquals(3, realm.where(Filter.class).equalTo("isApplied", true).findAll().size());
        assertEquals(9, count(MyGeofence.class));
        // Geofence radii differ: the named place has 30 and STATIC_4 has 500.
        assertEquals(30, geofence("Ταβέρνα Ο Πλάτανος").getRadius());
        assertEquals(500, geofence("STATIC_4").getRadius());
        assertEquals(StudentsCardSyncUtils.STATUS_OK, Utility.getStatus(Host.app()));

        // A relative path, resolved against the working directory. The new file replaces
        // everything: the counts drop to 2 places, 1 discount, 2 filters and 2 geofences. The
        // "Πιτσαρία" filter and the "Pizzeria Ναπολι" geofence appear, and STATIC_2 is gone.
        server.setDataFile(new File("stubs/cardserver/places-update.json"));
        sync();
        assertEquals(2, count(Place.class));
        assertEquals(1, count(Discount.class));
        assertEquals(2, count(Filter.class));
        assertNotNull(realm.where(Filter.class).equalTo("filterName", "Πιτσαρία").findFirst());
        assertEquals(2, count(MyGeofence.class));
        assertNotNull(geofence("Pizzeria Ναπολι"));
        assertNull(geofence("STATIC_2"));

        // With the server stopped the sync fails, so the stored 2 places and 1 discount stay and
        // the status becomes STATUS_NOT_AVAILABLE.
        server.stop();
        sync();
        assertEquals(2, count(Place.class));
        assertEquals(1, count(Discount.class));
        assertEquals(StudentsCardSyncUtils.STATUS_NOT_AVAILABLE, Utility.getStatus(Host.app()));
    }

    @Test
    public void jobServiceSyncs() throws Exception {
        // Starting the job service with the "studentscard-sync" tag runs a full sync and reports
        // the job as finished.
        JobService job = (JobService) Host.runService(new Intent(Host.app(), StudentsCardFirebaseJobService.class)
                .putExtra(JobService.EXTRA_TAG, "studentscard-sync"));
        assertFalse(job.getFinishedJobs().isEmpty());
        assertEquals(6, count(Place.class));
        assertEquals(9, count(MyGeofence.class));
        assertEquals(StudentsCardSyncUtils.STATUS_OK, Utility.getStatus(Host.app()));
    }

    @Test
    public void badOrEmptyBodiesAndRefreshRules() throws Exception {
        Host.storeSamplePlaces();
        // Null and empty bodies leave the six places, six discounts and three filters untouched.
        Utility.setRealmPlacesValuesFromJSON(null, Host.app());
        Utility.setRealmPlacesValuesFromJSON("", Host.app());
        assertEquals(6, count(Place.class));
        assertEquals(6, count(Discount.class));
        assertEquals(3, count(Filter.class));

        // A refresh keeps a geofence's last shown date and adds the fixed ones again.
        realm.beginTransaction();
        geofence("Lungolago").setLastDateShown("-1");
        realm.commitTransaction();
        Host.storeSamplePlaces();
        assertEquals("-1", geofence("Lungolago").getLastDateShown());
        // The count stays at 9, so the fixed geofences are not duplicated by the refresh.
        assertEquals(9, count(MyGeofence.class));

        File notArray = File.createTempFile("posts", ".json");
        notArray.deleteOnExit();
        // The body is a JSON object rather than an array. The status is set to OK first, so the
        // switch to NOT_AVAILABLE can only come from this sync.
        Files.write(notArray.toPath(), "{\"code\":\"rest_no_route\"}".getBytes("UTF-8"));
        server.setDataFile(notArray);
        Utility.setStatus(Host.app(), StudentsCardSyncUtils.STATUS_OK);
        sync();
        assertEquals(StudentsCardSyncUtils.STATUS_NOT_AVAILABLE, Utility.getStatus(Host.app()));

        // A place that lacks a field is not kept half made.
        Files.write(notArray.toPath(), "[{\"show_in_app\":\"true\",\"id\":\"1\",\"place_name\":\"A\"}]".getBytes("UTF-8"));
        // A count of 0 also shows that this sync dropped the earlier places.
        sync();
        assertEquals(0, count(Place.class));
    }
}
