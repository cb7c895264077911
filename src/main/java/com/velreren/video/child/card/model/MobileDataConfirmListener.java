package com.velreren.video.child.card.model;

import app.club.parser.ClubFileHelper;

/** The child agreed to download the dance prop over mobile data: the download starts. */
class MobileDataConfirmListener implements ClubFileHelper.WarnCallback {
    private final UGCModelViewHolder holder;

    MobileDataConfirmListener(UGCModelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        holder.downloadModel();
    }
}
