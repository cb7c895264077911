package org.velreren.android.video.ui.account.zalvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginManager;
import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.video.module.icommunication.Callback;

/**
 * The authorization page: a partner app's login request (action 3, to be checked) shows the
 * consent page, and a refusal answers the partner "cancelled"; the page of an opt request
 * (action 7, which the passport module opens with its caller's callback) hands "cancel" to that
 * caller when it closes unconfirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {

    private static Intent intentFor(AuthorizationCall call) {
        return new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class)
                .putExtra(AuthorizationActivity.INTENT_LOGINCALL, call);
    }

    @Test
    public void partnerRefusalAnswersCancelled() {
        AuthorizationCall call = new AuthorizationCall();
        call.action = 3;
        call.needCheck = true;
        call.agentType = "test_agent";
        call.token = RuntimeEnvironment.getApplication().getPackageName();
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, intentFor(call)).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull("the consent page shows", page.findViewById(R.id.tv_cancel));
        page.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void unconfirmedOptPageTellsItsCallerCancel() {
        final String[] failure = new String[1];
        LoginManager.getInstance().setAuthPageCallback(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(Object data) {
                failure[0] = String.valueOf(data);
            }
        });
        AuthorizationCall call = new AuthorizationCall();
        call.action = 7;
        ActivityController<AuthorizationActivity> controller =
                Robolectric.buildActivity(AuthorizationActivity.class, intentFor(call)).setup();
        ShadowLooper.idleMainLooper();

        controller.pause().stop().destroy();

        assertEquals("cancel", failure[0]);
        assertEquals(null, LoginManager.getInstance().jieXuCallback);
    }
}
