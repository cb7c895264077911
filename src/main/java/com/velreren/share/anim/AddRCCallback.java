package com.velreren.share.anim;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The debug entry that {@link SpringChainAnimator#debugSetting} puts on a text view: closes the
 * share dialog and opens the panel that edits the animation's values.
 */
class AddRCCallback implements View.OnClickListener {

    private final SpringChainAnimator animator;
    private final Dialog dialog;
    private final Activity activity;

    AddRCCallback(SpringChainAnimator animator, Dialog dialog, Activity activity) {
        this.animator = animator;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SpringChainAnimator.showChainAnimSetting(activity);
    }
}
