/*
 * Fetches one image through the Fresco pipeline and delivers it to a callback, either as a bitmap
 * copy or as the file in Fresco's disk cache. loadUrl records the URL and application context,
 * then fetchImage picks the path from the callback's type. A BitmapCallback subscribes this object
 * to a decoded-image source. A FileCallback subscribes an inner subscriber to an encoded-image
 * source, then looks the image up in the disk caches. Results arrive on the UI thread executor,
 * and the callback is cleared after the first result or failure, so each load reports at most
 * once.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

import imageloader.ImageLogger;

public class LargeImageFetcher extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    /**
     * Set by loadUrl and used for the file path's cache key; calling fetchImage directly does not
     * set it.
     */
    private String originalUrl;
    /**
     * One pending callback per fetcher; starting another load replaces it.
     */
    private LoadCallback callback;
    /**
     * Application context used to build the encoded cache key.
     */
    private Context appContext;
    private final String tag = "LargeImageDownloadUtil";

    public interface LoadCallback {
        void onFailure();
    }

    public interface FileCallback extends LoadCallback {
        void onFile(File file);
    }

    public interface BitmapCallback extends LoadCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Returns without calling back when Fresco is not initialised. A callback that is neither a
     * BitmapCallback nor a FileCallback starts no fetch and is never called.
     */
    public void fetchImage(Context context, Uri uri, final LoadCallback callback) {
        CallbackHolder.getCallback().onCallback();
        if(!Fresco.hasBeenInitialized()){
            return;
        }
        this.callback = callback;
        if (callback instanceof BitmapCallback) {
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
            dataSource.subscribe(
                    this,
                    UiThreadImmediateExecutorService.getInstance());
        } else if (callback instanceof FileCallback) {
            // The encoded buffer is only checked for null; the delivered file comes from the disk
            // cache lookup, not from the buffer.
            final DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), context);
            dataSource.subscribe(
                    new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                            // Reported once, then cleared so no later result reports again.
                            if(LargeImageFetcher.this.callback != null) {
                                LargeImageFetcher.this.callback.onFailure();
                                LargeImageFetcher.this.callback = null;
                            }
                        }

                        @Override
                        protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                            CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                            if(ref == null){
                                return;
                            }
                            try {
                                ImageRequest request = ImageRequest.fromUri(originalUrl);
                                // The key is built from originalUrl rather than uri, so it matches
                                // the fetched image when the load came through loadUrl.
                                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                                        .getEncodedCacheKey(request, appContext);
                                File file = null;
                                // The main cache is checked before the small-image cache; a key in
                                // neither, or a null resource, leaves file null and reports
                                // onFailure.
                                if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                                    BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                                    if (binaryResource != null) {
                                         // Assumes the disk cache returns a FileBinaryResource.
                                         // Any other type throws, which is caught, logged and
                                         // reported as a failure.
                                         file = ((FileBinaryResource) binaryResource).getFile();
                                     }
                                } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                                    BinaryResource binaryResource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                                    if (binaryResource != null) {
                                        file = ((FileBinaryResource) binaryResource).getFile();
                                    }
                                }
                                if (file != null) {
                                    ((FileCallback) LargeImageFetcher.this.callback).onFile(file);
                                } else {
                                    LargeImageFetcher.this.callback.onFailure();
                                }
                            } catch (Exception e) {
                                ImageLogger.logError(tag, "Get bitmap failed. {}", e);
                                if (LargeImageFetcher.this.callback != null) {
                                    LargeImageFetcher.this.callback.onFailure();
                                }
                            } finally {
                                // Runs on every path, so the source and pooled buffer are always
                                // released and the callback is cleared after one report.
                                dataSource.close();
                                CloseableReference.closeSafely(ref);
                                LargeImageFetcher.this.callback = null;
                            }
                        }
                    },
                            UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * A null context or URL returns without any callback, though originalUrl is stored even then.
     */
    public void loadUrl(Context context, String url, LoadCallback callback) {
        CallbackHolder.getCallback().onCallback();
        originalUrl = url;
        if(context == null){
            return;
        }
        Uri uri;
        if (url == null) {
            uri = null;
        } else {
            uri = Uri.parse(url);
        }
        if(uri == null){
            return;
        }
        // The application context is kept instead of the caller's, so this fetcher does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
        fetchImage(context ,uri, callback);
    }
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Loading failure
        if (callback != null) {
            callback.onFailure();
            callback = null;
        }
    }

    @Override
    protected void onNewResultImpl(
            DataSource<CloseableReference<CloseableImage>> dataSource) {
        // You can use the bitmap in only limited ways
        CloseableReference<CloseableImage> closeableImageCloseableReference = dataSource.getResult();
        // A null result returns early and leaves the callback in place for a later result.
        if (closeableImageCloseableReference == null) {
            return;
        }
        try {
            // A callback that is already used or cleared ends here, and finally still closes the
            // reference.
            if (callback == null) {
                return;
            }
            if (callback instanceof BitmapCallback) {
                CloseableImage closeableImage = closeableImageCloseableReference.get();
                if (closeableImage instanceof CloseableStaticBitmap) {
                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                    // The underlying bitmap is released when the reference is closed in finally,
                    // so the caller gets its own copy. RGB_565 drops alpha and uses 2 bytes per
                    // pixel. Non-static images are reported as a failure.
                    Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap().copy(Bitmap.Config.RGB_565, true);
                    if (bitmap != null) {
                        ((BitmapCallback) callback).onBitmap(bitmap);
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            ImageLogger.logError(tag, "Get bitmap failed. {}", e);
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Also runs after the early return above, so the image reference is closed on every
            // path.
            dataSource.close();
            CloseableReference.closeSafely(closeableImageCloseableReference);
            callback = null;
        }
    }
}
