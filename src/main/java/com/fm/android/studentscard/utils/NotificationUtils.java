/*
 * Builds and posts notifications about a single place, reading Place, Discount and MyGeofence
 * objects from the default Realm. Each send method opens its own Realm instance and closes it on
 * every return path, because the managed objects it reads are only usable while that instance is
 * open. The geofence path also records when the notification was shown and removes that geofence
 * from the location services. The recorded date uses the "yyyy-MM-dd HH:mm:ss" format that
 * MapUtils.getGeofenceList parses to skip places shown less than two days ago. Both send methods
 * post under one fixed notification ID, so a newer notification replaces the one already showing.
 */
package com.fm.android.studentscard.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.activity.PlaceDetailActivity;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.MyGeofence;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.notification.NotificationSchedulerUtils;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Κλάση με μεθόδους δημιουργίας ειδοποιήσεων
 */

public final class NotificationUtils {

    // Αρίθμημα - ταυτοποιητής ειδοποίησης
    private static final int NOTIFICATION_ID = 1;

    // Ταυτότητα κανάλιου ειδοποιήσεων
    private static final String CHANNEL_ID = "channel_01";

    /* Στέλνει μια ειδοποίηση για τυχαίο κατάστημα */
    public static void sendRandomPlaceNotification(Context context, int radius) {
        // The place is chosen by Utility.pickAPlace using the given radius. A null result means
        // nothing to show.
        Realm realm = Realm.getDefaultInstance();
        Place randomPlace = Utility.pickAPlace(realm,context,radius);

        if (randomPlace == null) {
            realm.close();
            return;
        }

        NotificationManager mNotifyManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every early return closes the Realm first, so no instance is left open.
        if (mNotifyManager == null) {
            realm.close();
            return;
        }

        // Πρόθεση για ενεργοποίηση δραστηριότητας Λεπτομειών καταστήματος
        Intent notifyIntent = new Intent(context, PlaceDetailActivity.class);
        // The current time is used as the action so that each intent differs from the last. This
        // keeps request code 0 with FLAG_UPDATE_CURRENT from overwriting an earlier notification's
        // pending intent.
        notifyIntent.setAction(Long.toString(System.currentTimeMillis()));
        notifyIntent.putExtra("placeSelected",randomPlace.getId());

        PendingIntent notifyPendingIntent = PendingIntent.getActivity
                (context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Προσφορές του καταστήματος που επιλέχθηκε· χωρίς προσφορά δεν στέλνεται ειδοποίηση
        RealmResults<Discount> results = realm.where(Discount.class).equalTo("place.id",randomPlace.getId()).findAll();

        // A place with no discounts produces no notification at all.
        if (results == null || results.size() <= 0) {
            realm.close();
            return;
        }

        // Only the first matching discount is shown, even when the place has several.
        String textForNotification = "Προσφορά, " + results.get(0).getDescription();

        // Android >= Oreo should use notification Channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later a notification is only displayed through a channel, so the
            // channel is registered before the notification is built.
            CharSequence name = context.getString(R.string.app_name);
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.students_card_logo);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.students_card_logo) //Το μικρό εικονίδιο
                .setLargeIcon(icon)
                .setContentTitle("Βρίσκεστε κοντα στο κατάστημα " + randomPlace.getName()) // Ο τίτλος
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(textForNotification))
                .setContentText(textForNotification) // Το κείμενο
                .setPriority(NotificationCompat.PRIORITY_DEFAULT); // Προτεραιότητα σε ειδοποίηση

        // Set the intent
        builder.setContentIntent(notifyPendingIntent);

        // Auto-cancel dismisses the notification once the user taps it and opens
        // PlaceDetailActivity.
        builder.setAutoCancel(true);

        // Android >= Oreo should use notification Channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            builder.setChannelId(CHANNEL_ID);

        // NOTIFICATION_ID is shared with sendGeofenceNotification, so this call replaces any
        // notification from either method.
        mNotifyManager.notify(NOTIFICATION_ID, builder.build());

        // The Realm is closed only after randomPlace and results have been read for the last time.
        realm.close();
    }

    /* Στέλνει μια ειδοποίηση για το γεώφραγμα του καταστήματος που δόθηκε */
    public static void sendGeofenceNotification(Context context,String geoName) {
        // geoName is the geofence request ID. MapUtils.getGeofenceList sets that ID to the place
        // name, so it is matched against the "name" field below.
        Realm mRealm = Realm.getDefaultInstance();
        Place placeToShow;
        String title="";

        // A request ID starting with "STATIC" is not a place name. Instead one of two fixed places
        // is shown, and the title gains a prefix.
        if (geoName.startsWith("STATIC")) {
            String[] names = {"Lungolago","Ρεφρέν Music Bar"};
            Random rand = new Random();
            // nextInt(2) returns 0 or 1, which indexes the two-element names array.
            int n = rand.nextInt(2);
            placeToShow = mRealm.where(Place.class).equalTo("name",names[n]).findFirst();
            title = "Βρίσκεσαι κοντά: ";
        } else {
            placeToShow = mRealm.where(Place.class).equalTo("name",geoName).findFirst();
        }

        // A name with no matching Place ends the method without posting a notification.
        if (placeToShow == null) {
            mRealm.close();
            return;
        }

        NotificationManager mNotifyManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyManager == null) {
            mRealm.close();
            return;
        }

        // Πρόθεση για ενεργοποίηση δραστηριότητας Λεπτομειών καταστήματος
        Intent notifyIntent = new Intent(context, PlaceDetailActivity.class);
        notifyIntent.setAction(Long.toString(System.currentTimeMillis()));
        notifyIntent.putExtra("placeSelected",placeToShow.getId());

        PendingIntent notifyPendingIntent = PendingIntent.getActivity
                (context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String textForNotification;

        RealmResults<Discount> results = mRealm.where(Discount.class).equalTo("place.id",placeToShow.getId()).findAll();

        // Without a discount, the place's own notification subtitle becomes the text, so this path
        // still notifies when sendRandomPlaceNotification would not.
        if (results == null || results.size() <= 0 || results.get(0) == null)
            textForNotification = placeToShow.getNotificationSubtitle();
        else {
            textForNotification = results.get(0).getDescription();
        }

        // Android >= Oreo should use notification Channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyManager.createNotificationChannel(mChannel);
        }

        // This notification uses the marker icon and a colorized primary-light colour, which sets
        // it apart from the random-place one.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_main);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_marker_main) //Το μικρό εικονίδιο
                .setColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .setColorized(true)
                .setLargeIcon(icon)
                .setContentTitle(title + placeToShow.getName()) // Ο τίτλος
                .setStyle(new NotificationCompat.BigTextStyle().bigText(textForNotification))
                .setContentText(textForNotification) // Το περιεχόμενο του μηνύματος
                .setPriority(NotificationCompat.PRIORITY_DEFAULT); // Προτεραιότητα σε ειδοποίηση

        // Set the intent
        builder.setContentIntent(notifyPendingIntent);
        builder.setAutoCancel(true);

        // Android >= Oreo should use notification Channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            builder.setChannelId(CHANNEL_ID);

        // The notification is posted before any bookkeeping, so a place with no MyGeofence record
        // is still announced.
        mNotifyManager.notify(NOTIFICATION_ID, builder.build());

        // Record when the notification was shown so the geofence is not
        // added again too soon
        Calendar mCal = Calendar.getInstance();
        // This pattern must match the one MapUtils.isDateValid parses. Otherwise parsing fails and
        // the geofence is never added again.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MyGeofence data = mRealm.where(MyGeofence.class).
                equalTo("placeName",placeToShow.getName()).
                findFirst();
        if (data != null) {
            // Realm only allows changes to a managed object inside a write transaction.
            mRealm.beginTransaction();
            data.setLastDateShown(sdf.format(mCal.getTime()));
            mRealm.commitTransaction();
        }

        // This will remove the geofence from google services
        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);

        // Geofences are removed by request ID, here the name of the place that was shown.
        ArrayList<String> removed = new ArrayList<>();
        removed.add(placeToShow.getName());
        geofencingClient.removeGeofences(removed);

        // Refresh the scheduled notifications
        NotificationSchedulerUtils.refresh(context);

        // Closed last, because placeToShow and data are managed objects that are read up to this
        // point.
        mRealm.close();
    }

    /* Returns whether notifications are enabled */
    public static boolean areNotificationsEnabled(Context context){
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // When the user has never set the preference, notifications count as enabled, because the
        // default is true.
        return sharedPreferences.getBoolean
                (context.getString(R.string.enable_notifications), true);
    }
}
