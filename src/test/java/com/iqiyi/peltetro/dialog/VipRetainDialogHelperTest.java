package com.iqiyi.peltetro.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.valdetro.ActShowApi;
import server.ContentServer;
import vip.cashier.ResultCallback;

/**
 * Leaving the VIP cashier asks the served retain offer once: the first back shows the offer's
 * dialog (its "keep" button keeps the user on the cashier), every later back leaves at once
 * without asking again.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRetainDialogHelperTest {

    @Test
    public void theRetainOfferIsShownOnceThenBackLeaves() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(ActShowApi.TEST_ACT_URL_PROPERTY, server.baseUrl());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            final List<String> calls = new ArrayList<>();
            VipRetainDialogHelper helper = new VipRetainDialogHelper(page);
            helper.setListener(new VipRetainDialogHelper.RetainActionListener() {
                public void onQuitCasher(String fc, String fv) { calls.add("quit " + fc); }
                public void onStayCasher(String fc, String fv) { calls.add("stay " + fc); }
                public void onCouponAction(int linkType, String fc, String fv) { calls.add("coupon"); }
                public void requestCoverDetail(String id, ResultCallback callback, String type) { calls.add("detail"); }
                public void onDirectPay() { calls.add("pay"); }
                public void onPayTypeSelected(String product) { calls.add("product"); }
                public void onLoginDetention() { calls.add("login"); }
            });
            Map<String, String> params = Collections.singletonMap("vipType", "1");

            helper.triggerRetain(params);
            long end = System.currentTimeMillis() + 30000;
            while (ShadowDialog.getLatestDialog() == null && calls.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("no retain dialog; listener calls: " + calls, dialog);
            assertEquals("Leaving so soon?", ((TextView) dialog.findViewById(R.id.contentText)).getText().toString());
            TextView keep = dialog.findViewById(R.id.positiveButton);
            assertEquals("Keep my offer", keep.getText().toString());
            keep.performClick();
            assertFalse(dialog.isShowing());
            assertEquals(Collections.singletonList("stay retain_fc"), calls);

            helper.triggerRetain(params);
            assertEquals("stay retain_fc", calls.get(0));
            assertEquals("quit ", calls.get(1));
            assertEquals(1, server.requests().size());
        } finally {
            System.clearProperty(ActShowApi.TEST_ACT_URL_PROPERTY);
            server.stop();
        }
    }
}
