package shareimage;

import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import image.loader2.ImageCallback;

/**
 * Loads a share's image through the app's image loader and answers the callback with the bitmap,
 * or with the loader's error code as text. isShareData asks the loader for its rounded, share-ready
 * variant.
 */
public class ImageLoadHelper {

    private ImageLoadHelper() {
    }

    public static void loadImage(Context context, final String url, boolean isShareData, final ImageCallback callback) {
        ImageLoader.loadUrlWithFlag(context, url, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int errorCode) {
                if (callback != null) {
                    callback.onImageFailed(String.valueOf(errorCode));
                }
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String key) {
                if (callback != null) {
                    callback.onImageLoaded(url, bitmap);
                }
            }
        }, isShareData);
    }
}
