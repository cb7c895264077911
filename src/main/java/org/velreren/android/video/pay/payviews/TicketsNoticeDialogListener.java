package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/**
 * The pay notice's button: closes the notice.
 */
class TicketsNoticeDialogListener implements DialogInterface.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsNoticeDialogListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
    }
}
