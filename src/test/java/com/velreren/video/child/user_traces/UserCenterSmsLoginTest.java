package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.setting.SettingActivityPhone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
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
 * Signed out, a tap on the user center's assets entry opens the half-screen SMS login page once
 * (the tap passes both the entry's own check and the sign-in entry's; a double tap's second tap is
 * dropped). With the consent ticked, "send code" asks the stand-in sign-in service
 * (stubs/server/PassportServer) for a code; the code it sent, typed into the code input, enables
 * the login button, which signs the number in; the user info names the user and the login page
 * closes. A wrong code is refused with the service's notice. The settings' account button, tapped
 * after the settings page's own login page was left, opens the login page too. The app runs as the
 * start command runs it (debug on, the host switch on, the stand-in content server). In this
 * class's own sandbox, signed out again after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.video.child.user_traces")
public class UserCenterSmsLoginTest {

    private static final String PHONE = "13800001234";
    /** Longer than the sign-in entry's double-tap window (ClickThrottle's 500 ms, on the real clock). */
    private static final long DOUBLE_TAP_MS = 600;

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;
    private PassportServer passport;
    private final List<String> toastsSeen = new ArrayList<>();
    private String lastToastSeen;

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
    public void phoneAndSentCodeSignIn() throws Exception {
        BaseSmsLoginUI page = sendCodeFromUserCenter(openUserCenter());
        String code = passport.codeSentTo(PHONE);
        assertNotNull(passport.requests().toString(), code);

        View login = enterCode(page, code);
        assertTrue(login.isEnabled());
        login.performClick();
        waitFor(() -> page.requireActivity().isFinishing());

        assertTrue(page.requireActivity().isFinishing());
        assertTrue(passport.requests().toString(), passport.requests().contains("/apis/profile/info.action"));
        assertTrue(CartoonPassportUtils.isLoggedIn());
        assertEquals("User 1234", CartoonPassportUtils.getUserName());
    }

    @Test
    public void wrongCodeIsRefusedWithItsNotice() throws Exception {
        BaseSmsLoginUI page = sendCodeFromUserCenter(openUserCenter());
        String code = passport.codeSentTo(PHONE);
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);

        enterCode(page, wrong).performClick();
        waitFor(() -> toastShown(PassportServer.WRONG_CODE_MSG));

        assertTrue(toastShown(PassportServer.WRONG_CODE_MSG));
        assertFalse(CartoonPassportUtils.isLoggedIn());
        assertFalse(page.requireActivity().isFinishing());
    }

    @Test
    public void settingsAccountButtonOpensTheLoginPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingActivityPhone.class).setup().get();
        ShadowLooper.idleMainLooper();
        // signed out, the settings page opens the login page by itself; the user leaves it
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the page's start opened
        }
        Thread.sleep(DOUBLE_TAP_MS);

        settings.findViewById(R.id.header_bg).performClick();
        ShadowLooper.idleMainLooper();

        Intent start = shadowOf(app).getNextStartedActivity();
        assertNotNull("the account button opened nothing", start);
        assertEquals(LiteAccountActivity.class.getName(), start.getComponent().getClassName());
    }

    /** The user center, signed out, as its route opens it. */
    private static Activity openUserCenter() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openChildCenter(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ChildCenterActivity.class, start).setup().get();
    }

    /** A tap on the assets entry, then the number, the consent and "send code" on the SMS page. */
    private BaseSmsLoginUI sendCodeFromUserCenter(Activity center) throws InterruptedException {
        View entry = center.findViewById(R.id.my_asset_text);
        Thread.sleep(DOUBLE_TAP_MS); // a tap of its own, after those of earlier pages
        entry.performClick();
        entry.performClick(); // the second tap of a double tap is dropped
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login entry opened nothing", start);
        assertNull(shadowOf(app).getNextStartedActivity());
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        BaseSmsLoginUI page = (BaseSmsLoginUI) activity.getCurentLiteDialog();
        View view = page.getView();
        ((TextView) view.findViewById(org.velreren.android.video.ui.account.R.id.et_phone)).setText(PHONE);
        page.getProtocolCheckBox().performClick();
        assertTrue(page.getProtocolCheckBox().isChecked());
        assertNull(passport.codeSentTo(PHONE));
        view.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        waitFor(() -> passport.codeSentTo(PHONE) != null && toastShown("验证码已发送"));
        return page;
    }

    /** Types the code into the code input, a digit at a time; returns the login button. */
    private static View enterCode(BaseSmsLoginUI page, String code) {
        View view = page.getView();
        TextView input = view.findViewById(org.velreren.android.video.ui.account.R.id.et_areacode);
        View login = view.findViewById(org.velreren.android.video.ui.account.R.id.tv_sms_login);
        for (int i = 0; i < code.length(); i++) {
            assertFalse(login.isEnabled());
            input.append(code.substring(i, i + 1));
        }
        return login;
    }

    /** Whether a toast showed the text while the test waited. */
    private boolean toastShown(String text) {
        return toastsSeen.contains(text);
    }

    /** The text the app's toast shows now; null if none. */
    private static String latestToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs the main thread's tasks one at a time until done (at most 15 s), noting each toast text
     * shown: the app shows every toast in one Toast, and debug on, a plain-http request's toast
     * takes the place of the one before it.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(50);
            } else {
                main.runOneTask();
                String shown = latestToast();
                if (shown != null && !shown.equals(lastToastSeen)) {
                    toastsSeen.add(shown);
                }
                lastToastSeen = shown;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
