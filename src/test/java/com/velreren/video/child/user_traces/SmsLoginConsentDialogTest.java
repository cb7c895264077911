package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.lite.BaseSmsLoginUI;
import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.user.UserManager;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import passport.http.PassportHttpProxy;
import passport2.PassportLoader;
import server.ContentServer;
import server.PassportServer;

/**
 * Signed out, on the SMS login page opened from the user center's assets entry, "send code" with a
 * number typed and the consent not ticked shows the agreement dialog and sends nothing; agreeing in
 * it ticks the consent and asks the stand-in sign-in service (stubs/server/PassportServer) for the
 * code. In a sandbox of its own, so no earlier test's consent is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "account.lite")
public class SmsLoginConsentDialogTest {

    private static final String PHONE = "13800005678";
    /** Longer than the sign-in entry's double-tap window (ClickThrottle's 500 ms, on the real clock). */
    private static final long DOUBLE_TAP_MS = 600;

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;
    private PassportServer passport;

    @Before
    public void pointThePassportAtTheStandIn() throws Exception {
        // As the start command runs the app: debug on, the host switch on, the content stand-in.
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);
        passport = PassportServer.start();
        System.setProperty(PassportHttpProxy.TEST_PASSPORT_URL_PROPERTY, passport.baseUrl());
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
    }

    @After
    public void signOutAndStop() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
        System.clearProperty(PassportHttpProxy.TEST_PASSPORT_URL_PROPERTY);
        passport.stop();
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void sendCodeWithoutConsentAsksForItThenSends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openChildCenter(app);
        Activity center = Robolectric.buildActivity(ChildCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Thread.sleep(DOUBLE_TAP_MS); // a tap of its own, after those of earlier pages
        center.findViewById(R.id.my_asset_text).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login entry opened nothing", start);
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        BaseSmsLoginUI page = (BaseSmsLoginUI) activity.getCurentLiteDialog();
        View view = page.getView();
        ((TextView) view.findViewById(org.velreren.android.video.ui.account.R.id.et_phone)).setText(PHONE);
        assertFalse(page.getProtocolCheckBox().isChecked());

        view.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no agreement dialog", dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.dialogMessage);
        assertTrue(String.valueOf(message.getText()), message.getText().length() > 0);
        assertNull(passport.codeSentTo(PHONE));

        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> passport.codeSentTo(PHONE) != null);

        assertFalse(dialog.isShowing());
        assertTrue(page.getProtocolCheckBox().isChecked());
        assertNotNull(passport.requests().toString(), passport.codeSentTo(PHONE));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
