package org.velreren.android.video.pay.common.payviews;

import android.content.DialogInterface;

/** The older common pay page's leave dialog, refused: the page stays. */
class ExitCancelListener implements DialogInterface.OnClickListener {

    private final CommonPayFragment page;

    ExitCancelListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
