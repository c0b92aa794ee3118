/*
 * Helpers shared by the list screen tests. seed writes the preferences the screens read and can
 * store the sample places, and launch builds an activity and lays it out. The popup helpers open
 * the filter popup and find its controls by text or id. Views are measured and laid out at a fixed
 * 1080 by 2400, so getChildAt and the row scan in box find row views.
 */
package com.fm.android.studentscard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.R;

import org.robolectric.Robolectric;


/** Setup shared by the list screen tests: setup done, sample places stored, screens laid out. */
final class ListScreens {

    /** Marks the setup done, saves the sort order and, when asked, stores the sample places. */
    static void seed(boolean places, int sortOrder) throws Exception {
        // commit writes synchronously, so a screen launched right after reads these values.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true)
                .putInt(BaseActivity.SORT_BY_PREF_KEY, sortOrder).commit();
        // With places false, the location and any earlier stored places are left untouched.
        if (!places) return;
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Host.storeSamplePlaces();
    }

    static int sortOrder() {
        // Returns -1 when no sort order is saved.
        return PreferenceManager.getDefaultSharedPreferences(Host.app()).getInt(BaseActivity.SORT_BY_PREF_KEY, -1);
    }

    static <T extends Activity> T launch(Class<T> cls) {
        // setup() takes the activity through create, start and resume before the layout pass.
        T activity = Robolectric.buildActivity(cls).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's filter icon and returns the popup it shows, laid out. */
    static PopupWindow openFilters(Activity activity) {
        // The popup is read back as the latest one recorded by the shadow application, so it must
        // be the one this click opened.
        shadowOf(activity).clickMenuItem(R.id.filter_icon);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        // Laying out the content lets the filter list create its row views for box to scan.
        layout(popup.getContentView());
        return popup;
    }

    static CheckBox box(PopupWindow popup, String type) {
        RecyclerView list = popup.getContentView().findViewById(R.id.filter_list);
        // Only rows that have views are scanned; a type with no such row throws an AssertionError
        // naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.category_text).equals(type)) {
                return list.getChildAt(i).findViewById(R.id.checkbox);
            }
        }
        throw new AssertionError("no filter row " + type);
    }

    static void click(PopupWindow popup, int id) {
        // An id missing from the popup leaves findViewById with null, and the click then throws.
        popup.getContentView().findViewById(id).performClick();
    }
}
