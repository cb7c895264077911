package org.velreren.android.video.pay.common.payviews;

import android.view.View;

/** The older common pay page's title back button: back, as the back key. */
class HeaderClickListener implements View.OnClickListener {

    private final CommonPayFragment page;

    HeaderClickListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
