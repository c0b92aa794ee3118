package com.fm.android.studentscard.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.fm.android.studentscard.model.MyGeofence;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Μέθοδοι που χρησιμοποιούνται από την δραστηριότητα εμφάνισης του χάρτη.
 */
public class MapUtils {

    // Κλειδί που δείχνει αν έχουν προστεθεί γεωφράγματα
    public static final String GEOFENCES_ADDED_KEY = MapUtils.PACKAGE_NAME + ".GEOFENCES_ADDED_KEY";

    // Ακτίνα οπού πρέπει να είναι ο χρήστης σε σχέση με το γεώφραγμα
    public static final int GEOFENCE_RADIUS_IN_METERS = 30;

    // Κλειδιά στις επιλογές για αποθήκευση στοιχείων χάρτη.
    private static final String PREF_LATITUDE_KEY ="latitude";
    private static final String PREF_LONGITUDE_KEY ="longitude";
    private static final String PREF_ZOOM_KEY ="zoom";

    // Προεπιλεγμένη θέση κάμερας
    // αν δεν υπάρχουν αποθηκευμένες προτιμήσεις.
    private static final float DEFAULT_LATITUDE = 39.664390f;
    private static final float DEFAULT_LONGITUDE = 20.847757f;
    public static final float DEFAULT_ZOOM = 13f;

    // Προεπιλεγμένη θέση πρώτου marker του χάρτη και κεντραρίσματος κάμερας σε περίπτωση
    // που αυτό χρειαστεί.
    public static final LatLng DEFAULT_MARKER =
            new LatLng(39.664390563964844, 20.84775733947754);

    // Ανά πόσο συχνότητα θα πρέπει να ανανεώνεται η τοποθεσία
    public static final int FASTEST_INTERVAL = 1000;
    public static final int UPDATE_INTERVAL = 3000;

    // Πρόθεμα του κλειδιού των γεωφραγμάτων
    private static final String PACKAGE_NAME = "com.google.android.gms.location.Geofence";

    // Διάστημα σε ώρες που θεωρείται πως λήγει ένα geofence
    private static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;
    /**
     * 12 h × 60 × 60 × 1000 = 43,200,000 ms; the long operand keeps the whole product in long
     * arithmetic.
     */
    private static final long GEOFENCE_EXPIRATION_IN_MILLS = GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000;

    /* Εύρος χάρτη σε μέτρα  */
    static final int MAP_RANGE = 5000;

    /* Διαχωρίζει ένα literal κείμενο που αποτελεί συντεταγμένη σε δυο double πραγματικούς στοιχειώδεις αριθμούς */
    public static LatLng parseLatLngFromString(String latitude, String longitude){
        // Throws NumberFormatException on a non-numeric string; nothing is caught here.
        return new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
    }

    // Αποθηκεύει στο κύριο σκέλος των preferences το Zoom, την γεωγραφικό πλάτος και μήκος
    public static void saveCameraState(Context context, CameraPosition cameraPosition) {
        // Narrowed to float because SharedPreferences stores no doubles, so only about 7
        // significant digits survive.
        float longitude = (float)cameraPosition.target.longitude;
        float latitude = (float)cameraPosition.target.latitude;
        float zoom = cameraPosition.zoom;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putFloat(PREF_LONGITUDE_KEY, longitude);
        editor.putFloat(PREF_LATITUDE_KEY,latitude);
        editor.putFloat(PREF_ZOOM_KEY,zoom);

        // apply() writes in the background and reports no failure.
        editor.apply();
    }

    // Ανακτά από το κύριο σκέλος των preferences το Zoom, την γεωγραφικό πλάτος και μήκος.
    public static CameraPosition restoreCameraPosition(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each key falls back on its own, so a partly saved state gives a mix of stored and
        // default values.
        float latitude = preferences.getFloat(PREF_LATITUDE_KEY, DEFAULT_LATITUDE);
        float longitude = preferences.getFloat(PREF_LONGITUDE_KEY, DEFAULT_LONGITUDE);
        float zoom = preferences.getFloat(PREF_ZOOM_KEY, DEFAULT_ZOOM);
        LatLng target = new LatLng(latitude,longitude);

        return new CameraPosition.Builder().target(target).zoom(zoom).build();
    }

    // Καθαρίζει από το κύριο σκέλος των preferences το Zoom, την γεωγραφικό πλάτος και μήκος.
    public static void clearCameraPosition(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // After removal, restoreCameraPosition returns the defaults again.
        editor.remove(PREF_LATITUDE_KEY);
        editor.remove(PREF_LONGITUDE_KEY);
        editor.remove(PREF_ZOOM_KEY);

        editor.apply();
    }

    /* Eπιστρέφει από τον Location Manager την πιο ακριβή τελευταία θέση που αναμετρήθηκε (καλό θα ήταν πριν την κλήση
     * του να έχει ζητηθεί το permission and enabled the location provider) */
    static Location getMyLocation(Context context) {
        // Returns null unless fine or coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager myManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location myLocation = null;

        if (myManager != null){

            // Only enabled providers are asked.
            List<String> providers = myManager.getProviders(true);

            for (String provider : providers) {
                Location currentLocation = myManager.getLastKnownLocation(provider);
                if (currentLocation == null)
                    continue;
                // Keeps the fix with the smallest accuracy radius, whatever its age; the result
                // stays null when no provider has a last known location.
                if (myLocation == null || currentLocation.getAccuracy() < myLocation.getAccuracy()) {
                    myLocation = currentLocation;
                }
            }
        } else {
            return null;
        }

        return  myLocation;
    }

    /* Θα επιστρέψει την απόσταση από ένα σημείο μέχρι την τωρινή μου τοποθεσία */
    public static int getDistanceFromPoint(Context context, String lat, String lon) {

        // The provider string only labels this Location object.
        Location destinationPointLoc = new Location("placeLocation");
        destinationPointLoc.setLongitude(Double.parseDouble(lon));
        destinationPointLoc.setLatitude(Double.parseDouble(lat));
        Location myLocation = getMyLocation(context);

        // -1 means no location was available (no permission, no manager or no fix), distinct from
        // a real distance of 0 m.
        if (myLocation == null)
            return -1;

        // distanceTo gives metres as a float; the cast truncates, e.g. 29.9 becomes 29.
        return (int) myLocation.distanceTo(destinationPointLoc);
    }

    // Ισχύει αν δεν έχει εμφανιστεί ποτέ ("-1") ή αν έχουν περάσει τουλάχιστον δύο ημέρες
    private static boolean isDateValid (String lastDateWasShown) {

        // "-1" marks a place never shown; any other string that fails to parse makes this return
        // false.
        if (lastDateWasShown.equals("-1"))
            return true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date startDate;

        try {
            startDate = sdf.parse(lastDateWasShown);
            Date endDate = Calendar.getInstance().getTime();
            long dateDiff = endDate.getTime() - startDate.getTime();
            // The conversion truncates, so 47 h 59 min counts as 1 day and fails while 48 h
            // passes; a date in the future gives a negative difference and fails.
            if ((TimeUnit.DAYS.convert(dateDiff, TimeUnit.MILLISECONDS)) >= 2)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /* Δημιουργεί και επιστρέφει μια λίστα από geofences βάσει του περιεχομένου της βάσης */
    public static ArrayList<Geofence> getGeofenceList() {
        // The list holds only Geofence objects built from values read here, so it stays usable
        // after the Realm is closed.
        Realm mRealm = Realm.getDefaultInstance();
        ArrayList<Geofence> mGeofenceList= new ArrayList<>();
        // Places with radius 0 get no geofence.
        RealmResults<MyGeofence> results = mRealm.where(MyGeofence.class).
                notEqualTo ("radius", 0).findAll();
        for (MyGeofence geofence :  results) {
            if (isDateValid(geofence.getLastDateShown())) {
                Log.v("Geofence", "Geofence added name: " + geofence.getPlaceName());
                // The place name is the request id, so names must be unique;
                // sendGeofenceNotification finds the place and removes the geofence by this same
                // name.
                mGeofenceList.add(new Geofence.Builder()
                        .setRequestId(geofence.getPlaceName())
                        .setCircularRegion(
                                geofence.getLatitude(),
                                geofence.getLongitude(),
                                geofence.getRadius())
                        .setExpirationDuration(GEOFENCE_EXPIRATION_IN_MILLS)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build());
            }
        }
        mRealm.close();
        return mGeofenceList;
    }
}
