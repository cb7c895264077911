package com.velreren.video.child.shortvideo;

import com.velreren.video.child.httpmanager.HttpCallback;

import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.parser.ParserHolder;

/** The play list's page of video cards: an empty first page says so, others go into the feed. */
class PlayListCallback implements HttpCallback<String> {
    private final ShortVideoFragment1 fragment;

    PlayListCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mIsLoading = false;
        fragment.toggleLoading(false);
        fragment.mRecyclerView.stopImmediately("", true);
        Page page = ParserHolder.getInstance().parse(response);
        if (page == null || page.cards == null || page.cards.isEmpty()) {
            fragment.mHasMore = false;
            if (fragment.mLoadMode == 0) {
                fragment.showEmptyToast();
            }
            return;
        }
        fragment.mHasMore = page.has_next;
        fragment.onDataLoaded(page.cards);
    }

    @Override
    public void onFail(int code, Object exception) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mIsLoading = false;
        fragment.toggleLoading(false);
        fragment.mRecyclerView.stopImmediately("", true);
    }
}
