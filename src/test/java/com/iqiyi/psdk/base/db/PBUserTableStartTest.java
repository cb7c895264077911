package com.iqiyi.psdk.base.db;

import static org.junit.Assert.assertEquals;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user3.UserPrefs;
import passport2.PassportLoader;

/**
 * After the app's own start (its database setup, then the passport's start, whose user cache
 * registers user_tbl once more), the passport's user table keeps the schema it was registered
 * with first: a saved logged-in user is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PBUserTableStartTest {

    @Test
    public void theSavedUserIsReadBackAfterTheAppsStart() {
        // The app's start posts the passport's start as a job; this waits for it (or runs it).
        PassportLoader.initPassport();

        UserInfo user = new UserInfo();
        user.setUserAccount("13800000000");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.cookie_qencry = "cookie";
        user.setLoginResponse(response);
        PBUserTable.saveOrUpdate(user, false, System.currentTimeMillis());

        // An earlier start's delayed copy of its signed-out user (PBUserCache.setUserInfo, 10 s)
        // may land in the preferences meanwhile on a slow machine; the cached copy would win.
        UserPrefs.remove("key_user_info");
        UserInfo read = PBUserTable.getLatestActiveUser(false);
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("13800000000", read.getUserAccount());
        assertEquals("1001", read.getLoginResponse().getUserId());
    }

    @Test
    public void theSavedBirthdayIsReadBackFromTheTable() {
        PassportLoader.initPassport();

        UserInfo user = new UserInfo();
        user.setUserAccount("13800000000");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.birthday = "2016-06-01";
        user.setLoginResponse(response);
        PBUserTable.saveOrUpdate(user, false, System.currentTimeMillis());

        UserPrefs.remove("key_user_info");
        UserInfo read = PBUserTable.getLatestActiveUser(false);
        assertEquals("2016-06-01", read.getLoginResponse().birthday);
    }
}
