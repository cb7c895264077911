package com.iqiyi.passportsdk.internal.ipc;

import static org.junit.Assert.assertEquals;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserManager;
import passport2.PassportLoader;
import passport2.StoredUser;

/**
 * A process other than the main one asks the main process's user-info provider, which the
 * manifest registers under its fixed authority, for the signed-in user's id and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PsdkUserInfoProviderTest {

    @After
    public void logOutAgain() throws InterruptedException {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
        StoredUser.awaitSignedOut();
    }

    @Test
    public void otherProcessReadsTheSignedInUser() {
        // The app's start posts the passport's start as a job; this waits for it (or runs it), so
        // that its load of the saved, signed-out user does not replace the user signed in here.
        PassportLoader.initPassport();
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.phone = "13800000000";
        user.setLoginResponse(response);
        UserManager.getInstance().updateUser(user, false, null);

        UserInfo read = PsdkContentProvider.queryUserInfo();
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("1001", read.getLoginResponse().getUserId());
        assertEquals("13800000000", read.getUserPhoneNum());
    }
}
