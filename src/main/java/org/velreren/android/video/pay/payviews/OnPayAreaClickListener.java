package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The order pay page's header (back) button: goes back as the back key does.
 */
class OnPayAreaClickListener implements View.OnClickListener {

    private final OrderPayFragment page;

    OnPayAreaClickListener(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
