package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The ticket pay page's header (back) button: goes back as the back key does.
 */
class TicketsBackClickListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsBackClickListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
