/*
 * Implements the share module's image-loading hook by delegating to the app's ImageLoader,
 * wrapping the share callback in a ClubRequestCallback together with this loader.
 */
package com.velreren.video.child.share;

import android.content.Context;

import com.velreren.share.delegate.IImageLoader;
import com.velreren.share.net.OnImageLoaderListener;

import org.velreren.basecore.imageloader.ImageLoader;

public class ShareImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, String url, OnImageLoaderListener callback) {
        ImageLoader.loadImage(context, url, new ClubRequestCallback(this,callback));
    }
}
