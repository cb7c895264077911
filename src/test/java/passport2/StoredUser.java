package passport2;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.user3.UserInfoStore;

/**
 * The passport stores each user it is handed 10 s later (PBUserCache.setUserInfo), in
 * preferences that live on in the test process; the next test's start loads that user. A test
 * that signed a user in and out waits here, after the sign-out, until the signed-out copy is the
 * stored one, so that the next start is a signed-out one.
 */
public final class StoredUser {

    private StoredUser() {
    }

    public static void awaitSignedOut() throws InterruptedException {
        // Both copies are due by now: the signed-in one first, then the signed-out one.
        Thread.sleep(10000);
        String login = String.valueOf(UserInfo.USER_STATUS.LOGIN.ordinal());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            JSONObject stored = UserInfoStore.getCachedUserInfo();
            if (stored == null || !login.equals(stored.optString("is_login"))) {
                return;
            }
        }
    }
}
