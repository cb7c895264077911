package com.velreren.video.child.card.model;

import android.content.DialogInterface;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

/** The share sheet of a feed card closed: the video that sharing paused plays on. */
class CardSub53ShareDismissListener implements DialogInterface.OnDismissListener {
    private final CardSub53ViewHolder holder;

    CardSub53ShareDismissListener(CardSub53ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(true));
    }
}
