/*
 * Receives an image load's outcome: the URL with its bitmap, or failure.
 */
package com.velreren.video.child.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url);
}
