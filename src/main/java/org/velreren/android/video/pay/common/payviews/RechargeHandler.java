package org.velreren.android.video.pay.common.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import org.velreren.android.video.pay.common.requests.PayOrderTask;

/**
 * The Qidou recharge page's handler: the Qidou amount list hands it the amount and price views of
 * each fixed amount row it binds and the amount chosen (1, no amount when cleared); the order task
 * its failure ({@link PayOrderTask#MSG_PAY_FAILED}). It also gives the page's upper limit as the
 * range toast shows it.
 */
public class RechargeHandler extends Handler {

    EditText amountView;
    TextView priceView;
    final QiDouRechargeFragment page;

    public RechargeHandler(QiDouRechargeFragment page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    public void bindViews(EditText amount, TextView price) {
        this.amountView = amount;
        this.priceView = price;
    }

    /** The page's upper amount limit, in the units the page counts (Qidou). */
    String getMaxAmountText() {
        return String.valueOf(page.getMaxAmount());
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.getActivity() == null || page.getActivity().isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            page.handlePayResult(msg.obj);
        } else if (msg.what == PayOrderTask.MSG_PAY_FAILED) {
            page.dismissProgress();
            page.handlePayFailure(msg.obj);
        }
    }
}
