/*
 * Loads an image URL into a Bitmap through ImageLoadHelper and forwards the result to a
 * BitmapCallback, passing the failed URL as the error message; the callback must not be null.
 */
package app.share5;

import android.content.Context;
import android.graphics.Bitmap;

import shareimage.ImageLoadHelper;
import image.loader2.ImageCallback;

/**
 *  图片加载，统一请求层
 */
public class ShareImageLoader {

    public static void loadBitmap(Context context, String imgUrl, BitmapCallback callback) {
        ImageLoadHelper.loadImage(context, imgUrl, true, new ImageCallback() {
            @Override
            public void onImageFailed(String imgUrl) {
                callback.onFailed(imgUrl);
            }

            @Override
            public void onImageLoaded(String imgUrl, Bitmap bitmap) {
                callback.onLoaded(bitmap);
            }
        });
    }
}
