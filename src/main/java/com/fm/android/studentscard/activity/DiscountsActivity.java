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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.DiscountsAdapter;
import com.fm.android.studentscard.adapters.FiltersAdapter;
import com.fm.android.studentscard.model.Discount;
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
 * Activity which holds the discounts Layout
 */

public class DiscountsActivity extends BaseActivity implements
        DiscountsAdapter.DiscountAdapterOnClickHandler,
        RealmChangeListener<RealmResults<Discount>>,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.recyclerview_discounts)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerview_discounts_empty)
    TextView tvEmptyDataSet;

    private DiscountsAdapter mDiscountsAdapter;

    // applied filters list
    private ArrayList<Filter> filters;

    /**
     * Sort picked in the filter popup. It starts at the saved order, and is written to preferences
     * on Apply.
     */
    private int sort;

    private RealmResults<Discount> discounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this class's fields, RecyclerView and empty view, which the base bind does not
        // cover.
        ButterKnife.bind(this);

        int sortBy = PreferenceManager.
                getDefaultSharedPreferences(this).
                getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);

        // Distance and name sort ascending; number of discounts sorts descending. An unknown value
        // falls back to distance.
        switch (sortBy) {
            case SORT_BY_DISTANCE:
                discounts = realm.where(Discount.class).sort("place.lastCalculatedDistance").findAll();
                break;
            case SORT_BY_NAME:
                discounts = realm.where(Discount.class).sort("place.name").findAll();
                break;
            case SORT_BY_DISCOUNTS:
                discounts = realm.where(Discount.class).sort("place.numberOfDiscounts", Sort.DESCENDING).findAll();
                break;
            default:
                discounts = realm.where(Discount.class).sort("place.lastCalculatedDistance").findAll();
                break;
        }

        // Creates the adapter holding the discounts
        mDiscountsAdapter = new DiscountsAdapter(this, this, discounts);
        // Use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiscountsAdapter);
        // improve performance when you know that changes in content
        // do not change the child layout size in the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // Add an event listener to be notified when the data changes.
        discounts.addChangeListener(this);
        // Update the correct empty view.
        updateEmptyView();
        // Get default shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void showFilterMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) return;
        final View customView = layoutInflater.inflate(R.layout.popup_window_filter, null);
        // creates a pop-up window
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(myLinearLayout, Gravity.CENTER, 0, 0);

        // stores a reference to the recyclerView which holds the places types
        final RecyclerView filterList = customView.findViewById(R.id.filter_list);
        // sets the pop-up window background to rounded corners asset
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.rounded_corners));

        // instantiate applied filters list
        filters = new ArrayList<>();
        // get stored filters from Realm only if they aren't all applied
        if (realm.where(Filter.class).equalTo("isApplied", true).findAll().size() != realm.where(Filter.class).findAll().size()) {
            filters.addAll(realm.where(Filter.class).equalTo("isApplied", true).findAll());
        }

        final FiltersAdapter filtersAdapter = new FiltersAdapter(this, realm.where(Filter.class).findAll());
        // Use a linear layout manager
        filterList.setLayoutManager(new LinearLayoutManager(this));
        filterList.setAdapter(filtersAdapter);
        // improve performance when you know that changes in content
        // do not change the child layout size in the RecyclerView
        filterList.setHasFixedSize(true);

        final RadioButton distanceRadio = customView.findViewById(R.id.distance_sort_radio);
        final RadioButton nameRadio = customView.findViewById(R.id.name_sort_radio);
        final RadioButton discountsRadio = customView.findViewById(R.id.discounts_sort_radio);

        int sortBy = PreferenceManager.
                getDefaultSharedPreferences(this).
                getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);
        sort = sortBy;

        switch (sortBy) {
            case SORT_BY_DISTANCE:
                distanceRadio.setChecked(true);
                break;
            case SORT_BY_NAME:
                nameRadio.setChecked(true);
                break;
            case SORT_BY_DISCOUNTS:
                discountsRadio.setChecked(true);
                break;
            default:
                distanceRadio.setChecked(true);
                break;
        }

        // The three radios are switched by hand: checking one unchecks the other two.
        distanceRadio.setOnClickListener(view -> {
            nameRadio.setChecked(!distanceRadio.isChecked());
            discountsRadio.setChecked(!distanceRadio.isChecked());
            if (distanceRadio.isChecked()) sort = SORT_BY_DISTANCE;
        });

        nameRadio.setOnClickListener(view -> {
            distanceRadio.setChecked(!nameRadio.isChecked());
            discountsRadio.setChecked(!nameRadio.isChecked());
            if (nameRadio.isChecked()) sort = SORT_BY_NAME;
        });

        discountsRadio.setOnClickListener(view -> {
            nameRadio.setChecked(!discountsRadio.isChecked());
            distanceRadio.setChecked(!discountsRadio.isChecked());
            if (discountsRadio.isChecked()) sort = SORT_BY_DISCOUNTS;
        });

        // finds a reference to the button
        Button button = customView.findViewById(R.id.button);
        // on apply button click listener
        button.setOnClickListener(v -> {
            // sets all filters isApplied property to false

            realm.beginTransaction();
            for (Filter filter : realm.where(Filter.class).findAll()) {
                filter.setApplied(false);
            }
            realm.commitTransaction();

            // sets to true the items that the user has selected
            realm.beginTransaction();
            for (Filter filter : filters) {
                filter.setApplied(true);
            }
            realm.commitTransaction();

            // The stored sort is what filterResults reads just below.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(SORT_BY_PREF_KEY, sort).apply();
            // filter the list based on user selection
            filterResults();
            // dismisses the window
            popupWindow.dismiss();
        });

        Button dismiss = customView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(view -> popupWindow.dismiss());

    }

    @Override
    protected void filterResults() {

        RealmQuery placeQuery;

        RealmResults<Filter> appliedFilters = realm.where(Filter.class).equalTo("isApplied", true).findAll();

        // if appliedFilters result set is empty, then return all the places, otherwise
        // return the corresponding ones
        if (appliedFilters.isEmpty()) {
            // No applied filters means all places.
            placeQuery = realm.where(Place.class);
        } else if (appliedFilters.get(0) != null){
            // Builds an OR over types. For applied filters A, B and C, the query is type == A OR
            // type == B OR type == C.
            placeQuery = realm.where(Place.class).equalTo("type", appliedFilters.get(0).getFilterName());

            for (int i = 1; i < appliedFilters.size(); i++) {
                placeQuery.or().equalTo("type", appliedFilters.get(i).getFilterName());
            }
        } else {
            // Returns without touching the adapter, so the current list stays on screen.
            return;
        }

        RealmResults<Place> places = placeQuery.findAll();

        // instantiates places id arraylist
        ArrayList<Integer> placeIds = new ArrayList<>();
        // stores id's of the places found to the appropriate arraylist
        for (Place p : places) {
            placeIds.add(p.getId());
        }

        RealmQuery discountQuery = null;

        // No matching places gives every discount, not an empty list.
        if (placeIds.isEmpty()) discountQuery = realm.where(Discount.class);
        else {
            // Same OR chain on place ids. For ids 3 and 7, the query is place.id == 3 OR place.id
            // == 7.
            discountQuery = realm.where(Discount.class).equalTo("place.id", placeIds.get(0));
            for (int j = 1; j < placeIds.size(); j++) {
                discountQuery.or().equalTo("place.id", placeIds.get(j));
            }
        }

        if (discountQuery != null) {
            int sortBy = PreferenceManager.
                    getDefaultSharedPreferences(this).
                    getInt(SORT_BY_PREF_KEY, SORT_BY_DISTANCE);

            // The change listener moves onto the new results, so later changes keep the filter.
            discounts.removeChangeListener(this);

            switch (sortBy) {
                case SORT_BY_DISTANCE:
                    discounts = discountQuery.sort("place.lastCalculatedDistance").findAll();
                    break;
                case SORT_BY_NAME:
                    discounts = discountQuery.sort("place.name").findAll();
                    break;
                case SORT_BY_DISCOUNTS:
                    discounts = discountQuery.sort("place.numberOfDiscounts", Sort.DESCENDING).findAll();
                    break;
                default:
                    discounts = discountQuery.sort("place.lastCalculatedDistance").findAll();
                    break;
            }
            discounts.addChangeListener(this);
        }

        // The adapter receives the new results and redraws the whole list.
        mDiscountsAdapter.updateData(discounts);
        mDiscountsAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onClick(String filterName) {
        // filters is created in showFilterMenu, and the adapter sending these clicks lives in that
        // popup.
        Filter filter = realm.where(Filter.class).equalTo("filterName", filterName).findFirst();
        if (filter == null) return;
        // Toggles the filter: a second click on the same name removes it again.
        if (!filters.contains(filter)) filters.add(filter);
        else filters.remove(filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with addChangeListener in filterResults, which runs again on resume.
        discounts.removeChangeListener(this);
    }

    /**
     * Shows up a SnackBar bar to inform the user that he has no network connection
     */
    @Override
    protected void showSnackNotConnected() {
        String message = getString(R.string.message_no_connectivity);
        Snackbar snackbar = Snackbar.make(myLinearLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Cause of implementation, when there are no discounts to show in the recyclerview
     * then it shows up an empty view, and provides info about the synchronization process
     */
    private void updateEmptyView() {
        // Status 0 or 1 shows the plain empty message. Status 2 shows the no-network message. Any
        // other status shows no-network only while the network is down.
        if (mDiscountsAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            tvEmptyDataSet.setVisibility(View.VISIBLE);
            int serverStatus = Utility.getStatus(this);

            // get correct message
            int message = R.string.empty_discounts_list_no_network;
            switch (serverStatus) {
                case StudentsCardSyncUtils.STATUS_OK:
                case StudentsCardSyncUtils.STATUS_NOT_AVAILABLE:
                    message = R.string.empty_discount_list;
                    break;
                case StudentsCardSyncUtils.STATUS_NOT_CONNECTED:
                    message = R.string.empty_discounts_list_no_network;
                    break;
                default:
                    /* Server is in an unknown state, the no network message
                     * is kept only if the network is down */
                    if (Utility.networkUp(this)) {
                        message = R.string.empty_discount_list;
                    }
            }
            tvEmptyDataSet.setText(message);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyDataSet.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callback method from {@link DiscountsAdapter.DiscountAdapterOnClickHandler}
     * Place details Activity is launched through that method
     *
     * @param placeId id of the place sent from discounts recycler view adapter
     */
    @Override
    public void onClick(int placeId) {
        Intent intent = new Intent(this, PlaceDetailActivity.class);
        // PlaceDetailActivity reads the place id from the "placeSelected" extra.
        intent.putExtra("placeSelected", placeId);
        startActivity(intent);
    }

    @Override
    public void onChange(@NonNull RealmResults<Discount> results) {
        // The re-sorted results take over the change listener and are shown.
        discounts = results.sort("place.name");
        results.removeChangeListener(this);
        discounts.addChangeListener(this);
        mDiscountsAdapter.updateData(discounts);
        mDiscountsAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the status preference updates the empty view. Other keys are ignored.
        if (key.equals(getString(R.string.pref_status))) {
            updateEmptyView();
        }
    }

    @Override
    int getContentViewId() {
        return R.layout.activity_discounts;
    }


    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_discounts;
    }

}
