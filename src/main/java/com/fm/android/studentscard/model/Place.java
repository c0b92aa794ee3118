/*
 * A Realm model row for one partner place, keyed by an integer id. Most fields are text, including
 * the coordinates and the geofence radius, so callers parse them where numbers are needed. The
 * type field is what the filters match against, and the discounts list holds the Discount rows of
 * the place. Getters and setters read and write the fields directly; the id has no setter and the
 * discount count no getter.
 */
package com.fm.android.studentscard.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A partner place of the card: contact details, links, location, promotion and its discounts.
 */
public class Place extends RealmObject {

    /**
     * Primary key; only readable here, with no setter.
     */
    @PrimaryKey
    private int id;
    /**
     * Shown as the marker title on the home map.
     */
    private String name;
    private String website;
    private String phone;
    /**
     * Text, not a number; MainActivity passes it with the longitude to
     * MapUtils.parseLatLngFromString.
     */
    private String latitude;
    private String longitude;
    private String logoUrl;
    private String fbLink;
    /**
     * Compared with Filter names in the home screen query, so it must equal a filterName to show
     * when that filter is applied.
     */
    private String type;
    private String address;
    private String city;
    private String email;
    private String detailsImageUrl;
    private String description;
    /**
     * Kept as text; nothing in this class converts it.
     */
    private String geofenceRadius;
    private String notificationSubtitle;
    private String instagramLink;
    private String twitterLink;
    private String tripAdvisorLink;
    /** Metres from the user when the place was stored; -1 when unknown. */
    private int lastCalculatedDistance;
    /**
     * Promotion flag with a plain getter and setter.
     */
    private boolean isPromoted;
    /**
     * Set separately; nothing here derives it from the discounts list.
     */
    private int numberOfDiscounts;
    /**
     * The Discount rows of this place; returned as is by getDiscounts, without a copy.
     */
    private RealmList<Discount> discounts;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getFbLink() {
        return fbLink;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDetailsImageUrl() {
        return detailsImageUrl;
    }

    public void setDetailsImageUrl(String detailsImageUrl) {
        this.detailsImageUrl = detailsImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGeofenceRadius() {
        return geofenceRadius;
    }

    public void setGeofenceRadius(String geofenceRadius) {
        this.geofenceRadius = geofenceRadius;
    }

    public String getNotificationSubtitle() {
        return notificationSubtitle;
    }

    public void setNotificationSubtitle(String notificationSubtitle) {
        this.notificationSubtitle = notificationSubtitle;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public void setInstagramLink(String instagramLink) {
        this.instagramLink = instagramLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public String getTripAdvisorLink() {
        return tripAdvisorLink;
    }

    public void setTripAdvisorLink(String tripAdvisorLink) {
        this.tripAdvisorLink = tripAdvisorLink;
    }

    public int getLastCalculatedDistance() {
        return lastCalculatedDistance;
    }

    /**
     * Stores the distance in whole metres; the fraction is dropped.
     */
    public void setLastCalculatedDistance(float lastCalculatedDistance) {
        // The cast truncates toward zero: 152.9f becomes 152, and -1f stays -1, the unknown value.
        this.lastCalculatedDistance = (int) lastCalculatedDistance;
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    /**
     * Not checked against discounts, so the two can differ if only one is updated.
     */
    public void setNumberOfDiscounts(int numberOfDiscounts) {
        this.numberOfDiscounts = numberOfDiscounts;
    }

    public RealmList<Discount> getDiscounts() {
        return discounts;
    }
}
