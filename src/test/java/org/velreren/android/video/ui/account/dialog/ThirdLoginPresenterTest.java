package org.velreren.android.video.ui.account.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One-tap mobile login on a phone with no known carrier (no SIM) reports a failure to the login
 * page (it once never answered, so the page waited forever).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginPresenterTest {

    private final int savedSimOperator = LoginManager.getInstance().getSimOperator();

    @Test
    public void mobileLoginWithoutCarrierFails() throws Exception {
        final int[] failures = {0};
        ThirdPartyViewCallback view = (ThirdPartyViewCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ThirdPartyViewCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLoginFailure")) {
                        failures[0]++;
                    }
                    return null;
                });
        LoginManager.getInstance().setSimOperator(0);

        new ThirdLoginPresenter(view).mobileAuthorize(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 30 && failures[0] == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, failures[0]);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().setSimOperator(savedSimOperator);
    }
}
