package com.velreren.video.child.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.common.PreferenceUtils;

import java.io.File;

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
import org.teldetix.video.cartoon.lock.ParentalDigitLockDialog;

import app.ads.CartoonApi;
import app.user.UserManager;
import app.mode.PrefsStore;
import fenbemex.FenbeMexManager;
import logging.Logger2;
import server.ContentServer;

/**
 * The English-mode switch asks for the parental lock while a parent's digit lock is set (the stand-in
 * content server holds the parent's digit password, which the app fetches after a login): the tap shows
 * the digit lock and is undone, and closing the lock leaves the mode as it was (the next tap asks again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingModeControlFragmentTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);
    }

    /** The passport is process-wide: the next test finds no one logged in, as the app starts. */
    @After
    public void logOutAndStop() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void modeSwitchAsksTheParentalLockAndARefusalKeepsTheMode() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        UserManager.getInstance().updateUser(user, false, null);
        // What the app does after a login: the parent's lock is fetched.
        FenbeMexManager.getInstance().fetchPassword();
        long end = System.currentTimeMillis() + 60000;
        while (FenbeMexManager.getInstance().getLockType() != 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, FenbeMexManager.getInstance().getLockType());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingModeControlFragment()).commitNow();
        CheckBox modeSwitch = activity.findViewById(R.id.mEnglishVideoBtn);
        assertFalse(modeSwitch.isChecked());

        modeSwitch.performClick();
        ShadowLooper.idleMainLooper();

        Dialog lock = ShadowDialog.getLatestDialog();
        assertSame(ParentalDigitLockDialog.class, lock.getClass());
        assertTrue(lock.isShowing());
        assertFalse(modeSwitch.isChecked());

        lock.findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(lock.isShowing());
        assertFalse(modeSwitch.isChecked());
        assertFalse(PreferenceUtils.isEnglishModeOn());

        // A refused lock lets no later tap through: the next one asks again.
        modeSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != lock && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(modeSwitch.isChecked());
    }
}
