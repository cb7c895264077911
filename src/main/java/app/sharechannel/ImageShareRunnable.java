/*
 * Posted task that passes the loaded bitmap, with the context and bean held by its
 * ImageLoadCallback, to the handler's shareCompressedImage.
 */
package app.sharechannel;

import android.graphics.Bitmap;

class ImageShareRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageLoadCallback loadCallback;

    ImageShareRunnable(ImageLoadCallback imageLoadCallback, Bitmap bitmap) {
        this.loadCallback = imageLoadCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loadCallback.handler.shareCompressedImage(loadCallback.context, loadCallback.bean, this.bitmap);
    }
}
