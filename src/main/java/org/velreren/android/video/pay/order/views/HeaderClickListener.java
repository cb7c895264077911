package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The VIP order page's header: back, as the page's back key. */
class HeaderClickListener implements View.OnClickListener {

    private final VipOrderFragment page;

    HeaderClickListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
