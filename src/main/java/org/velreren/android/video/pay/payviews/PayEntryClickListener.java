package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The VIP order page's header: back, as the page's back key. */
class PayEntryClickListener implements View.OnClickListener {

    private final OrderVipFragment page;

    PayEntryClickListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
