package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** Delete the shown work. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;

    DeleteConfirmListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestDelete();
    }
}
