package com.iqiyi.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.passport.CartoonPassportClient;
import com.velreren.video.child.passport.PassportCallbackImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.passport.LoginListenerRegistry;
import login.LoginListener;

/**
 * The account is logged out until the app's login sets a logged-in user; then isLogin is true
 * (for the login flow too), the user is saved and the pages' login listeners hear it; logout clears the login and keeps only
 * the account for the next login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportLoginStateTest {

    /**
     * The passport is process-wide: later tests (and work an earlier app start left running) find
     * it set up as the app sets it up, not with this test's bare config.
     */
    @After
    public void restoreTheAppsPassport() {
        CartoonPassportClient.initPassport(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStateFollowsTheAppsLogin() {
        final List<UserInfo> saved = new ArrayList<>();
        UserCache cache = new UserCache() {
            @Override
            public UserInfo load() {
                return null;
            }

            @Override
            public void save(UserInfo userInfo) {
                saved.add(userInfo);
            }
        };
        Passport.init(RuntimeEnvironment.getApplication(),
                new PassportConfig.Builder().setCache(cache).build());
        Passport.setCallback(PassportCallbackImpl.getInstance());
        final List<String> heard = new ArrayList<>();
        LoginListenerRegistry.getInstance().register("test", new LoginListener() {
            @Override
            public void login() {
                heard.add("login");
            }

            @Override
            public void logout() {
                heard.add("logout");
            }

            @Override
            public void onLoginUserInfoChanged() {
                heard.add("changed");
            }
        });

        assertFalse(Passport.isLogin());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(LoginManager.getInstance().getUid());
        assertEquals(UserInfo.USER_STATUS.LOGOUT, Passport.getCurrentUser().getUserStatus());

        UserInfo user = new UserInfo();
        user.setUserAccount("13800000000");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        Passport.setCurrentUser(user);

        assertTrue(Passport.isLogin());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("1001", LoginManager.getInstance().getUid());
        assertEquals("13800000000", Passport.cloneUserInfo().getUserAccount());
        assertEquals(user, saved.get(saved.size() - 1));

        Passport.logout(false, UserInfo.USER_STATUS.LOGOUT_LOGOUT);

        assertFalse(Passport.isLogin());
        assertNull(LoginManager.getInstance().getUid());
        UserInfo after = Passport.getCurrentUser();
        assertEquals(UserInfo.USER_STATUS.LOGOUT_LOGOUT, after.getUserStatus());
        assertEquals("13800000000", after.getUserAccount());
        assertNull(after.getLoginResponse().cookie_qencry);
        assertEquals(after, saved.get(saved.size() - 1));
        assertEquals(2, heard.size());
        assertEquals("login", heard.get(0));
        assertEquals("logout", heard.get(1));
    }
}
