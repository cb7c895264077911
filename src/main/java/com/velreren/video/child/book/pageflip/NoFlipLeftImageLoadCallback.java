package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.entity.BookScreen;

/**
 * Shows the prepared copy of a page image in TwoPageNoFlipViewHolder's pageBgLeft, when the loader has it ready.
 */
class NoFlipLeftImageLoadCallback implements ImageLoaderListener {

    private final TwoPageNoFlipViewHolder holder;
    private final BookScreen.Page page;
    private final int position;
    private final String imagePath;
    private final int nameStart;

    NoFlipLeftImageLoadCallback(TwoPageNoFlipViewHolder holder, BookScreen.Page page, int position, String imagePath, int nameStart) {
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
        PageImageLoader.show(holder.pageBgLeft, holder.pageBgLeft, position, imagePath.substring(0, nameStart) + "h." + url);
    }

    @Override
    public void onLoadFailed(String url) {
    }
}
