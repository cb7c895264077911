package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** Keep the work. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;

    DeleteCancelListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
