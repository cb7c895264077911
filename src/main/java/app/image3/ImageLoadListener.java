/*
 * Callback pair: onLoaded receives an ImageInfo, and onFail receives an integer error code.
 */
package app.image3;

/**
 * 图片加载回调
 */
public interface ImageLoadListener {
    void onLoaded(ImageInfo imageInfo);
    void onFail(int errorCode);

}
