package org.velreren.android.cartoon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.controllerlayer.PayController;

/**
 * A VIP offer opens the pay page through the pay controller; the page shows the VIP order page,
 * which asks for its plans and, with no pay server here, offers to retry instead of selling
 * anything.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPayPageTest {

    @Test
    public void theVipOfferOpensTheOrderPageAndItsFailedLoadOffersARetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayController.getInstance(app).toGoldVipPayViewWithCoupon("", "", "", 7, "home", "vip_block", "", -1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CartoonPayActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CartoonPayActivity> controller = Robolectric.buildActivity(CartoonPayActivity.class, started).setup();
        CartoonPayActivity page = controller.get();
        assertTrue(page.getTopFragment() instanceof CartoonOrderVipFragment);

        View retry = page.findViewById(R.id.btn_action_text);
        for (long end = System.currentTimeMillis() + 60000; retry.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(((CartoonOrderVipFragment) page.getTopFragment()).orderData == null);
        controller.pause().stop().destroy();
    }
}
