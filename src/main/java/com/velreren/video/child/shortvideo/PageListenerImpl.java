package com.velreren.video.child.shortvideo;

import com.velreren.video.child.shortvideo.listener.PageListener;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

/**
 * The feed's pager: the settled page becomes the playing item (the first child on screen); the page
 * that left (the first child when paging forward, the second when back) stops; the last page asks
 * for more.
 */
class PageListenerImpl implements PageListener {
    private final ShortVideoFragment1 fragment;

    PageListenerImpl(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        fragment.mCurrentPosition = position;
        fragment.bindItemView(position);
        if (isBottom) {
            EventBusHelper.post(new EventMessage<>().setEventId(4110));
        }
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        fragment.onItemRecycled(isNext ? 0 : 1);
    }
}
