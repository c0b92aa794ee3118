/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: nothing is drawn; the map keeps
 * its markers, camera position, style and UI settings where a run can read them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a {@link SupportMapFragment}, handed out through getMapAsync.
 */
public class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private MapStyleOptions mMapStyle;

    GoogleMap() {
    }

    /**
     * Applies the style and returns true when its JSON parses (a JSON array of style rules);
     * otherwise keeps the current style and returns false. Null resets to the default style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        mMapStyle = style;
        return true;
    }

    /** Returns the style applied last, or null for the default style. */
    public MapStyleOptions getMapStyle() {
        return mMapStyle;
    }

    /** Returns the map's UI settings. */
    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Adds a marker and returns it. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Returns the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** Removes all markers. */
    public void clear() {
        mMarkers.clear();
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.position;
    }

    /** Returns the current camera position (0, 0 at zoom 0 until moved). */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
