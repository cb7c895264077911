package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.HttpCallback;

/** The like (or its undo) was sent; the feed already shows it, and a failed one is taken back. */
class LikeCallback implements HttpCallback<String> {
    private final ShortVideoFragment1 fragment;
    private final boolean isLike;

    LikeCallback(ShortVideoFragment1 fragment, boolean isLike) {
        this.fragment = fragment;
        this.isLike = isLike;
    }

    @Override
    public void onSuccess(int code, String response) {
    }

    @Override
    public void onFail(int code, Object exception) {
        if (fragment.mCurrentItem != null && fragment.mCurrentItem.other != null) {
            fragment.mCurrentItem.other.put("hasLiked", isLike ? "false" : "true");
        }
    }
}
