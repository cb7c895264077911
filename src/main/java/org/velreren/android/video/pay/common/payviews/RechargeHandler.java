package org.velreren.android.video.pay.common.payviews;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The Qidou recharge page's handler as the Qidou amount list sees it: the list hands it the amount
 * and price views of each fixed amount row it binds.
 */
public class RechargeHandler extends Handler {

    EditText amountView;
    TextView priceView;

    public RechargeHandler() {
        super(Looper.getMainLooper());
    }

    public void bindViews(EditText amount, TextView price) {
        this.amountView = amount;
        this.priceView = price;
    }
}
