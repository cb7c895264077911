/*
 * Adapts the app ImageLoader to the share plugin's image provider, passing the isShareData flag
 * through and reporting the result to the given ImageCallback.
 */
package app.share2;

import android.content.Context;
import android.graphics.Bitmap;

import image.loader2.ImageCallback;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import sharesdk.ShareImageProvider;

public class ShareImageLoader implements ShareImageProvider {
    /**
     * 返回bitmap
     */
    @Override
    public void loadImage(Context context, String url, boolean isShareData, final ImageCallback callback) {
        ImageLoader.loadUrlWithFlag(context, url, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int errorCode) {
                if (callback != null) {
                    // The integer error code is passed on as a string; with a null callback,
                    // results are dropped.
                    callback.onImageFailed(String.valueOf(errorCode));
                }
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String key) {
                if (callback != null) {
                    // The key comes before the bitmap here, reversing the listener's argument
                    // order.
                    callback.onImageLoaded(key, bitmap);
                }
            }
        }, isShareData);
    }
}
