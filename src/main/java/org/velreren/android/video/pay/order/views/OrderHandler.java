package org.velreren.android.video.pay.order.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.video.pay.order.modles.VipOrderInfo;

/** The VIP order page's handler: a product chosen in the grid (1), the bind-card wait over (5). */
class OrderHandler extends Handler {

    private final VipOrderFragment page;

    OrderHandler(VipOrderFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.getActivity() == null || page.getActivity().isFinishing()) {
            return;
        }
        if (msg.what == 1 && msg.obj instanceof VipOrderInfo) {
            page.bindProduct((VipOrderInfo) msg.obj);
        } else if (msg.what == 5) {
            page.setEnabled(true);
            page.refreshWhenEnabled(true);
        }
    }
}
