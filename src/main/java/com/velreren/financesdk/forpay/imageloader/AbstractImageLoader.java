/*
 * Front end for image loading: load normalises its inputs and then either rejects the request or
 * hands it to a subclass's doLoad. The context is reduced to an application context, taken from
 * the argument or else from the ImageView. An empty url falls back to a String tag on the
 * ImageView. The three static counters are shared by all loader instances, and this class only
 * increments the total.
 */
package com.velreren.financesdk.forpay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractImageLoader {
    protected LoadOptions requestConfig = null;
    /**
     * Static, so the counts cover every loader in the process; AtomicLong keeps increments correct
     * from any thread.
     */
    protected static AtomicLong totalLoadCount = new AtomicLong(0L);
    protected static AtomicLong pendingLoadCount = new AtomicLong(0L);
    protected static AtomicLong finishedLoadCount = new AtomicLong(0L);
    private final String logTag = "AbstractImageLoader";
    protected ImageFetcher fetcher;

    public AbstractImageLoader(ImageFetcher fetcher) {
        this.requestConfig = new LoadOptions();
        this.fetcher = fetcher;
    }

    public void setRequestConfig(LoadOptions requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * When no context or url can be resolved, the callback receives error code -4. A request with
     * neither a view nor a callback is only logged and gets no callback.
     */
    public void load(Context context, ImageView imageView, String url, AbstractImageLoader.ImageType type, ImageLoadCallback imgListener, boolean isHighPriority) {
        Context mContext = null;
        if(context != null) {
            // The application context is used, so a pending load does not hold on to a page.
            mContext = context.getApplicationContext();
        } else if(imageView != null && imageView.getContext() != null) {
            mContext = imageView.getContext().getApplicationContext();
        }

        String mUrl = url;
        if(TextUtils.isEmpty(url)) {
            if(imageView != null && imageView.getTag() instanceof String) {
                mUrl = (String)imageView.getTag();
            } else {
                mUrl = "";
            }
        }

        if(mContext != null && !TextUtils.isEmpty(mUrl)) {
            if(imageView == null && imgListener == null) {
                ImageLog.logError("AbstractImageLoader", "param imageView==null and imgListener==null, abort this request");
            } else {
                // Only requests that reach doLoad are counted.
                totalLoadCount.incrementAndGet();
                ImageLog.logDebug("AbstractImageLoader", "total load image count=", totalLoadCount);
                this.doLoad(mContext, imageView, mUrl, type, imgListener, isHighPriority);
            }
        } else {
            ImageLog.logError("AbstractImageLoader", "param context==null or url==null");
            if(imgListener != null) {
                imgListener.onFailure(-4);
            }
        }

    }

    /**
     * Receives a non-null application context and a non-empty url, and at least one of imageView
     * and imgListener is non-null.
     */
    protected abstract void doLoad(Context context, ImageView imageView, String url, AbstractImageLoader.ImageType type, ImageLoadCallback imgListener, boolean isHighPriority);

    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFailure(int errorCode);
    }

    public static enum FetchLevel {
        FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE, NETWORK_ONLY, NETWORK_AND_CACHE;

    }

    public static enum ImageType {
        PNG, JPG, CIRCLE, GIF;
    }
}
