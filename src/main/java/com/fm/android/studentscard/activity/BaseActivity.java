package com.fm.android.studentscard.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.adapters.FiltersAdapter;
import com.fm.android.studentscard.app.StudentsCard;
import com.fm.android.studentscard.fcm.MyFirebaseInstanceIDService;
import com.fm.android.studentscard.sync.StudentsCardSyncUtils;
import com.fm.android.studentscard.utils.ConnectivityReceiver;
import com.fm.android.studentscard.utils.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.realm.Realm;

import java.util.Locale;

/**
 * Base Activity class. It contains the common behaviour of the app's main screens,
 * such as the bottom navigation bar, the toolbar and the filter menu entry
 */

public abstract class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener, FiltersAdapter.FiltersAdapterOnClickHandler {

    /**
     * Request code passed to getErrorDialog, so results from that dialog come back with this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private final String LOG_TAG = BaseActivity.class.getSimpleName();
    // Const for shared preferences keys
    public static final String INITIAL_SETUP_PREF_KEY = "initialSetup";
    /**
     * Stores one of the SORT_BY_* values below.
     */
    public static final String SORT_BY_PREF_KEY = "sort_order";


    @BindView(R.id.navigation) protected BottomNavigationView navigationView;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.my_linear_layout) protected LinearLayout myLinearLayout;

    /**
     * Values kept under SORT_BY_PREF_KEY. DiscountsActivity treats any other stored value as
     * SORT_BY_DISTANCE.
     */
    public static final int SORT_BY_DISTANCE = 0;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_DISCOUNTS = 2;


    protected Realm realm;

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    private Handler handler;

    /**
     * Id of the bottom navigation item for this screen. onStart uses it to check that item.
     */
    abstract int getNavigationMenuItemId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. When setup is unfinished it starts InitialSetupActivity and
        // finishes this activity, but the rest of onCreate still runs, so the layout and bindings
        // below are still created.
        checkForSetup();
        super.onCreate(savedInstanceState);
        // The process default locale and this context's resources come from the "locale"
        // preference, or "en" when it is unset. Set before the layout is inflated, so that its
        // texts are in that language.
        String lang = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("locale", "en");

        final Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(getContentViewId());

        // Must come after setContentView, because the bound views are looked up in the inflated
        // layout. Without it, navigationView and toolbar stay null.
        ButterKnife.bind(this);

        navigationView.setOnNavigationItemSelectedListener(this);


        // Each activity opens its own Realm instance here and closes it in onDestroy.
        realm = Realm.getDefaultInstance();
        Log.v(LOG_TAG, realm.getPath());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (!Utility.networkUp(this)) {
            // STATUS_NOT_CONNECTED is the value that makes DiscountsActivity's empty view show the
            // no-network message.
            Utility.setStatus(this, StudentsCardSyncUtils.STATUS_NOT_CONNECTED);
            showSnackNotConnected();
        }

        /* passes the user device token in the Studentscard server in order to enable
         * notifications delivery for the device */
        if (checkPlayServices()) {
            // Start the token service ONLY when the token hasn't been sent to the server yet
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SENT_TOKEN_TO_SERVER, false)) {
                // Only started while SENT_TOKEN_TO_SERVER is still false. Once it is true, later
                // launches skip this.
                Intent intent = new Intent(this, MyFirebaseInstanceIDService.class);
                startService(intent);
            }
        }

        /* displays a promo popup after 10 seconds with links to the Students Card Facebook and Instagram pages */
        // the promo is shown only once, and only after the initial setup has been completed
        boolean showPromo = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_promo", true);
        // Both flags are required. "show_promo" is cleared only inside the delayed callback, after
        // the promo has shown. If onPause removes the callback first, the promo is scheduled again
        // on the next onCreate.
        if (showPromo && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INITIAL_SETUP_PREF_KEY, false)) {

            handler = new Handler();
            // Delay is 10000 ms, so the promo appears 10 seconds after onCreate.
            handler.postDelayed(() -> {
                showPromo();
                // set preference key to false
                PreferenceManager.
                        getDefaultSharedPreferences(this).
                        edit().
                        putBoolean("show_promo", false).
                        apply();
            }, 10000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.filter_icon) {
            showFilterMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Check if the initial setup will be launched or not. If user has already finish the setup
     * it won't be showed again
     */
    private void checkForSetup() {
        // Default false means a fresh install always goes to the setup screen.
        if (!PreferenceManager.
                getDefaultSharedPreferences(this).
                getBoolean(INITIAL_SETUP_PREF_KEY, false)) {
            launchInitialSetup();
            finish();
        }

    }

    /**
     * Launches the InitialSetupActivity screen
     */
    private void launchInitialSetup() {
        Intent initialSetup = new Intent(this, InitialSetupActivity.class);
        // CLEAR_TOP with the zero transition below switches to setup without an animation.
        initialSetup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(initialSetup);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateNavigationBarState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so filter choices and synced data are applied again whenever the
        // screen returns.
        filterResults();
        // passes BaseActivity context as an activity listener
        StudentsCard.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending promo callback so it never fires while paused. The handler is null
        // when no promo was scheduled.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // overrides transitions between activities to none for both entering and existing animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getDefaultInstance in onCreate.
        realm.close();
    }

    /**
     * Launch the appropriate activity when navigation view item is selected
     *
     * @param item selected MenuItem
     * @return true if a MenuItem is selected
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.navigation_home) {
            Intent homeIntent = new Intent(this, MainActivity.class);
            startActivity(homeIntent);
        } else if(id == R.id.navigation_discounts) {
            // Tells DiscountsActivity, through the "sender" extra, which screen opened it.
            Intent discountsIntent = new Intent(this, DiscountsActivity.class).putExtra("sender", getLocalClassName());
            startActivity(discountsIntent);
        } else if(id == R.id.navigation_places) {
            Intent placesIntent = new Intent(this, PlacesActivity.class);
            startActivity(placesIntent);
        }
        // Always finishes the current screen, even when the id matches none of the branches above.
        // In that case no new screen is started.
        finish();
        return true;
    }

    /**
     * Changes the state of bottom navigation view
     */
    private void updateNavigationBarState() {
        int actionId = getNavigationMenuItemId();
        selectBottomNavigationBarItem(actionId);
    }

    void selectBottomNavigationBarItem(int itemId) {
        Menu menu = navigationView.getMenu();
        // Stops at the first item whose id matches. No other item is changed here.
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            boolean shouldBeChecked = item.getItemId() == itemId;
            if (shouldBeChecked) {
                item.setChecked(true);
                break;
            }
        }
    }


    /**
     * Callback method from {@link ConnectivityReceiver.ConnectivityReceiverListener}
     * Launches a sync when the network comes back, otherwise informs the user
     *
     * @param isConnected It returns the online status when network connectivity changes
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Coming back online triggers a sync. Going offline only shows the snackbar.
        if (isConnected) StudentsCardSyncUtils.syncImmediately(this);
        else showSnackNotConnected();

    }

    abstract protected void filterResults();

    /**
     * Displays a no connectivity snackbar, when the app is not connected at internet
     */
    abstract protected void showSnackNotConnected();

    /**
     * The layout differs for every Activity, so the
     * each Activity must contain their layout's identifier
     * in order to launch the correct layout
     *
     * @return corresponding layout identifier
     */
    abstract int getContentViewId();

    @Override
    public abstract void onClick(String filterName);

    /**
     * Checks that Google Play Services are available, and helps users
     * to update their Google Play services client if needed
     */
    private boolean checkPlayServices() {
        // used for the details of the connection between the app and Google Play Services.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // store a variable to hold the result of the request .
        // When it is resolvable, it is passed as the errorCode parameter of getErrorDialog()
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false, so the token service is not started. A
        // user-resolvable error shows the Play Services dialog. Any other error finishes the
        // activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(LOG_TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    protected abstract void showFilterMenu();

    public void showPromo() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) return;
        final View customView = layoutInflater.inflate(R.layout.popup_promo, null);
        // Dimensions are cast to int, which truncates them to whole pixels.
        int w = (int) getResources().getDimension(R.dimen.popup_ad_width);
        int h = (int) getResources().getDimension(R.dimen.popup_ad_height);
        // Focusable, so the popup takes key input while it is shown.
        final PopupWindow popPromoWindow = new PopupWindow(customView, w, h, true);
        popPromoWindow.setElevation(10);
        // The popup is centred on myLinearLayout.
        popPromoWindow.showAtLocation(myLinearLayout, Gravity.CENTER, 0, 0);
        customView.findViewById(R.id.popup_facebook).setOnClickListener(view -> launchStudentsCardFacebook());
        customView.findViewById(R.id.popup_instagram).setOnClickListener(view -> launchStudentsCardInstagram());
        customView.findViewById(R.id.add_popup_dismiss).setOnClickListener(view -> popPromoWindow.dismiss());
    }

    private void launchStudentsCardFacebook() {
        final String FACEBOOK_ID = "FACEBOOK_PAGE_ID";
        Utility.launchFacebook(FACEBOOK_ID, this);
    }

    private void launchStudentsCardInstagram() {
        final String INSTAGRAM_ID = "promo_account/";
        Utility.launchInstagram(INSTAGRAM_ID, this);
    }
}
