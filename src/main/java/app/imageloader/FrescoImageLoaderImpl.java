/*
 * Loads images through the Fresco pipeline for an abstract image loader. setConfig stores the
 * config, initializes Fresco once per process (custom disk storage, extra decoders, memory cache
 * sizing, trim handling, pingback settings) and records screen metrics. onLoadImage and fetchImage
 * pack their arguments into an ImageRequest2, and dispatchRequest routes it one of two ways: a
 * controller attached to a SimpleDraweeView, or a decoded-bitmap fetch handled by BitmapSubscriber
 * on this instance's two-thread executor. BitmapSubscriber copies the bitmap, may copy the cached
 * file, and posts results to the main thread, where the view is updated only if its tag still
 * equals the URL. setConfig must run before any load, because request building reads config and
 * screen metrics.
 */
package app.imageloader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pools;

import com.facebook.animated.webp.OneFrameWebpDecoder;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheErrorLogger;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.DiskStorage;
import com.facebook.cache.disk.DynamicDefaultDiskStorage;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.DiskStorageCacheFactory;
import com.facebook.imagepipeline.core.DiskStorageFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.pingback.FrescoPingbackHandler;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.qiyi.QiyiFrescoConfig;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;
import com.velreren.basecode.libheif.AvifDecoder;
import com.velreren.basecode.libheif.HeicDecoder;
import com.velreren.basecode.libheif.HeifDecoderUtil;
import com.velreren.basecode.libheif.HeifImageFormats;
import com.velreren.fresco.animatedheif.OneFrameHeifDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.errorcode.ErrorCodeHolder;
import app.errorcode.ErrorCodeMapper;
import imageloader.ImageLogger;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest2;
import org.velreren.basecore.utils.StringUtils2;

/**
 * Use fresco to wrap image-loading methods.
 */
public class FrescoImageLoaderImpl<T> extends AbstractImageLoader {
    private static final String TAG = "FrescoImageLoaderImpl";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Static, so every instance shares the fetcher that the single Fresco initialization in
     * initFresco2 installed on the pipeline.
     */
    private static NetworkFetcher networkFetcher;
    /**
     * Assigned in setConfig before initFresco2 runs, because initFresco2 reads this.config
     * directly. Both request builders read the bitmap config and force-static flag from it.
     */
    protected ImageLoaderConfig config;
    /**
     * Passed to initFresco2 as the console argument and from there to createNetworkFetcher.
     */
    private final T target;
    /**
     * Delivers data source callbacks for BitmapSubscriber off the main thread. Each instance owns
     * its own pool.
     */
    private final Executor executor;

    public FrescoImageLoaderImpl(T target) {
        this.target = target;
        // Each loader instance creates a fresh fixed pool of two threads, and shown code never
        // shuts it down.
        executor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(10));
    }

    /**
     * 构建图片请求参数
     */
    private ImageRequestBuilder buildFullRequest(ImageView view, Uri uri, boolean roundedCorners,
                                                 FetchLevel fetchLevel, boolean local) {
        // Builds the full request used by loadIntoDraweeView. Resizing comes from
        // computeResizeOptions. Progressive rendering is on only when the URI string ends in
        // ".jpg", so "a.jpg?w=1" is decoded non-progressively. Decode options take the bitmap
        // config from config, and decoding is static-only when config forces it or the load is
        // local.
        String str = uri.toString();
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(computeResizeOptions(view, roundedCorners))
                .setProgressiveRenderingEnabled(str.endsWith(".jpg"))
                .setImageDecodeOptions(
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(true)
                                .setBitmapConfig(config.getBitmapConfig())
                                .setBitmapConfig(config.getBitmapConfig()) // the served pipeline's bitmap config also covers animated frames
                                .setForceStaticImage(config.isForceStatic() || local)
                                .build());
        // NETWORK_ONLY turns off both disk and memory caches, so each fetch goes back to the
        // source and nothing is stored. Every other fetch level returns the builder unchanged.
        return fetchLevel == FetchLevel.NETWORK_ONLY
                ? imageRequestBuilder.disableDiskCache().disableMemoryCache()
                : imageRequestBuilder;
    }

    /**
     * 构建图片请求预览
     */
    private ImageRequestBuilder buildPreviewRequest(ImageView view, Uri uri, boolean roundedCorners,
                                                    FetchLevel fetchLevel, boolean local) {
        uri.toString();
        // Same options as buildFullRequest, except progressive rendering is always off.
        // loadWithDataSubscriber uses it, and BitmapSubscriber acts only on finished results.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(computeResizeOptions(view, roundedCorners))
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(true)
                                .setBitmapConfig(config.getBitmapConfig())
                                .setForceStaticImage(config.isForceStatic() || local)
                                .build());
        // Same cache rule as the full request: NETWORK_ONLY bypasses disk and memory caches.
        return fetchLevel == FetchLevel.NETWORK_ONLY
                ? imageRequestBuilder.disableDiskCache().disableMemoryCache()
                : imageRequestBuilder;
    }

    /**
     * Turns existing local file paths into file URIs and android.resource URIs into res URIs.
     */
    private String resolveUri(String imgUrl) {
        if (imgUrl.startsWith("/")) {
            File file = new File(imgUrl);
            if (file.exists() && file.isFile()) {
                imgUrl = Uri.fromFile(file).toString();
            }
        } else if (imgUrl.startsWith("android.resource://")) {
            Uri uri = Uri.parse(imgUrl);
            imgUrl = new Uri.Builder()
                    .scheme("res")
                    .authority(uri.getAuthority())
                    .path(uri.getPath())
                    .build()
                    .toString();
        }
        return imgUrl;
    }

    private Map<String, String> buildPingbackInfo(ErrorCodeHolder errorCodeHolder) {
        return null;
    }

    /**
     * Chooses decode dimensions. Errors of any kind fall back to 1x1 instead of propagating, so a
     * load still proceeds.
     */
    private ResizeOptions computeResizeOptions(ImageView view, boolean roundedCorners) {
        try {
            if (view == null) {
                // With no view, rounded requests use the full screen size. Otherwise the width is
                // the screen width, the height is 1, and 640 * 600 = 384000 goes in as the third
                // ResizeOptions argument.
                return roundedCorners
                        ? new ResizeOptions(screenMetrics.widthPixels, screenMetrics.heightPixels)
                        : new ResizeOptions(screenMetrics.widthPixels, 1, 640 * 600);
            }

            // ImageView reports Integer.MAX_VALUE for an unset maximum, which makes the fallbacks
            // below land on the screen size or on 1.
            int maxWidth = view.getMaxWidth();
            int maxHeight = view.getMaxHeight();

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A positive layout width wins over the measured one. MATCH_PARENT and WRAP_CONTENT
            // are negative, so they fall through to the measured value. A measured width of 2 or
            // less counts as unmeasured: an unmeasured view with maxWidth 300 on a 1080-pixel
            // screen gets 300, and with no maximum it gets 1080.
            if (layoutParams != null && layoutParams.width > 0) {
                width = layoutParams.width;
            } else if(width <= 2) {
                width = maxWidth > screenMetrics.widthPixels
                        ? screenMetrics.widthPixels
                        : maxWidth;
            }
            // Same precedence for height. In the unmeasured case, a maxHeight of 400 on a
            // 1920-pixel screen gives 400, and an unset maximum (larger than the screen) gives 1.
            if (layoutParams != null && layoutParams.height > 0) {
                height = layoutParams.height;
            } else if(height <= 2) {
                height = maxHeight > screenMetrics.heightPixels
                        ? 1
                        : maxHeight;
            }
            return new ResizeOptions(width, height);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the view, its layout params or the screen metrics ends
            // here and yields a 1x1 resize.
            return new ResizeOptions(1, 1);
        }
    }

    /**
     * Matches by class-name string rather than instanceof, so the class need not be visible at
     * compile time. Returns true if the object's class or any ancestor carries that name, and
     * false for null.
     */
    private boolean isQiyiDraweeView(Object obj) {
        if (obj == null) {
            return false;
        }
        String QIYI_DRAWEE_VIEW = "org.velreren.basecore.widget.QiyiDraweeView";
        Class<?> cls = obj.getClass();
        if (QIYI_DRAWEE_VIEW.equals(cls.getName())) {
            return true;
        }

        Class<?> superCls = obj.getClass();
        // Walks up the hierarchy until Object. For example, a subclass of a subclass of the named
        // class matches on the second step.
        while (superCls.getSuperclass() != null) {
            if (QIYI_DRAWEE_VIEW.equals(superCls.getSuperclass().getName())) {
                return true;
            }
            superCls = superCls.getSuperclass();
        }

        return false;
    }

    /**
     * 直接将图片加载到SimpleDraweeView
     */
    private void loadIntoDraweeView(SimpleDraweeView view, Uri uri, boolean roundedCorners,
                                    FetchLevel fetchLevel, boolean local,
                                    ControllerListener listener, ErrorCodeHolder errorCodeHolder) {
        SimpleDraweeView simpleDraweeView = view;
        if (simpleDraweeView != null) {
            simpleDraweeView.setPingbackInfoExpand(buildPingbackInfo(errorCodeHolder));
        }
        // The named drawee view, when loading a non-local URI, takes the URI through its own
        // setImageURI. None of this method's request options (resize, progressive, NETWORK_ONLY
        // cache bypass) apply then, and the caller's listener is attached only when the resulting
        // controller is an AbstractDraweeController.
        if (isQiyiDraweeView(simpleDraweeView) && !local) {
            simpleDraweeView.setImageURI(uri);
            if (simpleDraweeView.getController() instanceof AbstractDraweeController) {
                if (listener != null) {
                    ((AbstractDraweeController) simpleDraweeView.getController())
                            .addControllerListener(listener);
                }
            }
            return;
        }

        String uriString = uri.toString();
        // The super calls forward events to listeners added below before the logger records the
        // outcome. Animatables such as GIF or animated WebP start playing as soon as the final
        // image is set. The 512 passed to onLoadEnd equals the 0x200 that onLoadImage passes to
        // onLoadStart.
        ForwardingControllerListener<ImageInfo> forwardListener = new ForwardingControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                logger.onLoadEnd(uriString, false, 512);
                FLog.e(TAG, throwable, "loadImageInternal() onFailure url=%s", uriString);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    animatable.start();
                }
                logger.onLoadEnd(uriString, true, 512);
            }
        };
        if (listener != null) {
            forwardListener.addListener(listener);
        }

        ImageRequestBuilder requestBuilder = buildFullRequest(view, uri, roundedCorners, fetchLevel, local);
        // setOldController lets Fresco reuse the view's current controller where it can, instead
        // of allocating a new one on each load.
        PipelineDraweeControllerBuilder builder = Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setControllerListener(forwardListener)
                .setOldController(view.getController());
        DraweeController dc = builder.build();
        // DraweeView.setController below attaches the view's own hierarchy to the controller, so
        // the null set here does not persist.
        dc.setHierarchy(null);
        view.setUriString(uriString);
        view.setController(dc);
    }

    /**
     * 以数据的形式来加载图片
     */
    private void loadWithDataSubscriber(ImageView view, Uri uri, final ImageLoadListener listener, boolean roundedCorners,
                                        FetchLevel fetchLevel, final String cacheKey, boolean local, ErrorCodeHolder errorCodeHolder) {
        if (view == null) {
            if (ImageLogger.enabled) {
                ImageLogger.logInfo(TAG, "loadImageWithDataSubscribers(), this has a listener and no view, url=%s", uri);
            }
        } else {
            if (ImageLogger.enabled) {
                ImageLogger.logInfo(TAG, "loadImageWithDataSubscribers(), this is a view %s", view.getClass().getName());
            }
        }
        // Adds end-of-load logging on top of BitmapSubscriber's delivery. dispatchRequest passes
        // the request's fallback URL in as cacheKey, which becomes the destination path for
        // ImageLoader.copyFile. The success override runs on the main thread inside the posted
        // runnable, and it also logs false when Bitmap.copy returned null.
        String uriString = uri.toString();
        BitmapSubscriber bitmapSubscriber = new BitmapSubscriber(view, uriString, listener, cacheKey) {
            @Override
            protected void notifySuccess(Bitmap bitmap) {
                super.notifySuccess(bitmap);
                logger.onLoadEnd(uriString, bitmap != null, 512);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // super posts notifyFailure to the main thread, and this runs right away on the
                // executor thread, so the failure is usually logged before the listener hears of
                // it.
                super.onFailureImpl(dataSource);
                logger.onLoadEnd(uriString, false, 512);
                Throwable failureCause = dataSource != null ? dataSource.getFailureCause() : null;
                FLog.e(TAG, failureCause, "loadImageWithDataSubscribers() onFailure url=%s", uriString);
            }
        };

        ImageRequestBuilder requestBuilder = buildPreviewRequest(view, uri, roundedCorners, fetchLevel, local);
        // The fetch starts immediately with a null caller context. Fresco data sources still
        // notify a subscriber that attaches after they have finished, so subscribing afterwards
        // loses no result.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
                .getImagePipeline()
                .fetchDecodedImage(requestBuilder.build(), null);
        // Pingback view tracking runs only when the view's context is itself an Activity. A view
        // whose context merely wraps an Activity is skipped.
        if (view != null && view.getContext() instanceof Activity) {
            FrescoPingbackManager.onImageViewInit(
                    uriString,
                    (Activity) view.getContext(),
                    view.getMeasuredHeight(),
                    view.getMeasuredWidth(),
                    view.isAttachedToWindow(),
                    buildPingbackInfo(errorCodeHolder)
            );
        }
        // Callbacks arrive on this instance's executor threads. BitmapSubscriber then hops to the
        // main thread through its handler before touching views or listeners.
        dataSource.subscribe(bitmapSubscriber, executor);
    }

    private void applyPlaceholder(View view, int placeholder) {
        // Treats placeholder as a resource id, so 0 or negative values apply nothing.
        // SimpleDraweeView is tested first because it is itself an ImageView. A plain ImageView
        // shows the resource until a matching bitmap arrives.
        if (view != null && placeholder > 0) {
            if (view instanceof SimpleDraweeView) {
                SimpleDraweeView draweeView = (SimpleDraweeView) view;
                GenericDraweeHierarchy genericDraweeHierarchy = draweeView.getHierarchy();
                genericDraweeHierarchy.setPlaceholderImage(placeholder);
                draweeView.setHierarchy(genericDraweeHierarchy);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(placeholder);
            }
        }
    }

    @Override
    protected void fetchImage(Context context, String url,
                              ImageLoadListener listener, boolean roundedCorners,
                              FetchLevel fetchLevel) {
        // Throws if fetchLevel is null, since name() is called on it.
        ImageLogger.logInfo(TAG,
                "fetchBitmapRawDataImpl(), url=",
                url,
                ", isFullQuality=",
                roundedCorners,
                ", fetchLevel=",
                fetchLevel.name());
        // No view, fallback URL or local flag is set here. dispatchRequest therefore always sends
        // these requests down the data-subscriber path, delivering the bitmap only to the
        // listener.
        ImageRequest2 request = new ImageRequest2.ImageRequestBuilder2()
                .setContext(context)
                .setUrl(url)
                .setListener(listener)
                .setRoundedCorners(roundedCorners)
                .setFetchLevel(fetchLevel)
                .build();
        dispatchRequest(request);
    }

    @Override
    public synchronized void setConfig(ImageLoaderConfig loaderConfig) {
        super.setConfig(loaderConfig);
        this.config = loaderConfig;
        initFresco2(loaderConfig.getContext(), this.target, loaderConfig);
        // Screen metrics are refreshed only when a context with resources is present; otherwise
        // any previous value stays, and computeResizeOptions depends on it.
        if (loaderConfig.getContext() != null && loaderConfig.getContext().getResources() != null) {
            screenMetrics = loaderConfig.getContext().getResources().getDisplayMetrics();
        }
    }

    @Override
    protected void onLoadImage(Context context, ImageView imageView, String url,
                               ImageLoadListener listener, boolean roundedCorners,
                               String fallbackUrl, boolean local, ErrorCodeHolder errorCodeHolder) {
        // 0x200 equals the 512 that every onLoadEnd call in this class passes, pairing start and
        // end records.
        logger.onLoadStart(url, 0x200);
        ImageLogger.logInfo(TAG, "loadImageImpl(), image loaded by fresco loader, url=", url);
        // Always a full fetch. The view is stored on the request so dispatchRequest can choose the
        // drawee path.
        ImageRequest2 imageRequest2 = new ImageRequest2.ImageRequestBuilder2()
                .setContext(context)
                .setUrl(url)
                .setListener(listener)
                .setFetchLevel(FetchLevel.FULL_FETCH)
                .setFallbackUrl(fallbackUrl)
                .setRoundedCorners(roundedCorners)
                .setLocalOnly(local)
                .setRequestExtra(errorCodeHolder)
                .setView(imageView)
                .build();
        dispatchRequest(imageRequest2);
    }

    @Override
    protected void dispatchRequest(ImageRequest2 imageRequest2) {
        View imageView = imageRequest2.getView();
        String resolveUri = resolveUri(imageRequest2.getUrl());
        String fallbackUrl = imageRequest2.getFallbackUrl();
        ImageLoadListener listener = imageRequest2.getListener();
        boolean roundedCorners = imageRequest2.isRoundedCorners();
        FetchLevel fetchLevel = imageRequest2.getFetchLevel();
        int placeholder = imageRequest2.getWidth();
        boolean local = imageRequest2.isLocalOnly();
        imageRequest2.getRequestExtra();

        // Tags the view with the resolved URI before loading. A later request on the same view
        // overwrites the tag, so BitmapSubscriber drops an older result whose URL no longer
        // matches.
        if (imageView != null) {
            imageView.setTag(resolveUri);
        }
        // Applies the placeholder before starting the load, so it is visible while the fetch is
        // pending.
        applyPlaceholder(imageView, placeholder);
        // Routing: a drawee view with no listener gets a controller without a listener. A drawee
        // view whose listener is also a ControllerListener gets a controller carrying that
        // listener. Any other case (plain ImageView, no view, or an ordinary listener) fetches a
        // bitmap. The cast in the middle branch requires the view to be an ImageView or null.
        if (listener == null && imageView instanceof SimpleDraweeView) {
            loadIntoDraweeView((SimpleDraweeView) imageView, Uri.parse(resolveUri), roundedCorners, fetchLevel, local, null, null);
        } else if (!(listener instanceof ControllerListener) || !(imageView instanceof SimpleDraweeView)) {
            loadWithDataSubscriber((ImageView) imageView, Uri.parse(resolveUri), listener, roundedCorners,
                    fetchLevel, fallbackUrl, local, null);
        } else {
            loadIntoDraweeView((SimpleDraweeView) imageView, Uri.parse(resolveUri), roundedCorners, fetchLevel, local, (ControllerListener) listener, null);
        }
    }

    /**
     * 初始化Fresco
     */
    protected synchronized void initFresco2(Context context, T console, ImageLoaderConfig imageLoaderConfig) {
        // Runs at most one full setup per process: it returns at once if Fresco is already
        // initialized. Every exception is caught and logged, and failures before Fresco.initialize
        // leave Fresco uninitialized, so a later call runs the whole setup again.
        int memorySize = 0;
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        try {
            ImageLogger.logWarn(TAG, "initFresco() fresco preparing to initialize");
            if (imageLoaderConfig.getLoggingDelegate() != null) {
                FLog.setLoggingDelegate(imageLoaderConfig.getLoggingDelegate());
            }
            FLog.setMinimumLoggingLevel(ImageLogger.getLevel());

            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(imageLoaderConfig.getRequestListener());
            // Subclasses provide the fetcher. If it throws, the catch at the end logs the failure
            // and initialization stops here.
            networkFetcher = createNetworkFetcher(console);

            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            // Wraps each disk cache the pipeline creates, main and small, in TouchingDiskStorage
            // carrying the config's touch-on-read flag.
            builder.setFileCacheFactory(new DiskStorageCacheFactory(new DiskStorageFactory() {
                @Override
                public DiskStorage get(DiskCacheConfig config) {
                    return new TouchingDiskStorage(
                            config.getVersion(),
                            config.getBaseDirectoryPathSupplier(),
                            config.getBaseDirectoryName(),
                            config.getCacheErrorLogger(),
                            imageLoaderConfig.isDiskCacheUpdateTimeOpt()
                    );
                }
            }));
            if (imageLoaderConfig.getImageCacheStatsTracker() != null) {
                builder.setImageCacheStatsTracker(imageLoaderConfig.getImageCacheStatsTracker());
            }
            // Installs a transcoder with the configured maximum only when that maximum is
            // positive; otherwise Fresco keeps its default.
            if (imageLoaderConfig.getMaxBitmapSize() > 0) {
                builder.setImageTranscoderFactory(
                        new SimpleImageTranscoderFactory(imageLoaderConfig.getMaxBitmapSize()));
            }

            ImageDecoderConfig.Builder customImageDecoders = null;
            HeifDecoderUtil.HeifFormatDecoder heicDecoderFactoryBackend = null;
            // Registers a HEIC decoder whose pools are set up after the pipeline config is built.
            // When animation is disabled, animated HEIF and AVIF are decoded to a single frame.
            if (imageLoaderConfig.isHeicDecoderEnable()) {
                ImageDecoderConfig.Builder newBuilder = ImageDecoderConfig.newBuilder();
                heicDecoderFactoryBackend = new HeifDecoderUtil.HeifFormatDecoder();
                heicDecoderFactoryBackend.setOpenInSampleSize(imageLoaderConfig.isOpenHeicInSampleSize());
                heicDecoderFactoryBackend.setDecodeFlag(false);
                heicDecoderFactoryBackend.setBitmapType(27);
                newBuilder.addDecodingCapability(DefaultImageFormats.HEIF, new HeicDecoder.HeicFormatChecker(), heicDecoderFactoryBackend);
                if (!imageLoaderConfig.isAnimatedEnable()) {
                    newBuilder.addDecodingCapability(HeifImageFormats.HEIF_ANIMATED, new OneFrameHeifDecoder.HeifFormatChecker(), new OneFrameHeifDecoder.HeifFormatDecoder());
                    newBuilder.addDecodingCapability(HeifImageFormats.AVIF_ANIMATED, new OneFrameHeifDecoder.HeifFormatChecker(), new OneFrameHeifDecoder.HeifFormatDecoder());
                }
                customImageDecoders = newBuilder;
            }

            HeifDecoderUtil.HeifFormatDecoder backendAvifDecoder = null;
            // The AVIF decoder reuses the builder the HEIC branch may have created and otherwise
            // starts one, so both formats end up in one decoder config.
            if (imageLoaderConfig.isAvifDecoderEnable()) {
                if (customImageDecoders == null) {
                    customImageDecoders = ImageDecoderConfig.newBuilder();
                }
                backendAvifDecoder = new HeifDecoderUtil.HeifFormatDecoder();
                backendAvifDecoder.setOpenInSampleSize(imageLoaderConfig.isOpenHeicInSampleSize());
                backendAvifDecoder.setDecodeFlag(false);
                backendAvifDecoder.setBitmapType(31);
                customImageDecoders.addDecodingCapability(HeifImageFormats.AVIF_FORMAT,
                        new AvifDecoder.AvifFormatChecker(), backendAvifDecoder);
            }

            // With animation disabled, animated WebP is also decoded as a single frame.
            if (!imageLoaderConfig.isAnimatedEnable()) {
                if (customImageDecoders == null) {
                    customImageDecoders = ImageDecoderConfig.newBuilder();
                }
                customImageDecoders.addDecodingCapability(OneFrameWebpDecoder.WEBP_ANIMATED_FORMAT,
                        new OneFrameWebpDecoder.WebpFormatChecker(), new OneFrameWebpDecoder.WebpFormatDecoder());
            }
            // A decoder config is installed only when at least one of the three branches above
            // added a capability.
            if (customImageDecoders != null) {
                builder.setImageDecoderConfig(customImageDecoders.build());
            }

            imageLoaderConfig.getDecodeOptions();

            String welliePool;
            float memCacheRatio = imageLoaderConfig.getMemoryCacheRatio();
            float memCacheRatioRatio = imageLoaderConfig.getMemCacheRatioRatio();
            // Clamps the multiplier to the range 1 to 2: 0.5 becomes 1 and 3 becomes 2.
            if (memCacheRatioRatio < 1.0F) {
                memCacheRatioRatio = 1.0F;
            } else if (memCacheRatioRatio > 2.0F) {
                memCacheRatioRatio = 2.0F;
            }

            int memoryCacheSize;
            // memorySize is the memory class in bytes; a memory class of 256 gives 268435456.
            // Without a context, both sizes stay 0 and no supplier below is sized from real
            // memory.
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                memorySize = Math.min(am.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
                memoryCacheSize = memorySize;
            } else {
                memoryCacheSize = 0;
            }

            // Normal mode. getMemCacheRatio decides the branch and getMemoryCacheRatio scales the
            // size. With 256 MB, both ratios at 0.2 and a multiplier of 1.5, the size is
            // round(268435456 * 0.3) = 80530637 and the supplier gets 0.3 with per = 384. With the
            // branch ratio out of range and a multiplier of 1.5, the supplier gets 0.375 and the
            // size is 100663296.
            if (!imageLoaderConfig.isMemoryConfigSwitch() && !imageLoaderConfig.isLowDeviceMode()) {
                float textCacheRatio = imageLoaderConfig.getMemCacheRatio();
                int per = Math.round(256 * memCacheRatioRatio);
                if (textCacheRatio > 0.0f && textCacheRatio <= 0.25f) {
                    if (memCacheRatioRatio > 1.0f) {
                        memoryCacheSize = Math.round(memorySize * memCacheRatio * memCacheRatioRatio);
                        builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(context, memCacheRatio * memCacheRatioRatio, per));
                    } else {
                        memoryCacheSize = Math.round(memorySize * memCacheRatio);
                        builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(context, textCacheRatio));
                    }
                } else if (memCacheRatioRatio > 1.0f) {
                    memoryCacheSize = Math.round(memorySize * 0.25f * memCacheRatioRatio);
                    builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(context, memCacheRatioRatio * 0.25f, per));
                }
                builder.setBitmapsConfig(imageLoaderConfig.getBitmapConfig());
                // Only used in the pingback settings; any config other than ARGB_8888 is reported
                // as "RGB_565".
                welliePool = imageLoaderConfig.getBitmapConfig() == Bitmap.Config.ARGB_8888 ? "ARGB_8888" : "RGB_565";
            } else {
                // Low-memory mode. A supplier is installed only for a ratio in (0, 0.25], and per
                // is round(128 * multiplier), so a ratio of 0.2 with multiplier 1 gives 0.2 and
                // 128.
                if (memCacheRatio > 0.0f && memCacheRatio <= 0.25f) {
                    memoryCacheSize = Math.round(memorySize * memCacheRatio * memCacheRatioRatio);
                    float lowMemoryRation = memCacheRatio * memCacheRatioRatio;
                    builder.setBitmapMemoryCacheParamsSupplier(
                            new MemoryCacheParamsSupplier(context, lowMemoryRation, Math.round(128 * memCacheRatioRatio)));
                }

                // Progressive JPEGs decode every second scan (after scan 1 comes scan 3), and a
                // scan counts as good quality from scan 5 on.
                builder.setProgressiveJpegConfig(new ProgressiveJpegConfig() {
                    @Override // ProgressiveJpegConfig
                    public int getNextScanNumberToDecode(int i) {
                        return i + 2;
                    }

                    @Override // ProgressiveJpegConfig
                    public QualityInfo getQualityInfo(int i) {
                        return ImmutableQualityInfo.of(i, i >= 5, false);
                    }
                });
                // Low-memory mode forces RGB_565 for the pipeline whatever the config asks for.
                builder.setBitmapsConfig(Bitmap.Config.RGB_565);
                welliePool = "RGB_565";
            }

            // Reads the field rather than the parameter, which is why setConfig assigns config
            // before calling here.
            if (this.config.getAnimatedStorageFactory() != null) {
                QiyiFrescoConfig.setAnimatedStorageFactory(this.config.getAnimatedStorageFactory());
            }

            imageLoaderConfig.getNetworkOptions();

            MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
            memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
                @Override
                public void trim(MemoryTrimType memoryTrimType) {
                    // Clears the pipeline's memory caches when the suggested trim ratio equals
                    // that of near-heap-limit, background low-memory or foreground low-memory. Any
                    // trim type sharing one of those ratios clears them too.
                    double trimRatio = memoryTrimType.getSuggestedTrimRatio();
                    if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == trimRatio
                            || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == trimRatio
                            || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == trimRatio) {
                        if (Fresco.hasBeenInitialized()) {
                            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                        }
                    }
                }
            });

            // Each optional override below applies only when the config supplies it; otherwise
            // Fresco's defaults stay.
            if (imageLoaderConfig.getMainDiskCacheConfig() != null) {
                builder.setMainDiskCacheConfig(imageLoaderConfig.getMainDiskCacheConfig());
            }
            if (imageLoaderConfig.getSmallDiskCacheConfig() != null) {
                builder.setSmallImageDiskCacheConfig(imageLoaderConfig.getSmallDiskCacheConfig());
            }
            if (imageLoaderConfig.getExecutorSupplier() != null) {
                builder.setExecutorSupplier(imageLoaderConfig.getExecutorSupplier());
            }
            if (imageLoaderConfig.getMemoryCacheParamsSupplier() != null) {
                builder.setEncodedMemoryCacheParamsSupplier(imageLoaderConfig.getMemoryCacheParamsSupplier());
            }
            if (imageLoaderConfig.getPoolFactory() != null) {
                builder.setPoolFactory(imageLoaderConfig.getPoolFactory());
            }
            if (imageLoaderConfig.isUseBitmapPrepareToDraw()) {
                builder.experiment().setBitmapPrepareToDraw(
                        imageLoaderConfig.isUseBitmapPrepareToDraw(),
                        imageLoaderConfig.getBitmapPrepareMinSizeBytes(),
                        imageLoaderConfig.getBitmapPrepareMaxSizeBytes(),
                        imageLoaderConfig.isBitmapPrepareForPrefetch());
            }
            // Native code is disabled whenever the config turns the so-loader off.
            builder.experiment().setNativeCodeDisabled(!imageLoaderConfig.isSoloaderEnabled());
            QiyiFrescoConfig.setDraweeViewPrefetch(imageLoaderConfig.isDraweeViewPrefetch());
            // Downsampling is enabled, so the ResizeOptions from computeResizeOptions reduce
            // decode size for non-JPEG formats as well.
            builder.setMemoryTrimmableRegistry(memoryTrimmableRegistry).setRequestListeners(requestListeners).setNetworkFetcher(networkFetcher).setDownsampleEnabled(true);

            ImagePipelineConfig config = builder.build();
            // Pools come from the built config's pool factory, so this must follow
            // builder.build(). Each decoder's pool size equals the flex byte array pool's thread
            // limit. Without a bitmap pool, the decoders get no pools.
            if (heicDecoderFactoryBackend != null) {
                if (config.getPoolFactory() != null && config.getPoolFactory().getBitmapPool() != null) {
                    PoolFactory poolFactory = config.getPoolFactory();
                    int maxNumThreads = poolFactory.getFlexByteArrayPoolMaxNumThreads();
                    heicDecoderFactoryBackend.initPools(poolFactory.getBitmapPool(), maxNumThreads, new Pools.SynchronizedPool<>(maxNumThreads));
                }
            }
            if (backendAvifDecoder != null) {
                if (config.getPoolFactory() != null && config.getPoolFactory().getBitmapPool() != null) {
                    PoolFactory poolFactory = config.getPoolFactory();
                    int maxNumThreads = poolFactory.getFlexByteArrayPoolMaxNumThreads();
                    backendAvifDecoder.initPools(poolFactory.getBitmapPool(), maxNumThreads, new Pools.SynchronizedPool<>(maxNumThreads));
                }
            }
            // Runs only after both HEIF decoders have their pools, so decodes started right after
            // initialization can use them.
            Fresco.initialize(context, config);
            FrescoPingbackHandler pingbackHandler = imageLoaderConfig.getPingbackHandler();
            if (pingbackHandler == null) {
                imageLoaderConfig.getNetworkOptions();
            }
            // Pingback settings report memorySize, the computed memoryCacheSize and the bitmap
            // config label. memoryCacheSize is 0 without a context, and the full memory size when
            // no ratio branch matched.
            if (pingbackHandler != null) {
                FrescoPingbackManager.setPingbackHandler(pingbackHandler);
                FrescoPingbackManager.setMemoryStaticInterval(imageLoaderConfig.getMemoryStaticInterval());
                FrescoPingbackManager.setPostMemeryHitInfo(imageLoaderConfig.isPostMemoryHit());
                HashMap<String, String> settingInfo = new HashMap<>();
                settingInfo.put("memorySize", Integer.toString(memorySize));
                settingInfo.put("memoryCacheSize", Integer.toString(memoryCacheSize));
                settingInfo.put("bitmapsConfig", welliePool);
                FrescoPingbackManager.handleSettingInfo(settingInfo);
            }
            // Resize and fade settings apply whether or not a pingback handler exists.
            QiyiFrescoConfig.setAutoResizeopen(imageLoaderConfig.isAutoResize());
            QiyiFrescoConfig.setDefaultFadeDuring(imageLoaderConfig.getDefaultFadeDuring());
        } catch (Throwable e) {
            FLog.e(TAG, "initFresco() fresco init failed with exception : " + e.getMessage());
        }
    }

    /**
     * Provided by subclasses; this base version has no fetcher.
     */
    NetworkFetcher createNetworkFetcher(T console) {
        throw null;
    }

    /**
     * Turns a decoded image into a detached Bitmap. On an executor thread it takes the static
     * bitmap or an animated preview frame, copies it so the pipeline reference can be closed, then
     * posts success or failure to the main thread. The view is held weakly, so a pending load does
     * not keep it alive.
     */
    private static class BitmapSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        /**
         * One main-looper handler shared by every subscriber; all listener and view work runs
         * through it.
         */
        static Handler mainHandler = new Handler(Looper.getMainLooper());
        WeakReference<ImageView> viewRef = null;
        ImageLoadListener listener = null;
        String url = "";
        String cacheKey = null;

        BitmapSubscriber(ImageView imageView, String str, ImageLoadListener imageLoadListener, String str2) {
            if (imageView != null) {
                this.viewRef = new WeakReference<>(imageView);
            }
            this.listener = imageLoadListener;
            this.url = str;
            this.cacheKey = str2;
        }

        /**
         * The throwable's text goes through ErrorCodeMapper and is parsed to an int, defaulting to
         * -1; a null throwable also reports -1. Exception listeners additionally receive the
         * throwable, which may be null.
         */
        protected void notifyFailure(Throwable th) {
            ImageLoadListener imageLoadListener = this.listener;
            if (imageLoadListener != null) {
                imageLoadListener.onErrorResponse(th != null ? StringUtils2.toInt(ErrorCodeMapper.toErrorCode(th.toString()), -1) : -1);
                ImageLoadListener imageLoadListener2 = this.listener;
                if (imageLoadListener2 instanceof ImageLoadExceptionListener) {
                    ((ImageLoadExceptionListener) imageLoadListener2).onException(th);
                }
            }
        }

        protected void notifySuccess(Bitmap bitmap) {
            // A null or recycled bitmap reports -3 and leaves the view untouched.
            if (bitmap == null || bitmap.isRecycled()) {
                ImageLoadListener imageLoadListener = this.listener;
                if (imageLoadListener != null) {
                    imageLoadListener.onErrorResponse(-3);
                }
                return;
            }
            WeakReference<ImageView> weakReference = this.viewRef;
            // Sets the bitmap only when the view's tag is still a String equal to this URL. A view
            // reused for another URL keeps its newer image, but the listener below still receives
            // this bitmap.
            if (!(weakReference == null || weakReference.get() == null)) {
                ImageView imageView = this.viewRef.get();
                if (imageView != null) {
                    boolean z = imageView.getTag() instanceof String;
                    Object tag = imageView.getTag();
                    Object obj = this.url;
                    if (z && obj.equals(tag)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                // The final-image pingback fires for an Activity context even when the tag no
                // longer matched.
                if (!(imageView == null || !(imageView.getContext() instanceof Activity))) {
                    FrescoPingbackManager.onFinalImageSet(this.url, (Activity) imageView.getContext(), imageView.getMeasuredHeight(), imageView.getMeasuredWidth(), null, null, null, null);
                }
            }
            ImageLoadListener imageLoadListener2 = this.listener;
            if (imageLoadListener2 != null) {
                imageLoadListener2.onSuccessResponse(bitmap, this.url);
            }
        }

        @Override // BaseDataSubscriber
        protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Failures hop to the main thread before listeners are told.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Throwable failureCause = dataSource.getFailureCause();
                    FLog.e(TAG, failureCause, "");
                    BitmapSubscriber.this.notifyFailure(failureCause);
                }
            });
        }

        @Override // BaseDataSubscriber
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Only finished results are handled, so any intermediate result is ignored.
            if (dataSource.isFinished()) {
                CloseableReference<CloseableImage> result = dataSource.getResult();
                Bitmap bitmap = null;
                CloseableReference<Bitmap> closeableReference = null;
                // Static images use the underlying bitmap. Animated images use the preview frame
                // that setDecodePreviewFrame(true) requested, and that frame's reference is closed
                // here too. Any other image type yields null, which becomes a failure.
                if (result != null && result.get() instanceof CloseableBitmap) {
                    bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                } else if (result != null && result.get() instanceof CloseableAnimatedImage) {
                    closeableReference = ((CloseableAnimatedImage) result.get()).getImageResult().getPreviewBitmap();
                    if (closeableReference != null) {
                        bitmap = closeableReference.get();
                    }
                }
                // The copy is made inside onNewResultImpl(bitmap) before both references close, so
                // the delivered bitmap survives the close. On an exception, the references are
                // closed and the exception is rethrown.
                try {
                    onNewResultImpl(bitmap);
                    CloseableReference.closeSafely(result);
                    CloseableReference.closeSafely(closeableReference);
                } catch (Throwable th) {
                    CloseableReference.closeSafely(result);
                    CloseableReference.closeSafely(closeableReference);
                    throw th;
                }
            }
        }

        /**
         * A missing or recycled bitmap posts a failure with a null cause, which listeners receive
         * as -1.
         */
        protected void onNewResultImpl(final Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapSubscriber.this.notifyFailure(null);
                    }
                });
                return;
            }
            try {
                Bitmap.Config config = bitmap.getConfig();
                // A bitmap with no config is copied as ARGB_8888 if it has alpha, and as RGB_565
                // otherwise.
                if (config == null) {
                    config = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                }
                // Keeps the source's mutability. If copy returns null, notifySuccess reports -3.
                final Bitmap copy = bitmap.copy(config, bitmap.isMutable());
                // Looks up the URL in the main disk cache and, when both an entry and a
                // destination path exist, copies the cached file there on this background thread.
                // An exception here, including from the cast or the copy, posts a failure even
                // though a bitmap was decoded.
                FileBinaryResource fileBinaryResource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(this.url.toString()));
                if (fileBinaryResource != null) {
                    String str = this.cacheKey;
                    if (str != null) {
                        ImageLoader.copyFile(fileBinaryResource.getFile().getPath(), str);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapSubscriber.this.notifySuccess(copy);
                    }
                });
            } catch (Throwable unused) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapSubscriber.this.notifyFailure(null);
                    }
                });
            }
        }
    }

    /**
     * Disk storage that, when touchOnGet is set, calls touch for the same key after each
     * successful read; misses are never touched.
     */
    private static class TouchingDiskStorage extends DynamicDefaultDiskStorage {
        private boolean touchOnGet;

        public TouchingDiskStorage(int i, Supplier<File> supplier, String str, CacheErrorLogger cacheErrorLogger, boolean z) {
            super(i, supplier, str, cacheErrorLogger);
            this.touchOnGet = z;
        }

        @Override
        public BinaryResource getResource(String str, Object obj) throws IOException {
            BinaryResource resource = super.getResource(str, obj);
            if (!(resource == null || !this.touchOnGet)) {
                touch(str, obj);
            }
            return resource;
        }

        /**
         * Only delegates; it is the method getResource calls after a hit.
         */
        @Override
        public boolean touch(String str, Object obj) throws IOException {
            return super.touch(str, obj);
        }
    }
}
