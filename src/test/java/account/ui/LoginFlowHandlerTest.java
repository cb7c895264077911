package account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.login2.AccountInfoHolder;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity;

/**
 * A partner app's sign-in request that the transfer page hands to the phone account screen (its
 * extras copied) while nobody is logged in: the handler set at the app's start keeps a login
 * callback and the screen shows a login page; once a login succeeds, the callback opens the
 * authorization page for the partner app (the caller's package).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowHandlerTest {

    @After
    public void dropTheCallback() {
        AccountInfoHolder.getInstance().setLoginCallback(null);
    }

    @Test
    public void partnerRequestWaitsForTheLoginThenOpensTheAuthorizationPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("EXTRA_ZALVOFEN_VERSION", 6)
                .putExtra("EXTRA_ZALVOFEN_PACKAGE", "com.example.partner")
                .putExtra("EXTRA_ZALVOFEN_REQUEST_ID", 1L);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        int pageId = activity.getCurrentPageId();
        assertTrue(pageId == UiId.LOGIN_SMS.ordinal() || pageId == UiId.LOGIN_PHONE.ordinal());
        LoginCallback callback = AccountInfoHolder.getInstance().getLoginCallback();
        assertNotNull(callback);

        callback.onLoginSuccess();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AuthorizationActivity.class.getName(), started.getComponent().getClassName());
        AuthorizationCall call = started.getParcelableExtra("INTENT_LOGINCALL");
        assertEquals("com.example.partner", call.caller);
        controller.pause().stop().destroy();
    }
}
