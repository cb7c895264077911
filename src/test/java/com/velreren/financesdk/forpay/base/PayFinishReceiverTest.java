package com.velreren.financesdk.forpay.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.financesdk.forpay.oldsmallchange.activity.WBalanceControllerActivity;

/**
 * Each wallet page (a WBaseActivity) registers its FinishReceiver when it is created; when the
 * fingerprint-pay offer closes the pay flow it broadcasts the finish actions and the open pages
 * close.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFinishReceiverTest {

    @Test
    public void finishPayBroadcastClosesTheOpenWalletPage() {
        Activity page = Robolectric.buildActivity(WBalanceControllerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());

        page.sendBroadcast(new Intent("receiver_action_finish_pay"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
