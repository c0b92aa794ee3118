/*
 * Declares paired getters and setters for a discount's id, description, day, logo URL and owning
 * place, matching the values Utility.setDiscounts writes.
 */
package io.realm;

import com.fm.android.studentscard.model.Place;

public interface DiscountRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$day();
    public void realmSet$day(String value);
    public String realmGet$discountLogoUrl();
    public void realmSet$discountLogoUrl(String value);
    public Place realmGet$place();
    public void realmSet$place(Place value);
}
