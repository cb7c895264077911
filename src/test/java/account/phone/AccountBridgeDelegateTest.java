package account.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserManager;
import passport2.PassportLoader;
import passport2.StoredUser;

/**
 * After the passport's start hands the bridge its implementation, the pages' bridge calls answer
 * from the passport: isPhoneBound (the forced password change's question) is false while signed
 * out and true once the signed-in user has a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeDelegateTest {

    @After
    public void logOutAgain() throws InterruptedException {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
        StoredUser.awaitSignedOut();
    }

    @Test
    public void isPhoneBoundAnswersFromTheSignedInUser() {
        // The app's start posts the passport's start as a job; this waits for it (or runs it).
        PassportLoader.initPassport();
        assertFalse(AccountBridgeDelegate.getInstance().isPhoneBound());

        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        response.phone = "13800000000";
        user.setLoginResponse(response);
        UserManager.getInstance().updateUser(user, false, null);

        assertTrue(AccountBridgeDelegate.getInstance().isPhoneBound());
    }
}
