package com.iqiyi.commoncashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.cashier.ui2.CashierFragment;
import app.user.UserManager;
import app.util8.CashierJump;
import config.PayConfiguration;

/**
 * A logged-in user opens the common cashier through the cashier jump: the cashier page is shown,
 * its cashier request finds no pay server, so the page says the request failed and closes the
 * cashier with the load-failure state and no pay result.
 */
@RunWith(RobolectricTestRunner.class)
public class QYCommonPayActivityTest {

    /** The passport is process-wide: the next test finds no one logged in, as the app starts. */
    @After
    public void logOut() {
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        UserManager.getInstance().updateUser(loggedOut, false, null);
    }

    @Test
    public void failedCashierRequestClosesTheCashierUnpaid() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie";
        response.setUserId("1001");
        user.setLoginResponse(response);
        UserManager.getInstance().updateUser(user, false, null);

        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        CashierJump.jumpToCommonCashier(caller, null, new PayConfiguration.CashierParamBuilder()
                .partnerOrderNo("order1").partner("partner1").cashierType("common").build());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(QYCommonPayActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QYCommonPayActivity> controller =
                Robolectric.buildActivity(QYCommonPayActivity.class, started).setup();
        QYCommonPayActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.controlView) instanceof CashierFragment);
        assertNotNull(page.findViewById(R.id.payTypeView));

        long end = System.currentTimeMillis() + 60000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            // the page asks for its cashier 200 ms after it shows
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(page.isFinishing());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv);
        assertEquals(page.getString(R.string.requestFailed), toastText.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(650005, result.getIntExtra("PAY_RESULT_STATE", 0));
        assertNull(result.getSerializableExtra("PAY_RESULT_DATA"));
        controller.pause().stop().destroy();
    }
}
