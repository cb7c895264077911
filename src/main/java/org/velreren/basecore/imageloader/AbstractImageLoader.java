/*
 * Base class for image loaders that checks and normalizes each request before handing it to hooks
 * a subclass provides. loadImage settles on an application context and a non-empty URL, and
 * reports -1 to the listener, if there is one, when either is missing. Otherwise it adds one to
 * the static loadCount and calls onLoadImage. loadFromUrl sends the two network fetch levels
 * straight to the abstract fetchImage, and every other level through loadImage with no view. The
 * listener interfaces carry results back, and ImageLoaderType keys the loaders registered in
 * ImageLoaderRouter.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.errorcode.ErrorCodeHolder;

import com.facebook.common.logging.FLog;

import imageloader.ImageLoadTracker;
import imageloader.ImageLogger;

public abstract class AbstractImageLoader {

    private final String tag = "AbstractImageLoader";

    /**
     * Static, so the count covers every loader instance; loadImage adds one only for requests that
     * pass its checks.
     */
    protected static volatile long loadCount;
    protected static volatile long decodeCount;
    protected static volatile long cacheHitCount;
    /**
     * Taken from the system Resources once, when the class loads.
     */
    protected static DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();

    protected ImageLoadTracker logger = null;

    public AbstractImageLoader() {
        logger = new ImageLoadTracker();
    }

    @SuppressWarnings("unused")
    public void setConfig(ImageLoaderConfig config) {}

    @SuppressWarnings("all")
    public void loadImage(Context context, ImageView view, String url, ImageLoadListener imgListener,
                          boolean needRequest, String option, boolean besubscribe, ErrorCodeHolder extra) {
        // An explicit context wins and is narrowed to its application context. The view's context
        // is used only when none is passed, and if neither exists, context stays null and the
        // request fails below.
        if (context == null && view != null && view.getContext() != null) {
            context = view.getContext().getApplicationContext();
        } else if (context != null) {
            context = context.getApplicationContext();
        } else {
            context = null;
        }

        final String url1;
        if (TextUtils.isEmpty(url) && view != null && (view.getTag() instanceof String)) {
            url1 = (String) view.getTag();
        } else {
            url1 = url;
        }
        final String url2 = (TextUtils.isEmpty(url1) ? "" : url1);  //ensure not null
        if (context == null || TextUtils.isEmpty(url2)) {
            FLog.e(tag, "param context==null or url==null");
            if (null != imgListener) {
                imgListener.onErrorResponse(-1);
            }
            return;
        }
        // There is nothing to show the image in and no one to notify, so the request is dropped
        // without any callback.
        if (view == null && imgListener == null) {
            FLog.e(tag, "param imageView==null and imgListener==null, abort this request");
            return;
        }
        ++loadCount;
        ImageLogger.logVerbose(tag, "total load image count=", loadCount);
        onLoadImage(context, view, url2, imgListener, needRequest, option, besubscribe, extra);
    }

    /**
     * Does nothing here; subclasses override it and receive an application context and a non-empty
     * url.
     */
    protected void onLoadImage(Context context, ImageView view, String url, ImageLoadListener imgListener,
                          boolean needRequest, String option, boolean besubscribe, ErrorCodeHolder extra) {}

    public void loadFromUrl(Context context, String url, ImageLoadListener imgListener,
                            boolean besubscribe, FetchLevel fetchLevel) {
        // The network levels skip loadImage's checks and go straight to fetchImage. On invalid
        // input they log and, like loadImage, report -1 to the listener if there is one.
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            if (context == null || TextUtils.isEmpty(url) || imgListener == null) {
                FLog.e(tag, "param context==null or url==null or imgListener==null");
                if (null != imgListener) {
                    imgListener.onErrorResponse(-1);
                }
            } else {
                fetchImage(context.getApplicationContext(), url, imgListener, besubscribe, fetchLevel);
            }
        } else {
            // No view is passed, so loadImage drops the request silently when imgListener is null.
            loadImage(context, null, url, imgListener, besubscribe, null, false, null);
        }
    }

    public void setLogger(ImageLoadTracker logger) {
        this.logger = logger;
    }

    /**
     * Callbacks for the result of an image load.
     */
    public interface ImageLoadListener {

        void onSuccessResponse(Bitmap bitmap, String url);

        void onErrorResponse(int code);

    }

    public interface ImageLoadExceptionListener extends ImageLoadListener {
        void onException(Throwable throwable);
    }


    protected abstract void fetchImage(Context context, String url,
                                       ImageLoadListener imgListener, boolean besubscribe, FetchLevel fetchLevel);

    protected abstract void dispatchRequest(ImageRequest2 imageRequest);


    public interface ImageLoadExtras {
    }

    public enum ImageType {
        PNG, JPG, CIRCLE, GIF
    }
    public enum ImageLoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER,
    }


    public enum FetchLevel {

        FULL_FETCH,

        DISK_CACHE,

        ENCODED_MEMORY_CACHE,

        BITMAP_MEMORY_CACHE,

        NETWORK_ONLY,

        NETWORK_AND_CACHE,
    }
}
