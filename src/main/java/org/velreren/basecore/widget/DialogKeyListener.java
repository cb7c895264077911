package org.velreren.basecore.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the tips dialog {@link QYTips} shows: the back key closes it (through
 * {@link QYTips#dismissDialog()}) and is consumed; other keys go on as usual.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                QYTips.dismissDialog();
            }
            return true;
        }
        return false;
    }
}
