package org.velreren.android.video.ui.phone.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.controllerlayer.PayController;
import org.velreren.android.video.pay.order.views.VipOrderFragment;
import org.velreren.android.video.pay.payviews.OrderVipFragment;
import org.velreren.config.ConfigHolder;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;

/**
 * The pay controller's VIP entry opens the phone pay page with the address it builds; the page
 * shows the VIP order page in the shape the pay config names, which asks for its order and, with
 * no VIP order server here, offers to retry instead of selling anything.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePayActivityTest {

    @Test
    public void theVipEntryOpensTheNewOrderPageAndItsFailedLoadOffersARetry() throws Exception {
        ConfigHolder.payConfig = null;
        ActivityController<PhonePayActivity> controller = openVipPage();
        PhonePayActivity page = controller.get();
        assertTrue(page.getTopFragment() instanceof VipOrderFragment);

        waitForRetry(page);
        controller.pause().stop().destroy();
    }

    @Test
    public void theOldOrderViewConfigShowsTheOldShape() throws Exception {
        ConfigHolder.payConfig = new ConfigHolder.PayConfig();
        ConfigHolder.payConfig.orderViewVersion = "1.0";
        try {
            ActivityController<PhonePayActivity> controller = openVipPage();
            PhonePayActivity page = controller.get();
            assertTrue(page.getTopFragment() instanceof OrderVipFragment);

            waitForRetry(page);
            controller.pause().stop().destroy();
        } finally {
            ConfigHolder.payConfig = null;
        }
    }

    @Test
    public void onTheTaiwanSiteAPayTapBeforeAnyPlanAsksForAPayType() throws Exception {
        ConfigHolder.payConfig = new ConfigHolder.PayConfig();
        ConfigHolder.payConfig.orderViewVersion = "1.0";
        AreaMode area = ModeContext.obtainAreaMode();
        AreaMode.Mode site = area.getMode();
        area.setMode(AreaMode.Mode.TW);
        try {
            ActivityController<PhonePayActivity> controller = openVipPage();
            PhonePayActivity page = controller.get();
            assertTrue(page.getTopFragment() instanceof OrderVipFragment);
            waitForRetry(page);

            // No plan came, so none is chosen: a finger's tap on submit asks for a pay type.
            View window = page.getWindow().getDecorView();
            View submit = page.findViewById(R.id.txt_submit);
            submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
            ShadowLooper.idleMainLooper();
            int[] at = new int[2];
            submit.getLocationInWindow(at);
            float x = at[0] + submit.getWidth() / 2f;
            float y = at[1] + submit.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            assertEquals(page.getString(R.string.select_pay_type), ShadowToast.getTextOfLatestToast());
            controller.pause().stop().destroy();
        } finally {
            area.setMode(site);
            ConfigHolder.payConfig = null;
        }
    }

    private static ActivityController<PhonePayActivity> openVipPage() {
        Application app = RuntimeEnvironment.getApplication();
        PayController.getInstance(app).toDefaultVipPayView("a0226bd958843452", "", "", 50006, "",
                "vip_block", PhonePayActivity.class);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhonePayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10000", started.getData().getQueryParameter("productid"));
        return Robolectric.buildActivity(PhonePayActivity.class, started).setup();
    }

    private static void waitForRetry(PhonePayActivity page) throws InterruptedException {
        View retry = page.findViewById(R.id.btn_action_text);
        for (long end = System.currentTimeMillis() + 60000; retry.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
