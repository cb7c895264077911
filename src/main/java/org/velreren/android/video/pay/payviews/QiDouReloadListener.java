package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The Qidou pay page's reload button after a failed order request. */
class QiDouReloadListener implements View.OnClickListener {

    private final QiDouPayFragment page;

    QiDouReloadListener(QiDouPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.requestOrder();
    }
}
