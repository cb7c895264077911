package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.HttpCallback;

import org.velreren.basecore.card.model.item._B;

/** The like (or its undo) was sent; the feed already shows it, and a failed one is taken back. */
class LikeCallback implements HttpCallback<String> {
    private final ShortVideoFragment1 fragment;
    private final boolean isLike;
    /** The item that was liked; a failure takes back its state. */
    private final _B item;

    LikeCallback(ShortVideoFragment1 fragment, boolean isLike) {
        this.fragment = fragment;
        this.isLike = isLike;
        this.item = fragment.mCurrentItem;
    }

    @Override
    public void onSuccess(int code, String response) {
    }

    @Override
    public void onFail(int code, Object exception) {
        if (item != null && item.other != null) {
            item.other.put("hasLiked", isLike ? "false" : "true");
        }
    }
}
