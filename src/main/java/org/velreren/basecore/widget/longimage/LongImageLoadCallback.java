package org.velreren.basecore.widget.longimage;

import android.graphics.Bitmap;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Empty listener; it only marks this type as an image load listener.
 */
class LongImageLoadCallback implements AbstractImageLoader.ImageLoadListener {

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        // Nothing to do: the long image view draws from its own decoder.
    }

    @Override
    public void onErrorResponse(int code) {
        // Nothing to do: a failed load leaves the view as it is.
    }
}
