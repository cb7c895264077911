package com.velreren.video.child.elrenia.v2.viewholder;

import androidx.fragment.app.DialogFragment;

import app.dialog5.FragmentCallback;

// Dismisses the rules dialog when its button is pressed
class DialogOkListener implements FragmentCallback {
    /**
     * Held but not read by this class.
     */
    final EventPrizeItemViewHolderV2 holder;

    DialogOkListener(EventPrizeItemViewHolderV2 holder) {
        this.holder = holder;
    }

    @Override
    public void call(DialogFragment dialog) {
        dialog.dismiss();
    }
}
