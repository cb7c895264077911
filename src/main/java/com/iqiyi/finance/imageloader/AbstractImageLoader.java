/*
 * Base class for image loaders. load picks an application context from the caller or from the
 * view, and uses the view's String tag when the URL is empty. Only then does it pass the request
 * to the subclass's doLoad and count it in the static requestCount. Requests with no usable
 * context or URL go to the listener as error -4. Subclasses receive the ResourceCache and a
 * LoadStatistics instance that setStatistics can replace.
 */
package com.iqiyi.finance.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.image.ResourceCache;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractImageLoader {
    private final String TAG = "AbstractImageLoader";

    /**
     * These are static, so the counts are shared by every loader instance. This class updates only
     * requestCount.
     */
    protected static AtomicLong requestCount = new AtomicLong(0);
    protected static AtomicLong decodeCount = new AtomicLong(0);
    protected static AtomicLong errorCount = new AtomicLong(0);
    protected LoadStatistics statistics = null;
    protected ResourceCache imageFetcher;

    public static enum ImageType {
        PNG,
        JPG,
        CIRCLE,
        GIF,
    }

    public static enum FetchLevel {
        FULL_FETCH, // 全资源获取，优先从本地缓存读取图像

        DISK_CACHE, // 磁盘缓存

        ENCODED_MEMORY_CACHE, // 内存中编码后的图像数据缓存，如PNG、JPGE

        BITMAP_MEMORY_CACHE, // Bitmap的内存缓存

        NETWORK_ONLY, // 仅从网络获取

        NETWORK_AND_CACHE // 从网络获取, 并缓存一份
    }

    public AbstractImageLoader(ResourceCache fetcher) {
        statistics = new LoadStatistics();
        imageFetcher = fetcher;
    }

    public void load(Context context, ImageView imageView, String url,
                     ImageType type, ResponseListener listener, boolean enableDiskCache) {
        Context appContext = null;

        // The application context is used instead of the caller's, so a load that finishes late
        // keeps no reference to an Activity.
        if (context != null) {
            appContext = context.getApplicationContext();
        } else if (imageView != null && imageView.getContext() != null) {
            appContext = imageView.getContext().getApplicationContext();
        }

        if (TextUtils.isEmpty(url) && imageView != null && imageView.getTag() instanceof String) {
            url = (String) imageView.getTag();
        }

        if (url == null)
            url = "";

        if (appContext != null && !TextUtils.isEmpty(url)) {
            // With neither a view nor a listener there is nowhere to deliver a result. The request
            // is not counted, not loaded and not reported as an error.
            if (imageView != null || listener != null) {
                requestCount.incrementAndGet();

                doLoad(appContext, imageView, url, type, listener, enableDiskCache);
            }
        } else if (listener != null) {

            listener.onErrorResponse(-4);
        }
    }

    public void setStatistics(LoadStatistics loadStatistics) {
        statistics = loadStatistics;
    }

    protected abstract void doLoad(Context appContext, ImageView imageView, String url, ImageType type,
                                   ResponseListener listener, boolean enableDiskCache);

    //图片加载回调
    public static interface ResponseListener {

        public void onErrorResponse(int errorCode);

        public void onSuccessResponse(Bitmap bitmap, String url);
    }

}
