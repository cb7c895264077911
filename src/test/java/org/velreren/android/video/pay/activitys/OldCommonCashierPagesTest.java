package org.velreren.android.video.pay.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.common.models.CashierData;
import org.velreren.android.video.pay.common.models.CashierInfo;
import org.velreren.android.video.pay.common.models.PayType;
import org.velreren.android.video.pay.common.payviews.CommonPayFragment;
import org.velreren.android.video.pay.common.payviews.QiDouRechargeFragment;
import org.velreren.android.video.pay.common.payviews.SmallChangeRechargeFragment;
import org.velreren.android.video.pay.payviews.PayBaseFragment;

/**
 * The older common cashier, opened with a cashier address: with no cashier server its order
 * request fails and the page offers its retry bar; a cashier answer opens the page it is for (the
 * common pay page for an order, the Qidou or small-change recharge page by the recharge type), and
 * that page takes the answer it was opened for without asking again.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCommonCashierPagesTest {

    @Test
    public void theAnswerPicksThePage() throws Exception {
        Uri address = PayLogger.buildPayUri("", "", "", "", 0, "", "", "", 0, 1000, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYCommonPayActivity.class).setData(address);
        ActivityController<QYCommonPayActivity> controller = Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup();
        QYCommonPayActivity page = controller.get();

        View retry = page.findViewById(R.id.bottom_tips_layout);
        long end = System.currentTimeMillis() + 60000;
        while (retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());

        assertTrue(answer(page, address, recharge("qidou")) instanceof QiDouRechargeFragment);
        // Signed out, the recharge page asks the user to sign in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.order_layout).getVisibility());

        assertTrue(answer(page, address, recharge("balance")) instanceof SmallChangeRechargeFragment);

        CashierInfo order = new CashierInfo();
        order.productName = "p";
        order.price = 1200;
        order.countdownMode = "1";
        order.payTypes = new ArrayList<>();
        order.payTypes.add(payType("WECHATAPPV3", "0", 2));
        order.payTypes.add(payType("ALIPAYEASY", "0", 1));
        order.payTypes.add(payType("CARDPAY", "1", 3));
        assertTrue(answer(page, address, order) instanceof CommonPayFragment);
        // The shown pay types in their order, the first one chosen; the folded one behind the "more" row.
        ViewGroup types = page.findViewById(R.id.payTypeContainer);
        assertEquals(4, types.getChildCount());
        ViewGroup shown = (ViewGroup) types.getChildAt(1);
        assertEquals(2, shown.getChildCount());
        assertEquals("ALIPAYEASY", ((PayType) shown.getChildAt(0).getTag()).code);
        assertEquals("ALIPAYEASY", ((PayType) page.findViewById(R.id.submitButton).getTag()).code);
        assertEquals(View.GONE, types.getChildAt(3).getVisibility());
        types.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, types.getChildAt(3).getVisibility());

        controller.pause().stop().destroy();
    }

    private static PayBaseFragment answer(QYCommonPayActivity page, Uri address, Object answer) {
        new CashierRequestCallback(page, null, new PayUriCallback(page), address).onResponse(answer);
        ShadowLooper.idleMainLooper();
        return page.getTopFragment();
    }

    private static CashierData recharge(String type) {
        CashierData data = new CashierData();
        data.cashierType = type;
        return data;
    }

    private static PayType payType(String code, String groupFlag, int sort) {
        PayType type = new PayType();
        type.code = code;
        type.name = code;
        type.groupFlag = groupFlag;
        type.sort = sort;
        return type;
    }
}
