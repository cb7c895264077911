package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** Not on mobile data: the video stays paused and the feed asks no more until it is tapped. */
class MobileDataNegativeListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;

    MobileDataNegativeListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mNetworkState = 1;
        dialog.dismiss();
    }
}
