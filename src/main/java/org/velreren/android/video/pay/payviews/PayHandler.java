package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.video.pay.models.PayProduct;

/** The VIP order page's handler: a product chosen in the grid (1), the bind-card wait over (5). */
class PayHandler extends Handler {

    private final OrderVipFragment page;

    PayHandler(OrderVipFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.getActivity() == null || page.getActivity().isFinishing()) {
            return;
        }
        if (msg.what == 1 && msg.obj instanceof PayProduct) {
            page.selectProduct((PayProduct) msg.obj);
        } else if (msg.what == 5) {
            page.setEnabled(true);
            page.refreshOrder(true);
        }
    }
}
