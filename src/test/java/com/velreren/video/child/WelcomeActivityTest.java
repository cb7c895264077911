package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.view.PrivacyDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * The launcher: on a first start it shows the privacy consent; agreeing asks for the phone-state
 * permission under its banner and then starts MainActivity by name; declining closes it. A plain
 * Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String MAIN = "com.velreren.video.child.MainActivity";

    @Before
    public void firstStart() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // No consent stored yet: the flag stays at its first-run value.
        PrefsStore.put(app, "HAS_PRIVACY_SHOW", Boolean.TRUE);
    }

    private static PrivacyDialog2 privacyDialog(WelcomeActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("WelcomePrivacyDialog");
        return f instanceof PrivacyDialog2 ? (PrivacyDialog2) f : null;
    }

    @Test
    public void firstStartShowsThePrivacyDialog() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        PrivacyDialog2 dialog = privacyDialog(activity);
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        // The consent text names the policies as links.
        CharSequence text = ((TextView) dialog.getView().findViewById(R.id.tv_privacy)).getText();
        assertTrue(((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_permission_desc).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void consentAsksForThePermissionThenStartsMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        privacyDialog(activity).getView().findViewById(R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(PrefsStore.getBoolean(activity, "HAS_PRIVACY_SHOW", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_permission_desc).getVisibility());
        assertEquals(activity.getString(R.string.welcome_permission_phone_title),
                ((TextView) activity.findViewById(R.id.tv_p_title)).getText().toString());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only the system's permission request is under way: no screen of the app yet.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertTrue(asked == null || asked.getComponent() == null);

        // The home screen follows whatever the answer is.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, activity.findViewById(R.id.ll_permission_desc).getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIN, started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentGivenBeforeWithPermissionHeldGoesStraightToMain() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.put(app, "HAS_PRIVACY_SHOW", Boolean.FALSE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertNull(privacyDialog(activity));
        assertEquals(MAIN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalClosesTheWelcomeScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        privacyDialog(activity).getView().findViewById(R.id.tv_disagree).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PrefsStore.getBoolean(activity, "HAS_PRIVACY_SHOW", true));
    }

    @Test
    public void routerCallerGetsOkOnceConsentIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("fromRouter", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        privacyDialog(activity).getView().findViewById(R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
