package com.fm.android.studentscard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A circular area around a place (or a STATIC_* point) that triggers a notification, with the
 * date ("yyyy-MM-dd HH:mm:ss") its notification was last shown.
 */
public class MyGeofence extends RealmObject {

    @PrimaryKey
    private String placeName;
    private double latitude;
    private double longitude;
    /** Radius in metres; 0 means no geofence. */
    private int radius;
    private String lastDateShown;

    public String getPlaceName() {
        return placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getLastDateShown() {
        return lastDateShown;
    }

    public void setLastDateShown(String lastDateShown) {
        this.lastDateShown = lastDateShown;
    }
}
