/*
 * Carries one image request's settings from ImageRequestBuilder2 to a loader. Chained setters fill
 * the builder, and build() copies the values through the package-private constructor into final
 * fields that cannot be reassigned. ImageLoaderRouter picks a loader from getView, and
 * AbstractImageLoader.dispatchRequest accepts the built request.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.errorcode.ErrorCodeHolder;

import org.velreren.basecore.imageloader.AbstractImageLoader.FetchLevel;
import org.velreren.basecore.imageloader.AbstractImageLoader.ImageLoadListener;

public class ImageRequest2 {

    private final Context context;

    private final View view;

    /**
     * Never null: the builder starts with an empty string and ignores null or empty input.
     */
    private final String url;

    /**
     * -1 when setWidth was not called; width and height share that default.
     */
    private final int width;

    private final int height;

    private final boolean disableCache;
    private final boolean enableProgressive;

    private final int priority;

    private final boolean roundedCorners;

    private final boolean asyncDecode;

    private final boolean forceRefresh;

    /**
     * FULL_FETCH by default; setFetchLevel(null) stores null.
     */
    private final FetchLevel fetchLevel;

    /**
     * Null unless setFallbackUrl was called.
     */
    private final String fallbackUrl;

    private final ImageLoadListener listener;

    /**
     * False unless setLocalOnly(true) was called.
     */
    private final boolean localOnly;

    /**
     * Takes the builder's values once, so later builder calls do not reach this request; context,
     * view and listener are the same objects, not copies.
     */
    ImageRequest2(ImageRequestBuilder2 builder) {
        context = builder.context;
        url = builder.url;
        view = builder.view;
        listener = builder.listener;
        width = builder.width;
        height = builder.height;
        disableCache = builder.disableCache;
        enableProgressive = builder.enableProgressive;
        priority = builder.priority;
        roundedCorners = builder.roundedCorners;
        asyncDecode = builder.asyncDecode;
        forceRefresh = builder.forceRefresh;
        fetchLevel = builder.fetchLevel;
        fallbackUrl = builder.fallbackUrl;
        localOnly = builder.localOnly;
    }

    public Context getContext() {
        return context;
    }

    public FetchLevel getFetchLevel() {
        return fetchLevel;
    }

    public ImageLoadListener getListener() {
        return listener;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public ErrorCodeHolder getRequestExtra() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }


    public static class ImageRequestBuilder2 {

        private  Context context;
        private  View view;
        private  String url = "";
        private  ImageLoadListener listener;
        private  String fallbackUrl = null;
        private  int width = -1;
        private  int height = -1;
        private  boolean disableCache = false;
        private  boolean enableProgressive = false;
        private  int priority = 0;
        private  boolean roundedCorners = false;
        private  boolean asyncDecode = false;
        private  boolean forceRefresh = false;
        private boolean localOnly;
        private FetchLevel fetchLevel = FetchLevel.FULL_FETCH;

        public ImageRequestBuilder2 setRequestExtra(final ErrorCodeHolder holder) {
            return this;
        }

        /**
         * Null or empty input keeps the previous value; for example, setUrl("a") followed by
         * setUrl("") leaves "a".
         */
        public ImageRequestBuilder2 setUrl(final String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return this;
        }

        public ImageRequestBuilder2 setContext(final Context context) {
            this.context = context;
            return this;
        }

        /**
         * Takes no argument and only ever sets the flag to true.
         */
        public ImageRequestBuilder2 setForceRefresh() {
            forceRefresh = true;
            return this;
        }

        /**
         * Can be called repeatedly; each call takes a fresh snapshot of the current values.
         */
        public ImageRequest2 build() {
            return new ImageRequest2(this);
        }

        public ImageRequestBuilder2 setFetchLevel(final FetchLevel level) {
            fetchLevel = level;
            return this;
        }

        /**
         * A null view sends the request down ImageLoaderRouter's no-view path, and a view that is
         * not an ImageView makes selectLoader throw.
         */
        public ImageRequestBuilder2 setView(View view) {
            this.view = view;
            return this;
        }

        public ImageRequestBuilder2 setRoundedCorners(final boolean rounded) {
            roundedCorners = rounded;
            return this;
        }

        public ImageRequestBuilder2 setListener(final ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageRequestBuilder2 setFallbackUrl(final String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        /**
         * No range check is made; any int, including the -1 default, is passed through.
         */
        public ImageRequestBuilder2 setWidth(final int width) {
            this.width = width;
            return this;
        }

        public ImageRequestBuilder2 setLocalOnly(final boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }
    }
}
