package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** The network tip was answered: it may show again. */
class CartoonRouterCallback implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;

    CartoonRouterCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mIsLoading = false;
    }
}
