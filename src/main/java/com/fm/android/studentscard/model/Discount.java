/*
 * A Realm model row for one discount: its description, logo address, the day it holds and the
 * Place it belongs to, keyed by an integer id. Each public getter and setter delegates to the
 * matching realmGet$ or realmSet$ method, and those read or write the private field.
 */
package com.fm.android.studentscard.model;

import io.realm.DiscountRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A discount offered by a place, with the day it holds (empty for every day). Its getters and
 * setters go through the realmGet$ / realmSet$ accessors Realm uses.
 */
public class Discount extends RealmObject implements DiscountRealmProxyInterface {

    /**
     * Primary key; there is no plain getter or setter, only realmGet$id and realmSet$id.
     */
    @PrimaryKey
    private int id;
    private String description;
    private String day;
    private String discountLogoUrl;
    /**
     * Link back to the owning place.
     */
    private Place place;

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDay() {
        return realmGet$day();
    }

    public void setDay(String day) {
        realmSet$day(day);
    }

    public String getDiscountLogoUrl() {
        return realmGet$discountLogoUrl();
    }

    public void setDiscountLogoUrl(String discountLogoUrl) {
        realmSet$discountLogoUrl(discountLogoUrl);
    }

    public Place getPlace() {
        return realmGet$place();
    }

    public void setPlace(Place place) {
        realmSet$place(place);
    }

    /**
     * Plain field access; every public accessor above funnels through these methods.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public String realmGet$day() {
        return day;
    }

    @Override
    public void realmSet$day(String value) {
        day = value;
    }

    @Override
    public String realmGet$discountLogoUrl() {
        return discountLogoUrl;
    }

    @Override
    public void realmSet$discountLogoUrl(String value) {
        discountLogoUrl = value;
    }

    @Override
    public Place realmGet$place() {
        return place;
    }

    @Override
    public void realmSet$place(Place value) {
        place = value;
    }
}
