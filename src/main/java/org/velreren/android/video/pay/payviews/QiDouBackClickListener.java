package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The Qidou pay page's header: back, as the page's back key. */
class QiDouBackClickListener implements View.OnClickListener {

    private final QiDouPayFragment page;

    QiDouBackClickListener(QiDouPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
