package com.velreren.video.child.utils;

import android.content.DialogInterface;

/**
 * The cancel button of {@link CommonTools#showNetWorkErrorDialog}: closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
