package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.util6.NetworkUtils2;

/**
 * The start: the manifest's application boots and its launcher is the welcome screen, which on a
 * first start holds the privacy consent; once consent and permission are there, the welcome screen
 * leads to the home screen, which opens without a network too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void bootsToTheWelcomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CartoonApplication);
        PrefsStore.put(app, "HAS_PRIVACY_SHOW", Boolean.TRUE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment consent = welcome.getSupportFragmentManager().findFragmentByTag("WelcomePrivacyDialog");
        assertNotNull(consent);
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void withoutNetworkTheWelcomeScreenLeadsToTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        // The app caches the network state for a while: it is asked anew, as after a change.
        NetworkTypeUtils.fetchNetworkInfo(app, true);
        assertFalse(NetworkUtils2.isNetworkAvailable());
        PrefsStore.put(app, "HAS_PRIVACY_SHOW", Boolean.FALSE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
        assertFalse(home.isFinishing());
    }
}
