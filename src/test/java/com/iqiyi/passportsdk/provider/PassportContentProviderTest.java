package com.iqiyi.passportsdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.passport.CartoonPassportClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's other processes read the signed-in user through the passport provider the manifest
 * registers: after the app's start it answers the signed-out user; once a user signs in, it hands
 * on the account, the cookie and the VIP status and days left (kept joined in its userPwd column).
 */
@RunWith(RobolectricTestRunner.class)
public class PassportContentProviderTest {

    /** The passport is process-wide: later tests find it set up as the app sets it up. */
    @After
    public void restoreTheAppsPassport() {
        CartoonPassportClient.initPassport(RuntimeEnvironment.getApplication());
    }

    @Test
    public void providerAnswersTheCurrentUser() {
        assertNotEquals(UserInfo.USER_STATUS.LOGIN,
                PassportContentProvider.getCurrentUserInfo().getUserStatus());

        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.uname = "kid";
        response.cookie_qencry = "cookie";
        response.vip = new UserInfo.Vip();
        response.vip.status = "1";
        response.vip.surplus = "30";
        user.setLoginResponse(response);
        Passport.setCurrentUser(user);

        UserInfo read = PassportContentProvider.getCurrentUserInfo();
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("1001", read.getLoginResponse().getUserId());
        assertEquals("kid", read.getLoginResponse().uname);
        assertEquals("cookie", read.getLoginResponse().cookie_qencry);
        assertEquals("1", read.getLoginResponse().vip.status);
        assertEquals("30", read.getLoginResponse().vip.surplus);
    }
}
