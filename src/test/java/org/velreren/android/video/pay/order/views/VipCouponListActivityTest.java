package org.velreren.android.video.pay.order.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VIP coupon list, opened as the VIP order page opens it, asks for the coupons; with no pay
 * server the request fails and the page offers a reload. Back hands the order page "no coupon
 * chosen" (no coupon, unUseCoupon -1), which makes the order page reload with coupons bought
 * automatically.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCouponListActivityTest {

    @Test
    public void aFailedCouponListOffersAReloadAndBackReturnsNoCoupon() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_DATA_VIP_PID", "a0226bd958843452")
                .putExtra("INTENT_DATA_VIP_AMOUNT", "1");
        intent.setClassName("com.velreren.video.child", VipCouponListActivity.class.getName());
        ActivityController<VipCouponListActivity> controller = Robolectric.buildActivity(VipCouponListActivity.class, intent).setup();
        VipCouponListActivity page = controller.get();

        View reload = page.findViewById(R.id.bottom_tips_layout);
        for (long end = System.currentTimeMillis() + 60000; reload.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, reload.getVisibility());

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertNull(result.getExtras().getSerializable("INTENT_DATA_VIP_COUPON"));
        assertEquals(-1, result.getIntExtra("unUseCoupon", 0));
        controller.pause().stop().destroy();
    }
}
