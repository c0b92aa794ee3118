package com.fm.android.studentscard.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.fm.android.studentscard.R;
import com.fm.android.studentscard.notification.NotificationSchedulerUtils;

/**
 * First-run screen. Its button asks for the location permission, which distances, nearby places
 * and geofences need, then ends the setup and opens the home screen.
 */
public class InitialSetupActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_setup);
        findViewById(R.id.btn_finish_setup).setOnClickListener(view -> {
            // A permission granted already needs no question.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                finishSetup(true);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            finishSetup(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Stores the setup as done, starts the geofences when the location may be used and opens the
     * home screen.
     */
    private void finishSetup(boolean locationGranted) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).apply();
        if (locationGranted) NotificationSchedulerUtils.startImmediateScheduling(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
