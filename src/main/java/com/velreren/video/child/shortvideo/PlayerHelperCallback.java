package com.velreren.video.child.shortvideo;

import org.teldetix.video.cartoon.ui.PlayerHelper;

/** An ad over the feed's player ended: the video plays on. */
class PlayerHelperCallback implements PlayerHelper.Callback {
    private final ShortVideoFragment1 fragment;

    PlayerHelperCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFinished() {
        if (fragment.isAdded()) {
            fragment.resumePlayer();
        }
    }
}
