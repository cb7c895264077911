package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

/** The delete dialog closed: the video it paused plays on. */
class DeleteDismissListener implements DialogInterface.OnDismissListener {
    private final ShortVideoFragment1 fragment;

    DeleteDismissListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.isAdded()) {
            EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(true));
        }
    }
}
