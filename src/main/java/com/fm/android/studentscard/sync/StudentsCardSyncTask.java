/*
 * Fetches the places JSON over the network, stores it through Utility and records a sync status:
 * OK when storing succeeds, NOT_AVAILABLE when the request throws or the JSON fails to parse.
 */
package com.fm.android.studentscard.sync;

import android.app.Application;
import android.content.Context;

import com.fm.android.studentscard.utils.NetworkUtils;
import com.fm.android.studentscard.utils.Utility;

import java.net.URL;

import org.json.JSONException;

/**
 * Performs the network request for updated StudentsCard, parses the JSON, and
 * inserts the new data into the database.
 */
class StudentsCardSyncTask {

    /**
     * Synchronized on the class, so the job service and the intent service never run two syncs at
     * the same time.
     */
    synchronized static void syncData(Application application) {
        addPlaces(application);
    }

    // get places data
    private static void addPlaces(Context context) {
        String placesJSON = getPlacesJSON(context);
        // A null body stores nothing; when the null came from an exception, getResponse has
        // already set NOT_AVAILABLE.
        if (placesJSON == null) return;
        try {
            Utility.setRealmPlacesValuesFromJSON(placesJSON, context);
            Utility.setStatus(context, StudentsCardSyncUtils.STATUS_OK);
        } catch (JSONException e) {
            Utility.setStatus(context, StudentsCardSyncUtils.STATUS_NOT_AVAILABLE);
            e.printStackTrace();
        }
    }

    private static String getPlacesJSON(Context context) {
        URL url = NetworkUtils.getPlacesUrl();
        return getResponse(context, url);
    }

    private static String getResponse(Context context, URL url) {
        try {
            return NetworkUtils.getResponseFromHttpUrl(url);
        } catch (Exception e) {
            // Every exception, not only I/O errors, becomes a null result plus a NOT_AVAILABLE
            // status.
            Utility.setStatus(context, StudentsCardSyncUtils.STATUS_NOT_AVAILABLE);
            return null;
        }
    }

}
