package org.velreren.android.video.controllerlayer;

import android.graphics.Bitmap;
import android.os.Handler;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Result of loading a webpage share's image: the bitmap goes to the share's
 * {@link ShareFallbackHandler}; a failed (or empty) load makes it fall back to the default picture
 * at once instead of waiting for its timeout.
 */
class ShareImageLoadListener implements AbstractImageLoader.ImageLoadListener {

    private final Handler handler;

    /** The controller's share is sent by the handler, so only the handler is kept. */
    ShareImageLoadListener(WeixinShareController controller, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String url) {
        if (bitmap == null) {
            onErrorResponse(-1);
            return;
        }
        handler.obtainMessage(ShareFallbackHandler.MSG_IMAGE_LOADED, bitmap).sendToTarget();
    }

    @Override
    public void onErrorResponse(int code) {
        handler.sendEmptyMessage(ShareFallbackHandler.MSG_TIMEOUT);
    }
}
