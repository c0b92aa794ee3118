/*
 * Shows the stored places as map markers, limited to the place types whose Filter row is applied,
 * and offers a popup to change those filters and the sort order. onCreate requests the map
 * asynchronously and subscribes to every stored Place; both onMapReady and each change of those
 * places call filterResults, which does nothing until the map has arrived. The popup edits only
 * the pending filters list and sort field; its confirm button writes them to Realm and the
 * preferences, then redraws. The camera position is restored when the map is ready and saved in
 * onPause.
 */
package com.fm.android.studentscard.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.FiltersAdapter;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.notification.NotificationSchedulerUtils;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;
import com.fm.android.studentscard.utils.MapUtils;
import com.fm.android.studentscard.utils.NotificationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Home screen: a map with a marker for each place of the applied filters. It starts the first sync
 * and the notification schedule.
 */
public class MainActivity extends BaseActivity implements OnMapReadyCallback, RealmChangeListener<RealmResults<Place>> {

    /**
     * Null until onMapReady runs; filterResults and onPause both check it, so a pause or a sync
     * before the map arrives is harmless.
     */
    private GoogleMap googleMap;
    /**
     * Every stored place; its change listener redraws the markers after a sync.
     */
    private RealmResults<Place> allPlaces;
    /**
     * Pending filter selection and sort choice of the filter popup, stored only by its button.
     */
    private ArrayList<Filter> filters;
    /**
     * Sort order picked in the popup; it starts as the stored preference and changes only when a
     * radio is clicked.
     */
    private int sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Markers cannot be drawn here; drawing waits for onMapReady.
        mapFragment.getMapAsync(this);

        // Kept in a field so the results live as long as the activity and onDestroy can detach the
        // same listener.
        allPlaces = realm.where(Place.class).findAll();
        allPlaces.addChangeListener(this);

        // Starts the sync, whose writes to Place reach onChange and redraw the markers.
        StudentsCardSyncUtils.initialize(this);
        // The notification schedule starts only when notifications are enabled.
        if (NotificationUtils.areNotificationsEnabled(this)) NotificationSchedulerUtils.initialize(this);
    }

    @Override
    int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Restores the camera saved by onPause before the first markers are drawn.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(MapUtils.restoreCameraPosition(this)));
        filterResults();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause before the map arrives saves nothing, so the last saved position stays.
        if (googleMap != null) MapUtils.saveCameraState(this, googleMap.getCameraPosition());
    }

    @Override
    protected void onDestroy() {
        // Detached before super so no redraw can run on a destroyed activity.
        allPlaces.removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onChange(@NonNull RealmResults<Place> places) {
        // The changed results are not used directly; filterResults queries again with the applied
        // filters.
        filterResults();
    }

    @Override
    protected void showFilterMenu() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_window_filter, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(myLinearLayout, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.rounded_corners));

        // As on the places screen, the selection starts empty when every filter is applied.
        filters = new ArrayList<>();
        RealmResults<Filter> applied = realm.where(Filter.class).equalTo("isApplied", true).findAll();
        // Example: with 5 filters and 2 applied, the selection starts with those 2; with all 5
        // applied it stays empty.
        if (applied.size() != realm.where(Filter.class).findAll().size()) filters.addAll(applied);

        RecyclerView filterList = popupView.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this));
        filterList.setAdapter(new FiltersAdapter(this, realm.where(Filter.class).findAll()));

        final RadioButton[] radios = {popupView.findViewById(R.id.distance_sort_radio),
                popupView.findViewById(R.id.name_sort_radio), popupView.findViewById(R.id.discounts_sort_radio)};
        // SORT_BY_DISTANCE when no sort has been stored yet.
        sort = PreferenceManager.getDefaultSharedPreferences(this).getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);
        // A stored value outside 0 to 2 checks the distance radio, but sort keeps the stored value
        // until a radio is clicked.
        radios[sort >= 0 && sort < radios.length ? sort : SORT_BY_DISTANCE].setChecked(true);
        // Checking one radio unchecks the other two; radios[i] stands for sort order i.
        for (int i = 0; i < radios.length; i++) {
            // A final copy of i for the listener to capture.
            final int order = i;
            radios[i].setOnClickListener(view -> {
                for (RadioButton radio : radios) radio.setChecked(radio == view);
                sort = order;
            });
        }

        popupView.findViewById(R.id.button).setOnClickListener(view -> {
            realm.beginTransaction();
            // Every filter is rewritten: applied only if it is in the selection, so an empty
            // selection unapplies all, which filterResults shows as every place.
            for (Filter f : realm.where(Filter.class).findAll()) f.setApplied(filters.contains(f));
            realm.commitTransaction();
            // Stored after the Realm commit; apply writes the preference in the background.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(SORT_BY_PREF_KEY, sort).apply();
            filterResults();
            popupWindow.dismiss();
        });
        // Closes without writing, so the pending selection is dropped; the next showFilterMenu
        // rebuilds it from Realm.
        popupView.findViewById(R.id.dismiss).setOnClickListener(view -> popupWindow.dismiss());
    }

    /**
     * Draws a marker for each place whose type is applied, or for every place when none is.
     */
    @Override
    protected void filterResults() {
        // Nothing can be drawn before onMapReady.
        if (googleMap == null) return;
        RealmResults<Filter> applied = realm.where(Filter.class).equalTo("isApplied", true).findAll();
        RealmQuery<Place> query = realm.where(Place.class);
        // Builds type == A OR type == B ...; example: applied "Cafe" and "Bar" give type == "Cafe"
        // or type == "Bar", and no applied filter adds no condition, matching every place.
        for (int i = 0; i < applied.size(); i++) {
            if (i > 0) query.or();
            query.equalTo("type", applied.get(i).getFilterName());
        }
        // Removes the previous markers so a redraw never leaves those of unapplied types.
        googleMap.clear();
        for (Place place : query.findAll()) {
            // Latitude and longitude are stored as text and parsed here for the marker position.
            googleMap.addMarker(new MarkerOptions()
                    .position(MapUtils.parseLatLngFromString(place.getLatitude(), place.getLongitude()))
                    .title(place.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_main)));
        }
    }

    @Override
    public void onClick(String filterName) {
        // filterName is the primary key, so at most one filter matches; an unknown name is
        // ignored.
        Filter filter = realm.where(Filter.class).equalTo("filterName", filterName).findFirst();
        if (filter == null) return;
        // Toggles the name in the pending selection: added when absent, removed when present.
        if (!filters.contains(filter)) filters.add(filter);
        else filters.remove(filter);
    }

    @Override
    protected void showSnackNotConnected() {
        // Shown on the layout BaseActivity provides, for a few seconds.
        Snackbar.make(myLinearLayout, getString(R.string.message_no_connectivity), Snackbar.LENGTH_LONG).show();
    }
}
