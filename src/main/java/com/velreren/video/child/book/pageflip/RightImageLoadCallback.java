package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.entity.BookScreen;

/**
 * Shows the prepared copy of a page image in TwoPageFlipViewHolder's pageBgRight, when the loader has it ready.
 */
class RightImageLoadCallback implements ImageLoaderListener {

    private final TwoPageFlipViewHolder holder;
    private final BookScreen.Page page;
    private final int position;
    private final String imagePath;
    private final int nameStart;

    RightImageLoadCallback(TwoPageFlipViewHolder holder, BookScreen.Page page, int position, String imagePath, int nameStart) {
        this.holder = holder;
        this.page = page;
        this.position = position;
        this.imagePath = imagePath;
        this.nameStart = nameStart;
    }

    @Override
    public void onLoadSuccess(String url) {
        if (page == null || url == null) {
            return;
        }
        PageImageLoader.show(holder.pageBgLeft, holder.pageBgRight, position, imagePath.substring(0, nameStart) + "h." + url);
    }

    @Override
    public void onLoadFailed(String url) {
    }
}
