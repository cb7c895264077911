package org.velreren.android.video.pay.common.payviews;

import android.view.View;

import org.velreren.android.video.pay.common.models.PayType;

/** A pay type row of the older common pay page: chosen, with its check mark and its option box. */
class PayTypeItemClickListener implements View.OnClickListener {

    private final CommonPayFragment page;

    PayTypeItemClickListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof PayType) {
            PayType payType = (PayType) v.getTag();
            page.updateSelectedIcon(payType.code);
            page.setSelectedPayType(payType);
            page.syncPayTypeSelection(payType, false, "");
        }
    }
}
