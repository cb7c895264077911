package org.velreren.android.video.controllerlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.activitys.PayCouponActivity;
import org.velreren.android.video.pay.payviews.PayBaseFragment;

/**
 * The pay controller opens the pay page it is given with the built pay address; the page turns the
 * address into its fragments' arguments, and a fragment reads the album, block and product under
 * the keys the pay pages read.
 */
@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {

    @Test
    public void thePayPageGetsTheAddressItsFragmentsRead() {
        Application app = RuntimeEnvironment.getApplication();
        PayController.getInstance(app).toPayView(true, "202", 7, "vip_block", PayCouponActivity.class);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayCouponActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PayCouponActivity> controller = Robolectric.buildActivity(PayCouponActivity.class, started).setup();
        PayBaseActivity page = controller.get();
        Uri read = new PayBaseFragment().parseUriFromBundle(page.uriToBundle(page.getIntent().getData()));
        assertEquals("iqiyi", read.getScheme());
        assertEquals("202", read.getQueryParameter("aid"));
        assertEquals("vip_block", read.getQueryParameter("fc"));
        assertEquals("10000", read.getQueryParameter("productid"));
        controller.pause().stop().destroy();
    }
}
