/*
 * Receives the outcome of an image load: a bitmap or an error message.
 */
package app.share5;

import android.graphics.Bitmap;

/**
 *  图片加载结果的回调
 */
public interface BitmapCallback {

    void onLoaded(Bitmap bitmap);

    void onFailed(String errorMsg);
}
