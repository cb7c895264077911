package org.velreren.android.cartoon.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import org.velreren.android.video.pay.models.PayProduct;

/**
 * The VIP order page's handler: a plan chosen in the plan list (message 1) is selected, and the end of the wait for the bind-card answer (message 5) lets the page draw again.
 */
class OrderVipHandler extends Handler {

    private final CartoonOrderVipFragment page;

    OrderVipHandler(CartoonOrderVipFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.getActivity() == null || page.getActivity().isFinishing()) {
            return;
        }
        if (msg.what == 1 && msg.obj instanceof PayProduct) {
            page.selectPlan((PayProduct) msg.obj);
        } else if (msg.what == 5) {
            page.setUiEnabled(true);
            page.refreshOrder(true);
        }
    }
}
