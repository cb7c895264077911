/*
 * Static facade over one lazily created loader, built with its own MemoryCache and given the
 * public static memoryCache stats object. Every entry point ends in the loader's loadImageView,
 * except preloadImage, which goes through loadImageUrlWithLevel at NETWORK_ONLY. The view-based
 * methods take the url from the ImageView's String tag, and AbstractImageLoadListener turns bitmap
 * callbacks into drawable callbacks that remember the url of the load.
 */
package com.iqiyi.basepay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.cache.CacheStats;
import logging.Logger2;
import app.cache.MemoryCache;
import loader.BizWhitelist;

public class ImageLoader {

  
    private final AbstractImageLoader loader;

    private static final Object instanceLock = new Object();
    private static ImageLoader instance;


    public static final CacheStats memoryCache = new CacheStats();

    private ImageLoader() {
        MemoryCache executor = new MemoryCache(5, true);

		loader = new BizWhitelist(executor);
        // Replaces the CacheStats created by the AbstractImageLoader constructor, so the loader
        // holds the same object as ImageLoader.memoryCache.
        loader.setMemoryCache(memoryCache);
    }

 
    public static void preloadImage(final Context context, final String url, final boolean shouldClip, final AbstractImageLoader.ImageListener imgListener) {
        // NETWORK_ONLY needs a context, a url and a listener; if one is missing the request is
        // logged, a listener that is present gets -4, and nothing is fetched.
        getInstance().loader.loadImageUrlWithLevel(context, url, null, imgListener, shouldClip, AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }
    private static ImageLoader getInstance() {
        // Every call takes the lock, which keeps creation to one instance even under concurrent
        // first calls.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }


   
    public static void loadImageUrl(Context context, String url, AbstractImageLoader.ImageListener imgListener) {
        loadImageUrlWithOptions(context, url, imgListener, false);
    }

   
    /**
     * attachToView is passed as loadImage's shouldClip argument; with no view the url must be
     * non-empty or the listener gets -4.
     */
    public static void loadImageUrlWithOptions(Context context, final String url, AbstractImageLoader.ImageListener imgListener, boolean attachToView) {
        loadImage(context, url, null, null, imgListener, attachToView);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageType type, ImageView imageView, AbstractImageLoader.ImageListener imgListener, boolean shouldClip) {
        Logger2.verbose("ImageLoader", "ImageLoader.loadImage called, url=", url);
        getInstance().loader.loadImageView(context, imageView, url, type, imgListener, shouldClip);
    }

    /**
     * Loads the image whose url is the view's String tag into the view.
     */
    public static void loadImage(ImageView imageView) {
        loadView(imageView, null, false);
    }

    public static void resetView(ImageView imageView) {
        // -1 is not positive, so no placeholder is set and the view is simply reloaded from its
        // tag.
        showPlaceholder(imageView, -1);
    }

  
    public static void showPlaceholder(ImageView imageView, int placeHolderResId) {
        if (imageView != null) {
            if (placeHolderResId > 0) {
                imageView.setImageResource(placeHolderResId);
            }
            loadView(imageView, null, false);
        }
    }

 
    public static void loadView(ImageView imageView, AbstractImageLoader.ImageListener imgListener, boolean clip) {
        loadViewWithType(imageView, null, imgListener, clip);
    }


    public static void loadViewWithType(ImageView imageView, AbstractImageLoader.ImageType type, AbstractImageLoader.ImageListener imgListener, boolean clip) {
        if (imageView != null) {
            // A non-String tag gives an empty url; the loader then tries the tag again, gets
            // nothing, and reports -4.
            String url = imageView.getTag() instanceof String
                    ? (String) imageView.getTag()
                    : "";
            loadImage(imageView.getContext(), url, type, imageView, imgListener, clip);
        }
    }

    /**
     * Loads the image whose url is the view's String tag into the view; the listener hears the
     * start first, then the success (as a drawable) or the failure, each with that url.
     */
    public static void loadImage(ImageView imageView, AbstractImageLoadListener listener, boolean clip) {
        if (imageView == null) {
            return;
        }
        if (listener != null) {
            // start runs before the load so the listener's url is set before any callback can
            // arrive.
            listener.start(imageView.getTag() instanceof String ? (String) imageView.getTag() : "");
        }
        loadView(imageView, listener, clip);
    }

    /**
     * A listener that keeps the url of its load, so failures and successes can name it.
     */
    public abstract static class AbstractImageLoadListener implements AbstractImageLoader.ImageListener {
        private String imageUrl = "";

        void start(String url) {
            imageUrl = url;
            onLoadingStart(url);
        }

        public abstract void onLoadingStart(String imageUrl);

        public abstract void onSuccessed(String imageUrl, Drawable drawable);

        public abstract void onFailed(String imageUrl);

        @Override
        public void onSuccessResponse(Bitmap bmp, String url) {
            // The url from the callback wins over the remembered one; a null bitmap is passed on
            // as a null drawable.
            onSuccessed(url != null ? url : imageUrl, bmp != null ? new BitmapDrawable(bmp) : null);
        }

        @Override
        public void onErrorResponse(int errorCode) {
            // The error code is dropped; onFailed gets only the url recorded by start, which stays
            // empty if start was never called.
            onFailed(imageUrl);
        }
    }
}
