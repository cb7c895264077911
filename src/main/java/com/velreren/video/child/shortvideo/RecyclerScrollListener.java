package com.velreren.video.child.shortvideo;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/** Pull down loads the page before the first one shown (inserted at the top); pull up the next. */
class RecyclerScrollListener implements PtrAbstractLayout.RefreshListener {
    private final ShortVideoFragment1 fragment;

    RecyclerScrollListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.mStartPage > 1 && !fragment.mIsLoading) {
            fragment.mLoadMode = 2;
            fragment.requestPlayList(--fragment.mStartPage);
        } else {
            fragment.mRecyclerView.stopImmediately("", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.mHasMore && !fragment.mIsLoading) {
            fragment.mLoadMode = 3;
            fragment.requestPlayList(++fragment.mPageNum);
        } else {
            fragment.mRecyclerView.stopImmediately("", true);
        }
    }
}
