package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The ticket pay page's retry button after a failed load: loads the order again.
 */
class TicketsLoadErrorListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsLoadErrorListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadData();
    }
}
