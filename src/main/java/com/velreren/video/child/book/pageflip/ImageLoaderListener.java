package com.velreren.video.child.book.pageflip;

/**
 * Answer of {@link PageImageLoader}: the file name of the page image whose shown copies are ready.
 */
public interface ImageLoaderListener {

    void onLoadSuccess(String url);

    void onLoadFailed(String url);
}
