package passport2;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.user.UserManager;
import app.user3.UserInfoStore;
import passport.util.AsyncRunner;

/**
 * The passport stores each user it is handed 10 s later (PBUserCache.setUserInfo), in
 * preferences that live on in the test process; the next test's start loads that user. A test
 * that signed a user in and out waits here, after the sign-out, until the signed-out copy is the
 * stored one, so that the next start is a signed-out one. Two copies handed over a few
 * milliseconds apart run side by side on the job threads, so on a busy machine the signed-in one
 * may end last; then the signed-out user is handed over once more.
 */
public final class StoredUser {

    private StoredUser() {
    }

    public static void awaitSignedOut() throws InterruptedException {
        String login = String.valueOf(UserInfo.USER_STATUS.LOGIN.ordinal());
        for (int round = 0; round < 3; round++) {
            // Posted with the copies' delay after them, this starts only once both have started.
            CountDownLatch due = new CountDownLatch(1);
            AsyncRunner.postJobDelayed(due::countDown, 10000);
            due.await(60, TimeUnit.SECONDS);
            Thread.sleep(1000); // a copy that started beside it ends
            JSONObject stored = UserInfoStore.getCachedUserInfo();
            if (stored == null || !login.equals(stored.optString("is_login"))) {
                return;
            }
            UserInfo signedOut = new UserInfo();
            signedOut.setLoginResponse(new UserInfo.LoginResponse());
            UserManager.getInstance().updateUser(signedOut, false, null);
        }
    }
}
