/*
 * Validates image requests and hands them to subclasses, which do the actual loading in
 * loadIntoView or fetchFromNetwork. loadImageView resolves an application context and a url,
 * falling back to the view's String tag, reports error code -4 to the listener when either is
 * missing, drops requests that have neither view nor listener, and counts each accepted request in
 * a static counter shared by every loader instance. loadImageUrlWithLevel sends the two network
 * levels straight to fetchFromNetwork and everything else through loadImageView.
 */
package com.iqiyi.basepay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicLong;

import app.cache.CacheStats;
import logging.Logger2;
import app.cache.MemoryCache;
import app.util8.AppUtils;

public abstract class AbstractImageLoader {

  
    protected static AtomicLong totalLoadCount = new AtomicLong(0);
    protected static AtomicLong successCount = new AtomicLong(0);
    protected static AtomicLong failureCount = new AtomicLong(0);
    private final String tag = "AbstractImageLoader";
    /**
     * executor holds the MemoryCache given to the constructor, while memoryCache holds a
     * CacheStats that the constructor creates and setMemoryCache can replace.
     */
    protected MemoryCache executor;
    protected CacheStats memoryCache = null;


    public AbstractImageLoader(MemoryCache executor) {
        this.memoryCache = new CacheStats();
        this.executor = executor;
    }

   
    public void loadImageView(Context context, ImageView imageView,
                              String url, ImageType type, ImageListener imgListener, boolean shouldClip) {
        // The passed context wins over the view's; either way its application context is what
        // reaches the subclass.
        Context appContext = null;
        if (context != null) {
            appContext = context.getApplicationContext();
        } else if (null != imageView && null != imageView.getContext()) {
            appContext = imageView.getContext().getApplicationContext();
        }

        // 如果是View，尽量取View的Tag作为url来源
        if (AppUtils.isNullOrEmpty(url)) {
            url = imageView != null && imageView.getTag() instanceof String
                    ? (String) imageView.getTag()
                    : "";
        }

        if (appContext == null || AppUtils.isNullOrEmpty(url)) {
            Logger2.error(tag, "param context==null or url==null");
            if (imgListener != null) {
                imgListener.onErrorResponse(-4);
            }
            return;
        }

        // 即不要求显示onView，也不需要回调，不做无意义的请求
        if (imageView == null && imgListener == null) {
            Logger2.error(tag,
                    "param imageView==null and imgListener==null, abort this request");
            return;
        }

        // The count rises only for requests that passed both checks, before the subclass has
        // loaded anything.
        totalLoadCount.incrementAndGet();
        Logger2.verbose(tag, "total load image count=", totalLoadCount);

      
        loadIntoView(appContext, imageView, url, type, imgListener, shouldClip);
    }


    
    public void loadImageUrl(Context context, String url, ImageType type,
                             ImageListener imgListener, boolean shouldClip) {
        loadImageView(context, null, url, type, imgListener, shouldClip);
    }

    public void loadImageUrlWithLevel(Context context, String url, ImageType type,
                                      ImageListener imgListener, boolean shouldClip, FetchLevel level) {
        // Network levels skip loadImageView, so the view-tag fallback and the counter do not
        // apply, and a listener is required because there is no view to show the result.
        if (level == FetchLevel.NETWORK_ONLY || level == FetchLevel.NETWORK_AND_CACHE) {
            if (context == null || AppUtils.isNullOrEmpty(url) || imgListener == null) {
                Logger2.error(tag, "param context==null or url==null or imgListener==null");
                if (imgListener != null) {
                    imgListener.onErrorResponse(-4);
                }
                return;
            }
            fetchFromNetwork(context.getApplicationContext(), url, imgListener, shouldClip, level);
        } else {
            // Other levels, including DISK_CACHE and the memory levels, are passed on without the
            // level, so they load like a plain loadImageUrl.
            loadImageView(context, null, url, type, imgListener, shouldClip);
        }
    }

    public void setMemoryCache(CacheStats memoryCache) {
        this.memoryCache = memoryCache;
    }

    protected abstract void loadIntoView(Context context, ImageView imageView,
                                         String url, ImageType type, ImageListener imgListener, boolean shouldClip);

    protected abstract void fetchFromNetwork(Context context, String url,
                                             ImageListener imgListener, boolean shouldClip, FetchLevel level);

    public enum ImageType {
        PNG, JPG, CIRCLE, GIF
    }

  
    public enum FetchLevel {
        FULL_FETCH,
        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,
        NETWORK_ONLY,
        NETWORK_AND_CACHE
    }

    public interface ImageListener {
        void onSuccessResponse(Bitmap bmp, String url);

        void onErrorResponse(int errorCode);
    }
}
