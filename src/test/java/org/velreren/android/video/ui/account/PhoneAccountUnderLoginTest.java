package org.velreren.android.video.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.account.binding.PhoneUnderLoginFragment;
import app.user.UserManager;
import uipage.UiPageFragment;
import passport2.PassportLoader;

/**
 * With a user logged in, the phone account screen started for the account-and-security page
 * (action id -2) shows that page, which the handler set at the passport's start
 * (LoginFlowHandler) registers, with the user's name. The user is logged out again after the
 * test, in this class's own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.account.binding")
public class PhoneAccountUnderLoginTest {

    @After
    public void logOutAgain() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
    }

    @Test
    public void accountAndSecurityActionShowsTheUnderLoginPage() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        response.uname = "Parent of two";
        user.setLoginResponse(response);
        PassportLoader.initPassport(); // the start's passport job may not load the stored user over this login
        UserManager.getInstance().updateUser(user, false, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", -2);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertEquals(UiId.UNDERLOGIN.ordinal(), activity.getCurrentPageId());
        UiPageFragment page = activity.findUIPage(UiId.UNDERLOGIN.ordinal());
        assertTrue(page instanceof PhoneUnderLoginFragment);
        View pageView = page.getView();
        assertNotNull(pageView);
        ViewGroup container = activity.findViewById(R.id.mainContainer);
        assertSame(container, pageView.getParent());
        assertTrue(pageView.isShown());
        TextView name = pageView.findViewById(R.id.account_name);
        assertEquals("Parent of two", name.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void passwordChangeByPhoneChecksTheTypedNumberWhenTheBoundPhoneHasNoAreaCode() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        response.phone = "13900001111";
        user.setLoginResponse(response);
        PassportLoader.initPassport();
        UserManager.getInstance().updateUser(user, false, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", -2);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();
        activity.openUIPage(UiId.MODIFY_PWD_PHONE.ordinal());
        ShadowLooper.idleMainLooper();

        View page = activity.findUIPage(UiId.MODIFY_PWD_PHONE.ordinal()).getView();
        EditText phoneInput = page.findViewById(R.id.et_phone);
        assertTrue(phoneInput.isShown());
        phoneInput.setText("138");
        assertFalse(page.findViewById(R.id.tv_submit).isEnabled());
        controller.pause().stop().destroy();
    }
}
