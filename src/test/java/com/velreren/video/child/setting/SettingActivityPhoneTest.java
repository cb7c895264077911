package com.velreren.video.child.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.cartoon.lock.ParentalDigitLockDialog;

import app.mode.PrefsStore;
import app.user.UserManager;
import fenbemex.FenbeMexManager;
import passport2.PassportLoader;

/**
 * The phone settings screen (the router's "qos" page) opens on its settings page; while a parent's
 * digit lock is set, a tap on its English-mode switch asks the parental lock (ParentVerifyHelper)
 * and is undone, and a closed lock leaves the mode as it was. The logged-in parent lives in this
 * class's own sandbox (instrumentedPackages), so no other test sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", instrumentedPackages = "com.velreren.video.child.setting")
public class SettingActivityPhoneTest {

    @Test
    public void englishSwitchAsksTheParentalLockWhileADigitLockIsSet() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);
        FenbeMexManager.getInstance().setPassword("1234");

        ActivityController<SettingActivityPhone> page = Robolectric.buildActivity(SettingActivityPhone.class).setup();
        ShadowLooper.idleMainLooper();
        CheckBox englishMode = page.get().findViewById(R.id.language_switch);
        assertNotNull(englishMode);
        boolean before = englishMode.isChecked();

        englishMode.performClick();
        ShadowLooper.idleMainLooper();

        Dialog lock = ShadowDialog.getLatestDialog();
        assertSame(ParentalDigitLockDialog.class, lock.getClass());
        assertTrue(lock.isShowing());
        assertTrue(englishMode.isChecked() == before);

        lock.findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isShowing());
        assertTrue(englishMode.isChecked() == before);
        assertTrue(PrefsStore.isEnglishModeOn() == before);
        page.pause().stop().destroy();
    }
}
