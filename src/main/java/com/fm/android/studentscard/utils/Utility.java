/*
 * Rebuilds the local Realm store from a JSON list of places, then derives geofences and category
 * filters from the stored rows; it also holds small helpers for a saved sync status, a network
 * check, picking a random nearby place and opening social or web links.
 * setRealmPlacesValuesFromJSON drives the rebuild: it wipes places, discounts and filters, stores
 * each visible place with its discounts, then runs initializeGeofences, invalidateOldGeofences,
 * initializeFilters and addStaticGeofences in that order. Each step opens and closes its own
 * default Realm instance, so the steps share only the stored data.
 */
package com.fm.android.studentscard.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.MyGeofence;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {



    /**
     * Null or empty input returns at once and leaves the stored places, discounts and filters
     * untouched; otherwise the three tables are emptied before parsing, while geofences are kept
     * and later pruned or extended.
     */
    public static void setRealmPlacesValuesFromJSON(String places, Context context) throws JSONException{
        Realm  realm = Realm.getDefaultInstance();
        if(places == null || places.length() == 0)
        {
            realm.close();
            return;
        }
        //clear the older places
        realm.beginTransaction();
        realm.delete(Place.class);
        realm.delete(Discount.class);
        realm.delete(Filter.class);
        realm.commitTransaction();

        // Each place commits in its own transaction. A JSONException partway through leaves the
        // earlier places stored, drops the failing place's open transaction and skips the geofence
        // and filter rebuild below.
        try {
            setPlaceDetails(realm,places,context);
        } finally {
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
        //build the geofences from the stored places
        initializeGeofences();
        // Must run after initializeGeofences and before addStaticGeofences: the static geofences
        // carry names that match no place, so this pass deletes them, and adding them last
        // restores them.
        invalidateOldGeofences();

        initializeFilters();

        addStaticGeofences();
    }

    /**
     * Deletes each geofence whose place name no longer matches any stored place, which keeps
     * geofences (and their last shown date) for places that survived the refresh.
     */
    private static void invalidateOldGeofences(){
        Realm  realm = Realm.getDefaultInstance();
        RealmResults<MyGeofence> geofences = realm.where(MyGeofence.class).findAll();
        for(MyGeofence geofence : geofences) {
            RealmResults<Place> places = realm.where(Place.class).equalTo("name",
                    geofence.getPlaceName()).findAll();
            if(places.size() == 0){
                realm.beginTransaction();
                geofence.deleteFromRealm();
                realm.commitTransaction();
            }
        }
        realm.close();
    }

    /**
     * Filter rows were emptied at the start of the refresh, so this creates one filter per
     * distinct place type, each switched on, keyed by the type string.
     */
    private static void initializeFilters(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Place> categories = realm.where(Place.class).distinctValues("type").findAll();
        for(Place place : categories){
            realm.beginTransaction();
            Filter f = realm.createObject(Filter.class,place.getType());
            f.setApplied(true);
            realm.commitTransaction();
        }
        realm.close();
    }

    private static void initializeGeofences() {
        Realm realm = Realm.getDefaultInstance();
        // Get places.
        RealmResults<Place> results = realm.where(Place.class).findAll();
        // A radius or coordinate that does not parse drops the open transaction before the
        // exception leaves.
        try {
            //create a geofence only for places that don't have one yet
            for(Place place : results){
                Log.v("Name 2",place.getName());
                Log.v("Exists",
                        Boolean.toString(realm.where(MyGeofence.class).equalTo("placeName", place.getName()) == null));
                // Only places without a geofence of the same name get one, so an existing geofence
                // keeps its radius and last shown date.
                if(realm.where(MyGeofence.class).equalTo("placeName", place.getName()).findFirst() == null){
                    realm.beginTransaction();
                    MyGeofence geofence = realm.createObject(MyGeofence.class, place.getName());
                    geofence.setLatitude(Double.parseDouble(place.getLatitude()));
                    geofence.setLongitude(Double.parseDouble(place.getLongitude()));
                    // A missing or empty radius falls back to MapUtils.GEOFENCE_RADIUS_IN_METERS;
                    // otherwise the text must be a whole number, e.g. "150" gives 150, while
                    // "150.5" throws NumberFormatException and the finally block cancels the open
                    // transaction.
                    if(place.getGeofenceRadius() == null || place.getGeofenceRadius().equals("")){
                        geofence.setRadius(MapUtils.GEOFENCE_RADIUS_IN_METERS);
                    }
                    else {
                        geofence.setRadius(Integer.parseInt(place.getGeofenceRadius()));
                    }
                    // The last shown date is set two days before the current time, written as
                    // "yyyy-MM-dd HH:mm:ss", so a new geofence starts out as if last shown two
                    // days ago.
                    Calendar now = Calendar.getInstance();
                    now.setTime(new Date());
                    now.add(Calendar.DATE, -2);
                    Date date = now.getTime();
                    String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    Log.v("Date", dateString);
                    geofence.setLastDateShown(dateString);
                    realm.commitTransaction();
                }
            }
        } finally {
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
    }

    /**
     * Adds three fixed geofences in one transaction, but only when both named places exist in the
     * fresh data; otherwise nothing is added and the realm is just closed.
     */
    private static void addStaticGeofences() {
        Realm realm = Realm.getDefaultInstance();
        Place place = realm.where(Place.class).equalTo("name","Lungolago").findFirst();
        Place place2 = realm.where(Place.class).equalTo("name","Ρεφρέν Music Bar").findFirst();
        if(place2 != null) {
            if(place != null) {
                realm.beginTransaction();
                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                now.add(Calendar.DATE, -2);
                Date date = now.getTime();
                String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

                // These names match no place, so they depend on the call order in
                // setRealmPlacesValuesFromJSON to survive each refresh.
                MyGeofence geofence1 = realm.createObject(MyGeofence.class,"STATIC_2");
                geofence1.setLatitude(39.692473);
                geofence1.setLongitude(20.822095);
                geofence1.setLastDateShown(dateString);
                geofence1.setRadius(60);

                MyGeofence geofence2 = realm.createObject(MyGeofence.class, "STATIC_3");
                geofence2.setLatitude(39.622545);
                geofence2.setLongitude(20.860962);
                geofence2.setLastDateShown(dateString);
                geofence2.setRadius(60);

                MyGeofence geofence3 = realm.createObject(MyGeofence.class,"STATIC_4");
                geofence3.setLatitude(39.615404);
                geofence3.setLongitude(20.8313922);
                geofence3.setLastDateShown(dateString);
                geofence3.setRadius(500);
                realm.commitTransaction();
            }
        }
        realm.close();
    }

    /**
     * Runs with the caller's realm and opens one transaction per visible place; a JSONException or
     * NumberFormatException from a missing key or bad id leaves that transaction open for the
     * caller's finally block to cancel.
     */
    private static void setPlaceDetails(Realm realm, String places, Context context) throws  JSONException{
        JSONArray array = new JSONArray(places);
        for (int i =0;i<array.length();i++){
            JSONObject o = array.getJSONObject(i);
            // Entries whose show_in_app value is anything other than "true" are skipped and never
            // stored.
            if(o.getString("show_in_app").equals("true")){
                realm.beginTransaction();
                // The id text becomes the primary key, e.g. "42" gives 42.
                Place place = realm.createObject(Place.class,Integer.parseInt(o.getString("id")));
                place.setName(o.getString("place_name"));
                place.setWebsite(o.getString("website"));
                place.setPhone(o.getString("phone"));
                place.setLatitude(o.getString("latitude"));
                place.setLongitude(o.getString("longitude"));
                JSONObject logoUrl = o.getJSONObject("place_logo");
                place.setLogoUrl(logoUrl.getString("guid"));
                place.setFbLink(o.getString("fb_link"));
                place.setType(o.getString("place_category"));
                place.setAddress(o.getString("address"));
                place.setCity(o.getString("city"));
                place.setEmail(o.getString("email"));
                place.setDetailsImageUrl(o.getString("place_image_url"));
                place.setDescription(o.getString("details"));
                place.setGeofenceRadius(o.getString("geofence_radius"));
                place.setNotificationSubtitle(o.getString("notification_subtitle"));
                place.setInstagramLink(o.getString("instagram_link"));
                place.setTwitterLink(o.getString("twitter_link"));
                place.setTripAdvisorLink(o.getString("trip_advisor_link"));

                // The distance from the user to these coordinates is stored with the place as its
                // last calculated distance.
                float distance = MapUtils.getDistanceFromPoint(context,o.getString("latitude"), o.getString("longitude"));
                place.setLastCalculatedDistance(distance);

                String promoted = o.getString("promoted");
                // Only "true" sets the flag; any other value leaves the place's default untouched.
                if (promoted.equals("true"))
                    place.setPromoted(true);

                // A discounts value that is absent or not an array, such as false, counts as zero
                // discounts.
                if (o.has("discounts") && o.get("discounts") instanceof JSONArray) {
                    JSONArray discountsArray = o.getJSONArray("discounts");
                    setDiscounts(realm, discountsArray, place);
                }
                else {
                    place.setNumberOfDiscounts(0);
                }



                realm.commitTransaction();
            }
        }
    }

    /**
     * Runs inside the transaction opened in setPlaceDetails. Each discount is linked both ways, to
     * its place and in the place's list, and the count equals the array length, e.g. three entries
     * give 3.
     */
    private static void setDiscounts(Realm realm, JSONArray discounts, Place place) throws JSONException {
        for(int i = 0; i < discounts.length(); i++){
            JSONObject o = discounts.getJSONObject(i);
            Discount d = realm.createObject(Discount.class, Integer.parseInt(o.getString("id")));
            d.setDiscountLogoUrl(o.getString("discount_logo_url"));
            d.setDescription(o.getString("description"));
            d.setDay(o.getString("discount_date"));
            d.setPlace(place);
            place.getDiscounts().add(d);
        }
        place.setNumberOfDiscounts(discounts.length());
    }


    /**
     * Returns STATUS_NOT_AVAILABLE when no status has been saved.
     */
    public static int getStatus(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(context.getString(R.string.pref_status), StudentsCardSyncUtils.STATUS_NOT_AVAILABLE);
    }


    /**
     * commit writes synchronously and blocks the caller until the value is stored, instead of the
     * background write that apply would do.
     */
    @SuppressLint("ApplySharedPref")
    public static void setStatus(Context context, int status) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.pref_status), status);
        editor.commit();
    }

    /**
     * Returns false when the connectivity service is unavailable or no network is active, and true
     * while the active network is connected or still connecting.
     */
    public static boolean networkUp(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo network = cm.getActiveNetworkInfo();

        return network != null && network.isConnectedOrConnecting();
    }

    /**
     * Returns null when the user's location is unknown or no place is strictly closer than the
     * limit; a limit of -1 means MapUtils.MAP_RANGE. For example, with limit 500 and places 300 m
     * and 700 m away, only the first qualifies and is returned. The realm must be open while the
     * result is used.
     */
    static Place pickAPlace(Realm realm, Context context, int limit){
        RealmResults<Place> results = realm.where(Place.class).findAll();
        Random rand = new Random();
        List<Place> validPlaces = new ArrayList<>();
        Location myLocation = MapUtils.getMyLocation(context);
        if(myLocation == null){
            return null;
        }
        //keep the places within the limit from the user
        for(Place place : results){
            Location placeLocation = new Location("placeLocation");
            // Stored coordinates are text, so one that does not parse throws NumberFormatException
            // and aborts the pick.
            placeLocation.setLongitude(Double.parseDouble(place.getLongitude()));
            placeLocation.setLatitude(Double.parseDouble(place.getLatitude()));
            float distance = myLocation.distanceTo(placeLocation);
            if(limit == -1){
                limit = MapUtils.MAP_RANGE;
            }
            if(distance < limit)
                validPlaces.add(place);
        }
        if(validPlaces.isEmpty())
            return null;
        return validPlaces.get(rand.nextInt(validPlaces.size()));
    }

    public static void launchFacebook(String facebookId, Context context){
        Intent facebookIntent;
        try
        {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            facebookIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+facebookId));
        }
        catch (Exception e)
        {
            facebookIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+facebookId));
        }
        context.startActivity(facebookIntent);
    }

    public static void launchInstagram(String instagramId, Context context) {
        Uri uri = Uri.parse("http://instagram.com/_u/"+instagramId);
        Intent i = new Intent(Intent.ACTION_VIEW,uri);

        // Restricting the intent to the app's package makes startActivity throw
        // ActivityNotFoundException when the app is absent, which triggers the web profile
        // fallback without "_u".
        i.setPackage("com.instagram.android");

        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/"+instagramId)));
        }
    }

    public static void launchTwitter(String twitter,Context context){
        Intent twittIntent;
        try
        {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            twittIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id="+twitter));
            // Only the app intent gets FLAG_ACTIVITY_NEW_TASK; the web fallback is started without
            // it.
            twittIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        catch (Exception e)
        {
            twittIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"+twitter));
        }

        context.startActivity(twittIntent);
    }

    public static void launchWebsite(String website, Context context){
        String url = website;
        if (!url.startsWith("https://") && !url.startsWith("http://")){
            url = "http://" + url;
        }
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(openUrlIntent);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
