package com.velreren.video.child.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on the finished-downloads page: leaves the page as its back arrow does, by popping the
 * host's back stack. Other keys pass on.
 */
class BackKeyListener2 implements View.OnKeyListener {

    private final DownloadFinishFragment fragment;

    BackKeyListener2(DownloadFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        if (event.getAction() == KeyEvent.ACTION_UP && activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return true;
    }
}
