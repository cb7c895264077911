/*
 * Host-supplied image loading that fetches a URL and reports through a listener.
 */
package com.velreren.share.delegate;

import android.content.Context;

import com.velreren.share.net.OnImageLoaderListener;

public interface IImageLoader {
    void loadImage(Context context, String url, OnImageLoaderListener l);
}
