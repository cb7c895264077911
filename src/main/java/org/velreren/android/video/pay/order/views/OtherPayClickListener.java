package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The VIP order page's other-pay text of a free product: submits its pay type. */
class OtherPayClickListener implements View.OnClickListener {

    private final VipOrderFragment page;

    OtherPayClickListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onSubmitClick();
    }
}
