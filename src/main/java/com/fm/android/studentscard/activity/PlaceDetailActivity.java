/*
 * Shows one place read from the default Realm, using the id in the "placeSelected" extra: its
 * image, contact and social icons, description, distance, discounts and a map marker. onCreate
 * binds the views and loads the place and its discounts first, because the view setup, the camera
 * position and the adapter all read place, hasDiscounts and discounts. The map arrives later
 * through onMapReady, which draws the marker and moves to the cameraPosition computed in onCreate.
 * Click handlers that take a View open the dialer, navigation, mail or social links, and
 * onFilterClick rewrites the applied state of the stored filters before going back. A promo popup
 * is scheduled 20 seconds after opening, until it has been shown once.
 */
package com.fm.android.studentscard.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.PlaceDetailsDiscountsAdapter;
import com.fm.android.studentscard.app.StudentsCard;
import com.fm.android.studentscard.model.Discount;
import com.fm.android.studentscard.model.Filter;
import com.fm.android.studentscard.model.Place;
import com.fm.android.studentscard.utils.ConnectivityReceiver;
import com.fm.android.studentscard.utils.MapUtils;
import com.fm.android.studentscard.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.MessageFormat;
import java.util.Locale;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class PlaceDetailActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OnMapReadyCallback {

    /**
     * Anchor view for the no-connectivity Snackbar.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.container) CoordinatorLayout container;
    @SuppressWarnings("unused") @BindView(R.id.iv_facebook) ImageView mFacebookIcon;
    @SuppressWarnings("unused") @BindView(R.id.iv_instagram) ImageView mInstagramIcon;
    @SuppressWarnings("unused") @BindView(R.id.iv_twitter) ImageView mTwitterIcon;
    @SuppressWarnings("unused") @BindView(R.id.iv_tripadvisor) ImageView mTripAdvisorIcon;
    @SuppressWarnings("unused") @BindView(R.id.tv_address) TextView mAddressTextView;
    @SuppressWarnings("unused") @BindView(R.id.tv_type) TextView mTypeTextView;
    @SuppressWarnings("unused") @BindView(R.id.tv_phone) TextView mPhoneTextView;
    @BindView(R.id.rv_discounts) RecyclerView mRecyclerView;
    @SuppressWarnings("unused") @BindView(R.id.iv_website) ImageView websiteImageView;
    @SuppressWarnings("unused") @BindView(R.id.iv_place_detail) ImageView mPlaceDetailsImageView;
    @SuppressWarnings("unused") @BindView(R.id.iv_mail) ImageView mailImageView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.progress_bar) ProgressBar logoProgressBar;
    @BindView(R.id.view_details_separator) View mSeparatorView;
    @BindView(R.id.tv_details_label) TextView mDetailsLabel;
    @BindView(R.id.tv_details_content) TextView mDetailsContent;
    @BindView(R.id.tv_discounts_label) TextView mDiscountsLabel;

    /**
     * Loaded once in initializeRealmData and read by every view setup step and click handler
     * afterwards.
     */
    private Place place;
    /**
     * Live Realm results for this place's discounts, fed to the adapter. It is assigned only when
     * at least one discount exists, and hasDiscounts records which case applied.
     */
    private OrderedRealmCollection<Discount> discounts;
    private boolean hasDiscounts;
    /**
     * Points at the activity from inside the anonymous Picasso callbacks, where `this` would be
     * the callback.
     */
    private PlaceDetailActivity instance = this;
    /**
     * Opened in initializeRealmData and closed in onDestroy; place and discounts are Realm objects
     * and stay readable only while it is open.
     */
    private Realm realm;
    private GoogleMap googleMap;
    private CameraPosition cameraPosition;
    /**
     * Created only when the promo is still pending; onPause empties its queue.
     */
    private Handler handler;
    private PlaceDetailsDiscountsAdapter mDiscountsAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in transition; onBackPressed plays the reverse pair on exit.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.activity_place_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The map loads asynchronously and is delivered to onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Must run before the calls below, since they read place, hasDiscounts and discounts.
        initializeRealmData();
        initializeViews();
        initializeCamera();
        mDiscountsAdapter = new PlaceDetailsDiscountsAdapter(this, discounts);
        initializeRecyclerView();
        initializeToolbar();

        // "show_promo" defaults to true and is cleared only after the popup actually appears. If
        // the activity pauses before 20 seconds, onPause drops the callback and the next visit
        // schedules it again.
        final boolean shouldShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_promo", true);
        if (shouldShow) {
            handler = new Handler();
            handler.postDelayed(() -> {
                showPromo();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_promo", false).apply();
            }, 20000L);
        }
    }

    /**
     * Registers this activity with StudentsCard each time it comes to the foreground, so
     * onNetworkConnectionChanged receives connectivity changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        StudentsCard.getInstance().setConnectivityListener(this);
    }

    /**
     * A missing extras bundle or key leaves id at 0, and findFirst then yields the place stored
     * under id 0 or null. The discount count decides hasDiscounts, and the same query is repeated
     * to keep the results.
     */
    private void initializeRealmData() {
        int id = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("placeSelected", 0);
        }
        realm = Realm.getDefaultInstance();
        place = realm.where(Place.class).equalTo("id", id).findFirst();
        // show discounts if they exist
        if (realm.where(Discount.class).equalTo("place.id", id).findAll().size() != 0) {
            discounts = realm.where(Discount.class).equalTo("place.id", id).findAll();
            hasDiscounts = true;
        } else {
            hasDiscounts = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remove any previous callbacks for the popup.
        if (handler != null) {
            // A null token removes every pending callback and message, so the promo cannot pop up
            // over another screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in initializeRealmData; the place and discount objects become
        // invalid after this.
        realm.close();
    }

    /**
     * Inflates the promo layout at the sizes from dimens and centers it over my_linear_layout. The
     * focusable flag in the PopupWindow constructor lets it take touches and the back key. Its
     * buttons open the app's own Facebook or Instagram pages or dismiss it. Nothing is shown if
     * the inflater service is unavailable.
     */
    @SuppressWarnings("WeakerAccess")
    public void showPromo() {
        LinearLayout mainView = findViewById(R.id.my_linear_layout);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View popupView = inflater.inflate(R.layout.popup_promo, null);
        int width = (int) getResources().getDimension(R.dimen.popup_ad_width);
        int height = (int) getResources().getDimension(R.dimen.popup_ad_height);
        PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setElevation(10f);
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        popupView.findViewById(R.id.popup_facebook).setOnClickListener(view -> launchStudentsCardFacebook());
        popupView.findViewById(R.id.popup_instagram).setOnClickListener(view -> launchStudentsCardInstagram());
        popupView.findViewById(R.id.add_popup_dismiss).setOnClickListener(v -> popupWindow.dismiss());
    }

    /**
     * Parses the stored coordinate strings as floats; a non-numeric value throws
     * NumberFormatException. The target is 0.001 degrees north of the place, so the marker sits
     * below the map's center: a latitude of 44.8150 gives a target of 44.8160. The zoom level is
     * 14.
     */
    private void initializeCamera() {
        float latitude = Float.parseFloat(place.getLatitude());
        float longitude = Float.parseFloat(place.getLongitude());
        cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude + 0.001f, longitude))
                .zoom(14)
                .build();
    }

    /**
     * Hides the action bar's own title and writes the place name into the toolbar's custom title
     * view, with ic_back as the up arrow.
     */
    private void initializeToolbar() {
        if(getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        TextView titleTextView = toolbar.findViewById(R.id.title);
        titleTextView.setText(place.getName());
    }

    private void initializeRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiscountsAdapter);
        // Tells the RecyclerView that content changes do not alter its size, which lets it skip a
        // relayout on those changes.
        mRecyclerView.setHasFixedSize(true);
    }

    private void initializeViews() {
        // Uses the details image when its URL is non-empty and falls back to the logo otherwise.
        // Either way, a failed load shows ic_no_image. The progress bar is hidden when the load ends.
        if (place.getDetailsImageUrl().length() != 0) {
            Picasso.with(this)
                    .load(place.getDetailsImageUrl()).into(mPlaceDetailsImageView, new Callback() {
                @Override
                public void onSuccess() {
                    logoProgressBar.setVisibility(View.GONE);
                }
                @Override
                public void onError() {
                    logoProgressBar.setVisibility(View.GONE);
                    Picasso.with(instance).load(R.drawable.ic_no_image).into(mPlaceDetailsImageView);
                }
            });
        } else {
            Picasso.with(this)
                    .load(place.getLogoUrl()).into(mPlaceDetailsImageView, new Callback() {
                @Override
                public void onSuccess() {
                    logoProgressBar.setVisibility(View.GONE);
                }
                @Override
                public void onError() {
                    logoProgressBar.setVisibility(View.GONE);
                    Picasso.with(instance).load(R.drawable.ic_no_image).into(mPlaceDetailsImageView);
                }
            });
        }
        // mail image view
        if (place.getEmail() == null || place.getEmail().trim().length() == 0) {
            // The same null-or-blank test repeats for every link below. A view set to GONE
            // receives no clicks, so each icon handler runs only when its value has text.
            mailImageView.setVisibility(View.GONE);
        }
        // website image view
        if (place.getWebsite() == null || place.getWebsite().trim().length() == 0) {
            websiteImageView.setVisibility(View.GONE);
        }
        // facebook image view
        if (place.getFbLink() == null || place.getFbLink().trim().length() == 0) {
            mFacebookIcon.setVisibility(View.GONE);
        }
        // instagram image view
        if (place.getInstagramLink() == null || place.getInstagramLink().trim().length() == 0) {
            mInstagramIcon.setVisibility(View.GONE);
        }
        // twitter image view
        if (place.getTwitterLink() == null || place.getTwitterLink().trim().length() == 0) {
            mTwitterIcon.setVisibility(View.GONE);
        }
        // trip advisor image view
        if (place.getTripAdvisorLink() == null || place.getTripAdvisorLink().trim().length() == 0) {
            mTripAdvisorIcon.setVisibility(View.GONE);
        }
        // place details
        if (place.getDescription() == null || place.getDescription().trim().length() == 0) {
            // A missing or blank description hides the label, separator and text together, so no
            // empty section is left behind.
            mDetailsLabel.setVisibility(View.GONE);
            mSeparatorView.setVisibility(View.GONE);
            mDetailsContent.setVisibility(View.GONE);
        }
        // discounts
        if (!hasDiscounts) {
            // Without discounts, both the list and its heading are hidden.
            mRecyclerView.setVisibility(View.GONE);
            mDiscountsLabel.setVisibility(View.GONE);
        }
        // details texts
        mDetailsContent.setText(place.getDescription());
        // distance
        float meters = MapUtils.getDistanceFromPoint(this, place.getLatitude(), place.getLongitude());
        // Converts meters to kilometers and formats them with two decimals. Locale.US keeps a dot
        // as the separator: 1534 m becomes 1.534, shown as "1.53" inside distance_format.
        float kilometers = meters / 1000.0f;
        mAddressTextView.setText(getResources().getString(R.string.distance_format, String.format(Locale.US, "%.2f", kilometers)));
        mTypeTextView.setText(place.getType());
        // write the telephone
        mPhoneTextView.setText(place.getPhone());
    }

    /**
     * Sends the place's Facebook link to Utility.launchFacebook.
     */
    public void onFacebookIconClick(View view) {
        Utility.launchFacebook(place.getFbLink(), this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes up-navigation through onBackPressed so the exit animation plays.
        onBackPressed();
        return true;
    }

    public void onPhoneNumberClick(View view) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is involved.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", place.getPhone(), null));
        startActivity(callIntent);
    }

    public void onAddressClick(View view) {
        // start navigation to the place's address; address and city are encoded, so that a '#' or
        // '?' in them stays in the query. Without a navigation app, the exception is only logged.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(place.getAddress()) + "+" + Uri.encode(place.getCity()));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a long Snackbar on container with the no-connectivity message.
     */
    private void showSnackNotConnected() {
        String message = getString(R.string.message_no_connectivity);
        Snackbar.make(container, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; regaining it shows nothing.
        if (!isConnected) {
            showSnackNotConnected();
        }
    }

    @SuppressWarnings("unused")
    public void onWebsiteIconClick(View view) {
        // Sends the place's website to Utility.launchWebsite.
        Utility.launchWebsite(place.getWebsite(), this);
    }

    public void onMailIconClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // SENDTO with a mailto URI targets mail apps, with the place's address as recipient. If no
        // mail app is installed, the exception is only logged.
        emailIntent.setData(Uri.parse("mailto:" + place.getEmail()));
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("squid:S2696")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // initialize google map
        this.googleMap = googleMap;
        // A missing or unparsable style resource is logged, and the map keeps its default look.
        try {
            boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
            if (!success) {
                Log.e("MapsActivityRaw", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MapsActivityRaw", "Can't find style.", e);
        }
        // With scroll gestures off, the map stays centered on the place.
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        addMarkers();
        // Moves instantly, with no animation, to the position from initializeCamera.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Clears the map and adds one marker titled "address, city" at the place's coordinates. The
     * marker uses the details icon when the place has discounts and the blue icon otherwise. It
     * opens its own short-lived Realm instance and closes it before returning.
     */
    public void addMarkers() {
        googleMap.clear();
        Realm realm = Realm.getDefaultInstance();
        MarkerOptions options = new MarkerOptions()
                .position(MapUtils.parseLatLngFromString(place.getLatitude(), place.getLongitude()))
                .title(MessageFormat.format("{0}, {1}", place.getAddress(), place.getCity()));
        // Matches discounts by place id, as initializeRealmData does for the list.
        if (realm.where(Discount.class).equalTo("place.id", place.getId()).findAll().size() != 0) {
            // showInfoWindow opens the title bubble right away instead of waiting for a tap.
            googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_details))).showInfoWindow();
        } else {
            // no discounts for the place
            googleMap.addMarker(options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_blue))).showInfoWindow();
        }
        realm.close();
    }

    public void onInstagramIconClick(View view) {
        // Sends the place's Instagram link to Utility.launchInstagram.
        Utility.launchInstagram(place.getInstagramLink(), this);
    }

    public void onTwitterIconClick(View view) {
        // Sends the place's Twitter link to Utility.launchTwitter.
        Utility.launchTwitter(place.getTwitterLink(), this);
    }

    /**
     * Opens the app's own Facebook page from the promo popup.
     */
    private void launchStudentsCardFacebook() {
        Utility.launchFacebook("100000000000000", this);
    }

    /**
     * Opens the app's own Instagram page from the promo popup.
     */
    private void launchStudentsCardInstagram() {
        Utility.launchInstagram("sample_page/", this);
    }

    /**
     * Marks as applied only the filter whose name equals the place type, clears all others, then
     * leaves the screen. For a place of type "Cafe", the filter "Cafe" becomes applied and every
     * other filter is cleared. The name comparison is exact and case-sensitive, and each filter is
     * committed in its own transaction.
     */
    public void onFilterClick(View view) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Filter> filters = realm.where(Filter.class).findAll();
        for (Filter filter : filters) {
            realm.beginTransaction();
            if (!filter.getFilterName().equals(place.getType())) {
                filter.setApplied(false);
            } else {
                filter.setApplied(true);
            }
            realm.commitTransaction();
        }
        // Closed before onBackPressed, so the instance is released while the activity finishes.
        realm.close();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse transition for the slide-in from onCreate; up-navigation and onFilterClick leave
        // through this method too, so they get it as well.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @SuppressWarnings("unused")
    public void onTripAdvisorClick(View view) {
        // Opens the TripAdvisor link as a website.
        Utility.launchWebsite(place.getTripAdvisorLink(), this);
    }
}
