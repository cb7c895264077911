package com.velreren.video.child.card.model;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import org.teldetix.video.cartoon.view.WXShareDialog;

/**
 * A feed card's video was shared: the video that sharing paused plays on (the sheet drops its
 * dismiss listener when a share finishes, so CardSub53ShareDismissListener does not run then).
 */
class CardSub53ShareCallback implements WXShareDialog.ShareResultListener {
    private final CardSub53ViewHolder holder;

    CardSub53ShareCallback(CardSub53ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onShareResult(int position) {
        EventBusHelper.post(new EventMessage<>().setEventId(4108).setData(true));
    }
}
