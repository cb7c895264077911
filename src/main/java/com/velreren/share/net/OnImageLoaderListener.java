package com.velreren.share.net;

/**
 * Receives the result of an image that the share module asks the host's IImageLoader to load.
 */
public interface OnImageLoaderListener {
}
