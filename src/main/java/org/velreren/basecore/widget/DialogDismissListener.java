package org.velreren.basecore.widget;

import android.content.DialogInterface;

/**
 * Dismiss listener of the dialog {@link QYTips} shows: once that dialog is gone, QYTips no longer
 * keeps it as the current dialog (a newer dialog shown meanwhile is left alone).
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (QYTips.dialog == dialogInterface) {
            QYTips.dialog = null;
        }
    }
}
