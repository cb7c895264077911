package org.velreren.basecore.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the progress dialog {@link QYTips} shows: the search key is swallowed, so it
 * cannot close the dialog; whether back cancels it is left to the dialog's cancelable flag.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
