package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** The login dialog closed: it may show again, and the video it paused plays on. */
class ScoreListenerImpl implements DialogInterface.OnDismissListener {
    private final ShortVideoFragment1 fragment;

    ScoreListenerImpl(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mLoginDialogShown = false;
        fragment.mLoginDialog = null;
        fragment.resumeVideo();
    }
}
