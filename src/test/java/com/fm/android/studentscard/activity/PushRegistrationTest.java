/*
 * Checks that opening a screen once setup is done starts the FCM token service, that running that
 * service subscribes to the "news" topic and records SENT_TOKEN_TO_SERVER, and that a screen
 * opened after the token was sent does not start the service again.
 */
package com.fm.android.studentscard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.fm.android.studentscard.Host;
import com.fm.android.studentscard.fcm.MyFirebaseInstanceIDService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Marks initial setup as done before each test. commit() writes the flag synchronously, so
        // the activities read it at once.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(BaseActivity.INITIAL_SETUP_PREF_KEY, true).commit();
    }

    /** Takes the started services and returns the token service's intent among them, or null. */
    private static Intent tokenService() {
        Intent found = null;
        // Drains the queue of started services, so a later call sees only services started since
        // this one. When several intents match, the last one wins.
        for (Intent i; (i = shadowOf(Host.app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(MyFirebaseInstanceIDService.class.getName())) found = i;
        }
        return found;
    }

    @Test
    public void tokenServiceRunsUntilTheTokenIsSentAndSubscribesToNews() throws Exception {
        Robolectric.buildActivity(PlacesActivity.class).setup();
        Intent service = tokenService();
        assertNotNull(service);
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("news"));
        Host.runService(service);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Host.app()).getBoolean(BaseActivity.SENT_TOKEN_TO_SERVER, false));
        Robolectric.buildActivity(DiscountsActivity.class).setup();
        // The token is now recorded as sent, so opening DiscountsActivity must start no token
        // service.
        assertNull(tokenService());
    }
}
