package com.fm.android.studentscard.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.FiltersAdapter;
import com.fm.android.studentscard.adapters.PlacesAdapter;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;
import com.fm.android.studentscard.utils.Utility;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * PlacesActivity is responsible of controlling PlacesAdapter and the filtering mechanism
 */

public class PlacesActivity extends BaseActivity implements PlacesAdapter.PlacesAdapterOnClickHandler, RealmChangeListener<RealmResults<Place>>, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Both views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.recyclerview_places)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerview_places_empty)
    TextView mEmptyDataSet;

    private PlacesAdapter mPlacesAdapter;
    /**
     * Live Place results shown by the adapter. filterResults and onChange replace it and move the
     * change listener onto the new results, so onStop detaches it from the results that hold it;
     * filterResults, run on every resume, attaches it again.
     */
    private RealmResults<Place> places;
    /**
     * Pending filter selection of the popup. It is null until showFilterMenu first runs and is
     * toggled by onClick(String). It reaches Realm only when the filter button is pressed.
     */
    private ArrayList<Filter> filters;
    /**
     * Pending sort choice of the popup (0 distance, 1 name, 2 number of discounts). It is saved to
     * SORT_BY_PREF_KEY only by the filter button.
     */
    private int sort;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because ButterKnife looks the ids up in the activity's
        // current content view and this class sets none itself.
        ButterKnife.bind(this);
        // A user with no saved choice gets 0, and any value other than 1 or 2 also falls back to
        // distance order.
        int sortOrder = PreferenceManager
                .getDefaultSharedPreferences(this).getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);

        // displays the places according to the sort order of the user
        // (0: distance, 1: name, 2: number of discounts)
        switch (sortOrder){
            case SORT_BY_DISTANCE:
                // isPromoted is the first sort key in every order, so promoted places always come
                // first and the chosen field only orders places within each group. filterResults
                // and onChange repeat the same keys.
                places = realm.where(Place.class)
                        .sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING)
                        .findAll();
                break;
            case SORT_BY_NAME:
                places = realm.where(Place.class)
                        .sort("isPromoted", Sort.DESCENDING, "name", Sort.ASCENDING)
                        .findAll();
                break;
            case SORT_BY_DISCOUNTS:
                places = realm.where(Place.class)
                        .sort("isPromoted", Sort.DESCENDING, "numberOfDiscounts", Sort.DESCENDING)
                        .findAll();
                break;
            default:
                places = realm.where(Place.class)
                        .sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING)
                        .findAll();
                break;
        }

        // This activity is also the click handler for the rows.
        mPlacesAdapter = new PlacesAdapter(this, this, places);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPlacesAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Add a RealmChangeListener to the RealmResults to update the UI when the underlying data changes
        places.addChangeListener(this);

        // Sets the empty message once at start; filterResults and the change listener update it
        // later.
        updateEmptyView();
        // Lets a change of the status preference refresh the empty message (see
        // onSharedPreferenceChanged).
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }


    @Override
    int getContentViewId() {
        return R.layout.activity_places;
    }

    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_places;
    }


    @Override
    protected void showFilterMenu(){

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);

        // getSystemService may return null, and then no popup is shown.
        if (inflater == null){
            return;
        }

        // Inflated without a parent; the size comes from the PopupWindow arguments instead.
        View popupView = inflater.inflate(R.layout.popup_window_filter, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // Focusable so the popup receives focus and key events, letting back dismiss it.
        boolean focusable = true;

        // create the popup window
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // show the popup window; myLinearLayout is only the anchor, the popup fills the screen and
        // is centered.
        popupWindow.showAtLocation(myLinearLayout, Gravity.CENTER, 0, 0);

        RecyclerView rv = popupView.findViewById(R.id.filter_list);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.rounded_corners));

        // populate the recycler view with the filter names
        filters = new ArrayList<>();
        // When every filter is applied the selection starts empty, matching FiltersAdapter showing
        // all boxes unchecked in that case. Otherwise it starts with the applied ones, e.g. 3 of 5
        // applied gives those 3.
        if (realm.where(Filter.class).equalTo("isApplied", true).findAll().size() != realm.where(Filter.class).findAll().size()){
            filters.addAll(realm.where(Filter.class).equalTo("isApplied", true).findAll());
        }


        // Lists every filter; checkbox taps come back through onClick(String) on this activity.
        FiltersAdapter filtersAdapter = new FiltersAdapter(this, realm.where(Filter.class).findAll());

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(filtersAdapter);
        rv.setHasFixedSize(true);


        final RadioButton distanceRadioButton = popupView.findViewById(R.id.distance_sort_radio);
        final RadioButton nameRadioButton = popupView.findViewById(R.id.name_sort_radio);
        final RadioButton discountsRadioButton = popupView.findViewById(R.id.discounts_sort_radio);


        int sortOrder = PreferenceManager
                .getDefaultSharedPreferences(this).getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);
        // Starts from the saved order, so pressing the filter button without touching a radio
        // button keeps it unchanged.
        sort = sortOrder;

        // set the sort radio buttons according to the saved sort order
        switch (sortOrder){
            case SORT_BY_DISTANCE:
                distanceRadioButton.setChecked(true);
                break;
            case SORT_BY_NAME:
                nameRadioButton.setChecked(true);
                break;
            case SORT_BY_DISCOUNTS:
                discountsRadioButton.setChecked(true);
                break;
            default:
                distanceRadioButton.setChecked(true);
                break;
        }


        // distance radio button click listener -> set the other two radio buttons unchecked
        distanceRadioButton.setOnClickListener(view -> {

            // Whenever this button is checked, the other two are unchecked, keeping the three
            // exclusive.
            nameRadioButton.setChecked(!distanceRadioButton.isChecked());
            discountsRadioButton.setChecked(!distanceRadioButton.isChecked());

            if (distanceRadioButton.isChecked()){
                sort = SORT_BY_DISTANCE;
            }

        });

        // name radio button click listener -> set the other two radio buttons unchecked
        nameRadioButton.setOnClickListener(view -> {

            distanceRadioButton.setChecked(!nameRadioButton.isChecked());
            discountsRadioButton.setChecked(!nameRadioButton.isChecked());

            if (nameRadioButton.isChecked()){
                sort = SORT_BY_NAME;
            }

        });

        // discounts radio button click listener -> set the other two radio buttons unchecked
        discountsRadioButton.setOnClickListener(view -> {

            nameRadioButton.setChecked(!discountsRadioButton.isChecked());
            distanceRadioButton.setChecked(!discountsRadioButton.isChecked());

            if (discountsRadioButton.isChecked()){
                sort = SORT_BY_DISCOUNTS;
            }

        });

        Button btn = popupView.findViewById(R.id.button);
        // click listener to filter button -> dismiss the popup window
        btn.setOnClickListener(view -> {

            // First clears isApplied on every filter, then the second transaction sets it on the
            // selection, so the stored state ends equal to filters. An empty selection leaves none
            // applied, which filterResults treats as showing all places.
            realm.beginTransaction();
            for (Filter f : realm.where(Filter.class).findAll()){
                f.setApplied(false);
            }
            realm.commitTransaction();

            realm.beginTransaction();
            for (Filter f : filters){
                f.setApplied(true);
            }
            realm.commitTransaction();

            // filtering the results according to the chosen categories
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putInt(SORT_BY_PREF_KEY, sort)
                    .apply();
            // The order is saved first because filterResults reads SORT_BY_PREF_KEY back from
            // preferences.
            filterResults();
            popupWindow.dismiss();
        });

        // Dismissing writes nothing, so both the pending filter selection and the sort choice are
        // discarded.
        Button dismiss = popupView.findViewById(R.id.dismiss);
        // click listener to dismiss button -> dismiss the popup window
        dismiss.setOnClickListener(view -> {

            // the filters should remain intact
            popupWindow.dismiss();

        });

    }


    @Override
    protected void filterResults(){
        // Builds type == first OR type == second and so on over the applied filters. Applied "A"
        // and "B" gives places whose type is A or B; no applied filter gives all places.
        final RealmResults<Filter> applied = realm.where(Filter.class)
                .equalTo("isApplied", true)
                .findAll();

        RealmQuery<Place> query;
        if (applied.isEmpty()) {
            query = realm.where(Place.class);
        } else {
            // A missing first filter leaves the current list unchanged.
            if (applied.get(0) == null) {
                return;
            } else {
                // successively building the filter upon retrieved filters, using OR as operator
                query = realm.where(Place.class)
                        .equalTo("type", applied.get(0).getFilterName());
            }

            for (int i = 1; i < applied.size(); i++){
                query.or().equalTo("type", applied.get(i).getFilterName());
            }
        }

        // if the query is not null, display data according to the sort order of the user
        if (query != null) {

            // Same sort keys as onCreate, read from the saved preference.
            int sortOrder = PreferenceManager
                    .getDefaultSharedPreferences(this).getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);

            places.removeChangeListener(this);
            switch (sortOrder){
                case SORT_BY_DISTANCE:
                    places = query.sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING)
                            .findAll();
                    break;
                case SORT_BY_NAME:
                    places = query.sort("isPromoted", Sort.DESCENDING, "name", Sort.ASCENDING)
                            .findAll();
                    break;
                case SORT_BY_DISCOUNTS:
                    places = query.sort("isPromoted", Sort.DESCENDING, "numberOfDiscounts", Sort.DESCENDING)
                            .findAll();
                    break;
                default:
                    places = query.sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING)
                            .findAll();
                    break;
            }
            places.addChangeListener(this);
        }

        // update the PlacesAdapter
        mPlacesAdapter.updateData(places);

        // notify adapter
        mPlacesAdapter.notifyDataSetChanged();
        updateEmptyView();
    }


    @Override
    public void onClick(String filterName){

        // Toggles the named filter in the pending selection only; Realm is not changed here. An
        // unknown name is ignored.
        final Filter f = realm.where(Filter.class)
                .equalTo("filterName", filterName)
                .findFirst();

        // if filter is null, do nothing
        if (f == null) {
            return;
        }

        // if filters does not contain the filter, add it
        if (!filters.contains(f)){
            filters.add(f);
        }
        // else remove it
        else {
            filters.remove(f);
        }
    }


    @Override
    protected void showSnackNotConnected() {

        String text = getString(R.string.message_no_connectivity);
        Snackbar.make(myLinearLayout, text, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Remove the listener.
        places.removeChangeListener(this);
    }

    /**
     * Helper method to update the TextView that displays info for no data, according to the
     * different reasons why the list may be empty.
     */
    private void updateEmptyView() {

        // Counts the adapter's items, so a filter that matches nothing also shows the empty
        // message.
        boolean hasData = (mPlacesAdapter.getItemCount() != 0);

        if (!hasData) {
            // Set the visibility of the list to INVISIBLE and set the visibility of the
            // the TextView to VISIBLE.
            mRecyclerView.setVisibility(View.INVISIBLE);
            mEmptyDataSet.setVisibility(View.VISIBLE);

            // Get saved status and display appropriate message and/or have appropriate action
            // (if status is unknown, present the possible problem, as network down)
            int status = Utility.getStatus(this);

            int messageId;

            // Status 0 and 1 show the plain empty message and 2 the no-network one. Any other
            // status falls back to checking connectivity now.
            switch (status) {
                case StudentsCardSyncUtils.STATUS_OK:
                    messageId = R.string.empty_places_list;
                    break;
                case StudentsCardSyncUtils.STATUS_NOT_AVAILABLE:
                    messageId = R.string.empty_places_list;
                    break;
                case StudentsCardSyncUtils.STATUS_NOT_CONNECTED:
                    messageId = R.string.empty_places_list_no_network;
                    break;
                default:
                    if (!Utility.networkUp(this)){
                        messageId = R.string.empty_places_list_no_network;
                    }
                    else {
                        messageId = R.string.empty_places_list;
                    }
                    break;
            }

            mEmptyDataSet.setText(messageId);
        }

        else {
            // Set the visibility of the list to VISIBLE and set the visibility of the
            // the TextView to INVISIBLE.
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyDataSet.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onClick(int placeId) {

        // The detail screen receives the place id under the extra "placeSelected".
        Intent intent = new Intent(this, PlaceDetailActivity.class)
                .putExtra("placeSelected", placeId);
        startActivity(intent);
    }

    /**
     * Re-sorts the changed results by the saved order, then refreshes the list and the empty
     * message.
     */
    @Override
    public void onChange(@NonNull RealmResults<Place> placeRealmResults) {

        // update the list of places and then notify the adapter
        int sortOrder = PreferenceManager
                .getDefaultSharedPreferences(this).getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);

        switch (sortOrder){
            case SORT_BY_DISTANCE:
                places = placeRealmResults.sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING);
                break;
            case SORT_BY_NAME:
                places = placeRealmResults.sort("isPromoted", Sort.DESCENDING, "name", Sort.ASCENDING);
                break;
            case SORT_BY_DISCOUNTS:
                places = placeRealmResults.sort("isPromoted", Sort.DESCENDING, "numberOfDiscounts", Sort.DESCENDING);
                break;
            default:
                places = placeRealmResults.sort("isPromoted", Sort.DESCENDING, "lastCalculatedDistance", Sort.ASCENDING);
                places.sort("isPromoted");
                break;
        }
        placeRealmResults.removeChangeListener(this);
        places.addChangeListener(this);

        mPlacesAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the status key affects the empty message; other keys are ignored.
        if (key.equals(getString(R.string.pref_status))) {
            updateEmptyView();
        }
    }
}
