package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.setting.SettingActivityPhone;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.cartoon.lock.ParentalDigitLockDialog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import ad.click.AdClickHandler;
import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.user.UserManager;
import fenbemex.FenbeMexManager;
import logging.Logger2;
import passport2.PassportLoader;
import passport2.StoredUser;
import server.ContentServer;

/**
 * The parents' centre from the home (a card's event 108): a signed-in parent whose digit lock the
 * stand-in content server serves passes the lock with the right code, the privacy agreement of the
 * parents' centre shows, and agreeing opens the centre (the settings screen). The signed-in parent
 * lives in this class's own sandbox (instrumentedPackages), so no other test sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", instrumentedPackages = "app.dialog")
public class PrivacyDialogTest {

    @Test
    public void theRightDigitCodeOpensTheParentsCentreAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            signIn();
            // The home fetches the parent's lock once a parent signs in: the served one is a digit lock.
            long end = System.currentTimeMillis() + 15000;
            while (FenbeMexManager.getInstance().getLockType() != 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("2468", FenbeMexManager.getInstance().getPassword());

            _B card = new _B();
            card.click_event = new EVENT();
            card.click_event.type = 108;
            AdClickHandler.getInstance().handleClick(home.get(), card, new BabelStatics());
            ShadowLooper.idleMainLooper();
            Dialog lock = ShadowDialog.getLatestDialog();
            assertTrue(lock instanceof ParentalDigitLockDialog);
            for (String digit : new String[]{"2", "4", "6", "8"}) {
                press(lock, digit);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the lock shows the matched code a moment
            assertFalse(lock.isShowing());

            Fragment agreement = home.get().getSupportFragmentManager().findFragmentByTag("showParentFragment");
            assertTrue(agreement instanceof PrivacyDialog);
            assertTrue(((PrivacyDialog) agreement).getDialog().isShowing());
            TextView text = agreement.requireView().findViewById(R.id.privacy_txt);
            assertEquals(app.getString(R.string.privacy_dialog_content_pc), text.getText().toString());
            agreement.requireView().findViewById(R.id.agree).performClick();
            ShadowLooper.idleMainLooper();

            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(SettingActivityPhone.class.getName(), started.getComponent().getClassName());
            assertTrue(PrefsStore.getBoolean(app, "parent_control_privacy_showed", false));
            home.pause().stop().destroy();
        } finally {
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
            StoredUser.awaitSignedOut();
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a key of the lock's number pad (Robolectric lays out no dialog window: it is laid out here). */
    private static void press(Dialog lock, String digit) {
        View window = lock.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1280, 720);
        View key = find(window, digit);
        assertNotNull("no key " + digit, key);
        key.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The number pad's cell (the list's child) that shows the digit. */
    private static View find(View view, String digit) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView text = child.findViewById(R.id.passwordNumText);
                if (view.getId() == R.id.passwordNumList && text != null && digit.contentEquals(text.getText())) {
                    return child;
                }
                View found = find(child, digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
