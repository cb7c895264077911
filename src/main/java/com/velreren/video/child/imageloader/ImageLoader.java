/*
 * Loads images through the Fresco pipeline and hands callers their own bitmap copy on the main
 * thread. Also shapes bitmaps and manages the pipeline's caches. Every public load method goes
 * through fetchBitmap, which picks a decode config and resize, asks the pipeline for a decoded
 * image and first tries the result already at hand, otherwise subscribing and waiting.
 * deliverBitmap makes the copy, closes the pipeline reference and posts onSuccess through the
 * shared main-thread Handler that runOnMainThread creates on first use. A failed fetch is retried
 * with tryTimes incremented until it reaches 3, after which onFailure is posted with an empty URL.
 */
package com.velreren.video.child.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import app.globals.AppContext;
import logging.Logger;

public class ImageLoader {
    /**
     * Created lazily by initMainHandler and shared by every posted callback; nothing here clears
     * it.
     */
    private static Handler mainHandler;

    /**
     * Entry point for the retry path, so a new attempt keeps the same arguments with the
     * incremented tryTimes.
     */
    static void loadBitmap(Context context, final String url, final ImageLoadCallback callback, final int width, final int height,
                           final int tryTimes, Bitmap.Config config, Postprocessor postprocessor)  {
        fetchBitmap(context, url, callback, width, height, tryTimes, config, postprocessor);
    }

    /**
     * Lets the anonymous subscriber reach deliverBitmap; like it, this always closes
     * closeableReference.
     */
    static boolean onBitmapResult(String url, CloseableReference<CloseableImage> closeableReference, ImageLoadCallback callback) {
        return deliverBitmap(url, closeableReference, callback);
    }

    /**
     * A null URI gives null; otherwise the request asks the decoder for a preview frame.
     */
    private static ImageRequest buildPreviewRequest(Uri uri) {
        if (uri != null) {
            return ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build()).build();
        }
        return null;
    }

    /**
     * Removes the URI from the memory cache, then the disk cache, then all caches through
     * evictFromCache, so a later load fetches it again.
     */
    public static void evictFromCaches(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * Same eviction for a URL string, parsed with Uri.parse.
     */
    public static void evictFromCachesByUrl(String url){
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }


    /**
     * True only below API 24 when the lowercased URI contains ".heic" anywhere, so
     * "photo.HEIC?x=1" matches; null gives false. prefetchImage uses it to skip such files.
     */
    public static boolean isHeicUnsupported(Uri uri) {
        if (uri == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < 24 && uri.toString().toLowerCase().contains(".heic");
    }

    /**
     * Every public loader starts with tryTimes 0, so a failing image is tried at most four times,
     * with tryTimes 0 through 3.
     */
    public static void loadBitmapWithSize(Context context, String url, int width, int height, ImageLoadCallback imageLoadCallback) {
        fetchBitmap(context, url, imageLoadCallback, width, height, 0, null, null);
    }

    /**
     * Width and height 0 select the screen-width resize in fetchBitmap; the given config overrides
     * the choice by extension.
     */
    public static void loadBitmapWithConfig(Context context, String url, Bitmap.Config config, ImageLoadCallback imageLoadCallback) {
        fetchBitmap(context, url, imageLoadCallback, 0, 0, 0, config, null);
    }

    /**
     * A view not yet laid out reports 0×0, which fetchBitmap treats like no view and bounds by the
     * screen width.
     */
    public static void loadBitmapForView(Context context, String url, View view,
                                         ImageLoadCallback imageLoadCallback, Postprocessor postprocessor) {
        if (view == null) {
            fetchBitmap(context, url, imageLoadCallback, 0, 0, 0, null, postprocessor);
        } else {
            fetchBitmap(context, url, imageLoadCallback, view.getWidth(), view.getHeight(), 0, null, postprocessor);
        }
    }

    /**
     * No size, config or postprocessor, so the decode config comes from the URL's extension.
     */
    public static void loadBitmapDefault(Context context, String url, ImageLoadCallback imageLoadCallback) {
        fetchBitmap(context, url, imageLoadCallback, 0, 0, 0, null, null);
    }

    /** Told the background colour of a loaded image. */
    public interface OnFrescoListener {
        /**
         * Called on the main thread, because the colour is computed in an onSuccess that
         * deliverBitmap posts there.
         */
        void onbgColorReady(int bgColor);
    }

    /**
     * Loads url and tells listener its background colour: the mean colour of the image's top row,
     * the edge that a title bar over the image meets. A failed load tells nothing.
     */
    public static void loadImage(Context context, String url, final OnFrescoListener listener) {
        loadBitmapDefault(context, url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // Guards against bitmaps with nothing to sample; a failed load reaches the empty
                // onFailure below.
                if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    return;
                }
                // The means are truncated by integer division, so red values 255 and 0 in a
                // two-pixel row average to 127.
                long r = 0, g = 0, b = 0;
                int width = bitmap.getWidth();
                for (int x = 0; x < width; x++) {
                    // Only row 0 is sampled.
                    int pixel = bitmap.getPixel(x, 0);
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                }
                listener.onbgColorReady(Color.rgb((int) (r / width), (int) (g / width), (int) (b / width)));
            }

            @Override
            public void onFailure(String url) {
            }
        });
    }


    /**
     * Core loader. Results come either from the pipeline's immediate result or from a subscriber
     * run on CallerThreadExecutor, on whichever thread the data source notifies; that is why every
     * callback is posted to the main thread.
     */
    private static void fetchBitmap(final Context context, final String url, final ImageLoadCallback callback, final int width, final int height,
                                    final int tryTimes, final Bitmap.Config config, final Postprocessor postprocessor) {
        // An empty URL fails at once, on the calling thread rather than through the main handler,
        // and is not retried.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure("");
                return;
            }
            return;
        }
        Bitmap.Config decodeConfig;
        // Without an explicit config, URLs ending in .jpg or .jpeg decode as RGB_565, which has no
        // alpha and uses half the memory per pixel. Others, including a .jpg followed by a query
        // string, use ARGB_8888.
        if (config == null) {
            decodeConfig = Bitmap.Config.ARGB_8888;
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg")) {
                decodeConfig = Bitmap.Config.RGB_565;
            }
        } else {
            decodeConfig = config;
        }

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(decodeConfig).setDecodePreviewFrame(true).build());
        // If either dimension is missing, the request is bounded by the screen width, a height of
        // 1 and a third argument of 384000 (800 × 480); otherwise the pipeline resizes toward
        // width × height.
        if (width <= 0 || height <= 0) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            builder.setResizeOptions(new ResizeOptions(displayMetrics.widthPixels, 1, 800.0f * 480.0f));
        } else {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> source = pipeline.fetchDecodedImage(request, context.getApplicationContext());

        try {
            // Reads what the source already has, such as a memory-cache hit; deliverBitmap closes
            // this reference whether or not it succeeds.
            CloseableReference<CloseableImage> result = source.getResult();
            if (result == null || !deliverBitmap(url, result, callback)) {
                // No usable immediate result, so wait for the source.
                source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        try {
                            // A failed delivery counts as a failure only once the source is
                            // finished, since an intermediate result may be followed by a final
                            // one.
                            if (!ImageLoader.onBitmapResult(url, dataSource.getResult(), callback)) {
                                Logger.log("FrescoUtils", "onLoadSuccess: false, url : " + url);
                                if (callback != null && dataSource.isFinished()) {
                                    ImageLoader.runOnMainThread(new Runnable() {
                                        public void run() {
                                            callback.onFailure("");
                                        }
                                    });
                                }
                            }
                        } catch (RuntimeException | Error throwable) {
                            // An exception while handling a result closes the source before it
                            // propagates.
                            dataSource.close();
                            throw throwable;
                        }
                    }

                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Closes this attempt before any retry.
                        dataSource.close();
                        Logger.log("FrescoUtils", "FrescoUtils.getBitmap()  url: " + url + " , tryTimes: " + tryTimes);
                        // tryTimes 3 is the last attempt; earlier ones start a fresh request
                        // through loadBitmap.
                        if (tryTimes >= 3) {
                            if (callback != null) {
                                ImageLoader.runOnMainThread(new Runnable() {
                                    public void run() {
                                        callback.onFailure("");
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        loadBitmap(context, url, callback, width, height, tryTimes + 1, config, postprocessor);
                    }
                }, CallerThreadExecutor.getInstance());
            } else if (source.isFinished()) {
                // Delivered and finished, so nothing more is needed from the source.
                source.close();
            }else{
                // Delivered while the source is still running: this subscriber ignores later
                // results and closes the source if it is cancelled.
                source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }

                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }

                    @Override
                    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        dataSource.close();
                    }
                },CallerThreadExecutor.getInstance());

            }
        } catch (Throwable throwable) {
            // Any failure while setting up or delivering closes the source and is rethrown.
            source.close();
            throw throwable;
        }
    }


    /**
     * Same as loadBitmapForView without a postprocessor.
     */
    public static void loadBitmapToViewSize(Context context, String url, ImageLoadCallback imageLoadCallback, View view) {
        if (view == null) {
            fetchBitmap(context, url, imageLoadCallback, 0, 0, 0, null, null);
        } else {
            fetchBitmap(context, url, imageLoadCallback, view.getWidth(), view.getHeight(), 0, null, null);
        }
    }

    /**
     * The bitmap must be non-null. Output is a min×min ARGB_8888 circle; the shader is not offset,
     * so it shows the top-left square of the source, such as columns 0 to 199 of a 300×200 image.
     * The input is always recycled.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Integer halving: a side of 201 gives a radius and centre of 100.
        float radius = (float) (min / 2);
        canvas.drawCircle(radius, radius, radius, paint);
        bitmap.recycle();
        return createBitmap;
    }

    /**
     * Draws a fully rounded rectangle, then repaints a strip cornerRadius wide along the right
     * edge with the same shader, squaring those corners; for width 100 and radius 10 the strip
     * covers x 90 to 100. Empty input is returned as is. The input is recycled only when recycle
     * is true and the result is not empty.
     */
    public static Bitmap roundLeftCorners(Bitmap bitmap, int cornerRadius, boolean recycle) {
        if (BitmapUtils.isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight());
        Paint paint = new Paint(1);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = (float) cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        canvas.drawRect(new Rect(createBitmap.getWidth() - cornerRadius, 0, createBitmap.getWidth(), createBitmap.getHeight()), paint);
        if (recycle && !BitmapUtils.isEmptyBitmap(createBitmap)) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    /**
     * Output side is the shorter edge capped at 270 pixels, without scaling. The crop is centred
     * along the longer edge and starts at 0 on the other: 1000×800 gives offset (1000 − 270) / 2 =
     * 365, so source x 365 to 635 and y 0 to 270. Null gives null; otherwise the input is always
     * recycled.
     */
    public static Bitmap cropSquareRounded(Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        RectF rectF;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int min = Math.min(Math.min(width, height), 270);
        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        if (width > height) {
            float offset = ((((float) width) * 1.0f) - ((float) min)) / 2.0f;
            // The translate and the rect's offset cancel, placing the rounded square at the output
            // origin while the shader samples the centred region.
            canvas.translate(-offset, 0.0f);
            float size = (float) min;
            rectF = new RectF(offset, 0.0f, size + offset, size);
        } else {
            float offset = ((((float) height) * 1.0f) - ((float) min)) / 2.0f;
            canvas.translate(0.0f, -offset);
            float size = (float) min;
            rectF = new RectF(0.0f, offset, size, size + offset);
        }
        Paint paint = new Paint(1);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = (float) cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        bitmap.recycle();
        return createBitmap;
    }

    /**
     * Same size as the input with all four corners rounded; null gives null, otherwise the input
     * is always recycled.
     */
    public static Bitmap roundAllCorners(Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight());
        Paint paint = new Paint(1);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = (float) cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        bitmap.recycle();
        return createBitmap;
    }

    /**
     * Like roundLeftCorners, but the repainted strip is cornerRadius tall along the bottom, so
     * only the top corners stay rounded.
     */
    public static Bitmap roundTopCorners(Bitmap bitmap, int cornerRadius, boolean recycle) {
        if (BitmapUtils.isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight());
        Paint paint = new Paint(1);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = (float) cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        canvas.drawRect(new Rect(0, createBitmap.getHeight() - cornerRadius, createBitmap.getWidth(), createBitmap.getHeight()), paint);
        if (recycle && !BitmapUtils.isEmptyBitmap(createBitmap)) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    /**
     * Creates the main-looper handler once; later calls leave the existing one in place.
     */
    public static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Checks only the pipeline's main file cache, using the encoded cache key of a plain request
     * for the URI; null gives false.
     */
    public static boolean isInDiskCache(Uri uri) {
        if (uri == null) {
            return false;
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        DefaultCacheKeyFactory cacheKeyFactory = DefaultCacheKeyFactory.getInstance();
        ImagePipelineFactory pipelineFactory = ImagePipelineFactory.getInstance();
        return pipelineFactory.getMainFileCache().hasKey(cacheKeyFactory.getEncodedCacheKey(request, null));
    }

    /**
     * An empty URL does nothing, and view must be non-null because its current size sets the
     * resize. The background is set on the main thread from the posted onSuccess, using the app
     * context's resources.
     */
    public static void loadBackground(Context context, String url, final View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        fetchBitmap(context, url, new ImageLoadCallback() {
            public void onSuccess(String url, Bitmap bitmap) {
                view.setBackground(new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
            }

            public void onFailure(String url) {
            }
        }, view.getWidth(), view.getHeight(), 0, null, null);
    }

    /**
     * Returns true only when a copy was made and onSuccess posted. A null callback or result, a
     * non-bitmap image, a recycled bitmap or a failed copy returns false. The reference is closed
     * in finally on every path, so callers must not use it afterwards.
     */
    private static boolean deliverBitmap(String url, CloseableReference<CloseableImage> result, final ImageLoadCallback callback) {
        try {
            if (callback == null || result == null || !(result.get() instanceof CloseableBitmap)) {
                return false;
            }
            Bitmap underlyingBitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
            if (underlyingBitmap.isRecycled()) {
                return false;
            }
            Bitmap.Config config = underlyingBitmap.getConfig();
            // Hardware or unknown-config bitmaps are copied as ARGB_8888, giving the callback a
            // mutable software bitmap whose pixels it can read, as loadImage does with getPixel.
            if (config == null || Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE) {
                config = Bitmap.Config.ARGB_8888;
            }
            // The copy outlives the reference closed below and belongs to the callback.
            final Bitmap copy = underlyingBitmap.copy(config, true);
            if (copy == null) {
                return false;
            }
            final String url2 = url;
            runOnMainThread(new Runnable() {
                public void run() {
                    callback.onSuccess(url2, copy);
                }
            });
            return true;
        } finally {
            CloseableReference.closeSafely(result);
        }
    }

    /**
     * Pauses the pipeline until resumeRequests is called.
     */
    public static void pauseRequests() {
        Fresco.getImagePipeline().pause();
    }

    /**
     * Prefetches to disk only, with a preview-frame request; null and HEIC on old API levels are
     * skipped.
     */
    public static void prefetchImage(Uri uri) {
        if (uri != null && !isHeicUnsupported(uri)) {
            Fresco.getImagePipeline().prefetchToDiskCache(buildPreviewRequest(uri), null);
        }
    }

    /** prefetchImage for a URL string (e.g. a file URI's text); empty URLs are skipped. */
    public static void prefetch(String url) {
        if (!TextUtils.isEmpty(url)) {
            prefetchImage(Uri.parse(url));
        }
    }

    public static void resumeRequests() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * The lock, with the second null check inside initMainHandler, makes concurrent first callers
     * share one handler. Runnables are always posted, never run directly, so callbacks arrive
     * asynchronously even when called from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (ImageLoader.class) {
                initMainHandler();
            }
        }
        mainHandler.post(runnable);
    }
}
