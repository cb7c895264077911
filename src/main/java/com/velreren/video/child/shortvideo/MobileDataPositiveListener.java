package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** Play on mobile data: allowed for this feed from now on, and the video plays on. */
class MobileDataPositiveListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;

    MobileDataPositiveListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mNetworkState = 2;
        dialog.dismiss();
        fragment.resumeVideo();
    }
}
