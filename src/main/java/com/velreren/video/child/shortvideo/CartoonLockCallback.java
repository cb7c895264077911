package com.velreren.video.child.shortvideo;

import org.teldetix.video.cartoon.lock.LockManager;

/** The parents opened the lock: the video plays on. */
class CartoonLockCallback implements LockManager.UnlockCallback {
    private final ShortVideoFragment1 fragment;

    CartoonLockCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.resumeVideo();
        }
    }
}
