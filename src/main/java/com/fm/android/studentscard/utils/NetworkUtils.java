package com.fm.android.studentscard.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

/**
 * Κλάση που περιέχει μεθόδους δικτύωσης.
 */

public final class NetworkUtils {

    public static String OWM_MESSAGE_CODE = "status_code";

    // Root Domain στο οποίο βρίσκεται η βάση μας
    private static final String SERVER_ADDRESS = "http://cardserver.example";

    // Βάση από όπου ξεκινάει η λήψη δεδομένων
    private static final String STUDENTS_CARD_DATABASE_URL =
            SERVER_ADDRESS + "/wp-json/wp/v2";

    private static final String PLACES_LOGO_BASE_URL = "";

    private static final String DISCOUNTS_LOGO_BASE_URL = "";

    //Κατάληξη για επιλογή πίνακα από την βάση δεδομένων
    private static final String PLACES_TABLE_PARAM = "/posts?per_page=50";

    //Δίνει το URL μίας εικόνας από την διεύθυνσή της.
    public static URL getDiscountLogoUrl(String imageID) {
        // Returns null when the string is not a valid URL; the exception is only printed, so
        // callers must check for null.
        URL url = null;
        try {
            url = new URL(DISCOUNTS_LOGO_BASE_URL + imageID);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;

    }

    //Δίνει το URL μίας εικόνας από την διεύθυνσή της.
    public static URL getPlaceLogoUrl(String imageID) {
        URL url = null;
        try {
            url = new URL(PLACES_LOGO_BASE_URL + imageID);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;

    }

    //Φτιάχνει και επιστρέφει το URL που θα πάρει τον πίνακα με τα υποστηριζόμενα καταστήματα.
    public static URL getPlacesUrl() {
        URL url = null;

        try {
            // The query limits the listing to 50 posts per request.
            url = new URL(STUDENTS_CARD_DATABASE_URL + PLACES_TABLE_PARAM);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * This method returns the entire result from the HTTP response.
     *
     * @param url The URL to fetch the HTTP response from.
     * @return The contents of the HTTP response.
     * @throws IOException Related to network and stream reading
     */
    public static String getResponseFromHttpUrl(URL url) throws IOException {
        // getInputStream throws IOException on connection failure and on HTTP error statuses; it
        // propagates to the caller.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = urlConnection.getInputStream();

            Scanner scanner = new Scanner(in);
            // "\\A" matches only at the start of input, so next() returns the whole body as one
            // token.
            scanner.useDelimiter("\\A");

            boolean hasInput = scanner.hasNext();
            if (hasInput) {
                return scanner.next();
            } else {
                // An empty body gives null rather than "".
                return null;
            }
        } finally {
            // In finally, so the connection is released on both returns and on exceptions.
            urlConnection.disconnect();
        }
    }

}
