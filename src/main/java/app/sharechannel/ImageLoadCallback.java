/*
 * Handles the result of loading the image for an image share. On failure it clears the share
 * widget and reports the error through the handler. On success it posts an ImageShareRunnable, so
 * the bitmap is compressed and sent by shareCompressedImage on a task posted through postTask.
 */
package app.sharechannel;

import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.android.corejar.deliver.share.ShareBean;

import image.loader2.ImageCallback;
import app.share3.ShareBizHelper;
import sharelog.ShareLogger;
import app.share7.ShareUtils;

class ImageLoadCallback implements ImageCallback {
    final WeChatShareHandler handler;
    final Context context;
    final ShareBean bean;
    final String imagePath;

    ImageLoadCallback(WeChatShareHandler weChatShareHandler, Context context, ShareBean bean, String imagePath) {
        this.handler = weChatShareHandler;
        this.context = context;
        this.bean = bean;
        this.imagePath = imagePath;
    }

    @Override
    public void onImageFailed(String errorCode) {
        ShareLogger.log("ShareWeiXin---> ", "load iamge error");
        ShareUtils.clearShareWidget();
        // The tag is load_error_ followed by the requested path, so the result message shows which
        // source failed.
        handler.reportError(bean, "load_error_" + imagePath);
    }

    @Override
    public void onImageLoaded(String url, final Bitmap imgBitmap) {
        ShareBizHelper.postTask(new ImageShareRunnable(this, imgBitmap));
    }
}
