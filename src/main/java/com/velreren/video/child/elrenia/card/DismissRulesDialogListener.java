/*
 * Closes the dialog it receives when the rules dialog's primary button fires, and keeps the view
 * holder that created it.
 */
package com.velreren.video.child.elrenia.card;

import androidx.fragment.app.DialogFragment;

import app.dialog5.FragmentCallback;

class DismissRulesDialogListener implements FragmentCallback {
    final TopicPrizeItemViewHolder owner;

    DismissRulesDialogListener(TopicPrizeItemViewHolder holder) {
        owner = holder;
    }

    @Override
    public void call(DialogFragment dialog) {
        dialog.dismiss();
    }
}
