package org.velreren.android.video.ui.phone.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.corejar.pay.controller.IQYQDPayController;
import org.velreren.android.video.pay.common.payviews.QiDouTelPayFragment;
import org.velreren.android.video.pay.payviews.QiDouPayFragment;

/**
 * The Qidou pay controller opens the Qidou pay page with the address it builds; signed out, the
 * page shows its login prompt and asks for no order. Its phone-bill entry opens the phone-bill
 * page, whose cashier (no address here) fails at once and offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class QDPayActivityTest {

    @Test
    public void theQidouEntryOpensTheQidouPageAndItsPhoneBillPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IQYQDPayController.toQiDouPay(caller, "chapter", "book", 100, "", "reader", "", "", "");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(QDPayActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QDPayActivity> controller = Robolectric.buildActivity(QDPayActivity.class, started).setup();
        QDPayActivity page = controller.get();
        assertTrue(page.getTopFragment() instanceof QiDouPayFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bY).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bZ).getVisibility());

        page.findViewById(R.id.bX).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getTopFragment() instanceof QiDouTelPayFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_action_text).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void backLeavesThePageWhenTheProductHasNoQidouPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iqiyi://mobile/payment?productid=10001"));
        ActivityController<QDPayActivity> controller = Robolectric.buildActivity(QDPayActivity.class, intent).setup();
        QDPayActivity page = controller.get();
        assertNull(page.getTopFragment());

        page.onBackPressed();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
