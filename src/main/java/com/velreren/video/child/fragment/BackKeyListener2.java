package com.velreren.video.child.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on a download page (DownloadFinishFragment): leaves the page as its back arrow does, by
 * popping the host's back stack. Other keys pass on.
 */
class BackKeyListener2 implements View.OnKeyListener {

    private final Fragment fragment;

    BackKeyListener2(Fragment fragment) {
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
