/*
 * Static entry point that turns display, fetch and cache calls into loader calls. init stores the
 * configuration, builds an ImageLoaderRouter and registers up to three loaders under type keys.
 * Each load path builds an ImageRequest2, asks the router for a loader and hands the call on,
 * doing nothing when no loader is returned. If init was never called, the first load call creates
 * a router from a default configuration with local cache enabled. Many public methods first run
 * prepare, which fires the callback from CallbackHolder, and nested calls can fire it several
 * times.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.errorcode.ErrorCodeHolder;
import app.imageloader.CustomFetcherImageLoader;
import app.imageloader.OkHttpImageLoader;
import imageloader.ImageLoadTracker;
import imageloader.ImageLogger;
import legacyloader.LegacyImageLoader;
import okhttp3.OkHttpClient;

public class ImageLoader {
    /**
     * Shared tracker that init gives every loader it builds as its logger; the FRESCO path also
     * sets its MD5-key option.
     */
    public static final ImageLoadTracker listener = new ImageLoadTracker();
    /**
     * Set only by init and read by getConfiguredValue; the lazily built routers use their own
     * local default configs instead.
     */
    private static ImageLoaderConfig config;
    private static boolean enabled = true;
    /**
     * Replaced on every init; the load methods create it lazily while it is still null.
     */
    private static ImageLoaderRouter loaderRegistry;
    private static void prepare() {
        // Runs once per wrapping call, so loadUrl, which passes through loadUrlWithFlag and
        // displayWithOptions, fires the callback three times.
        CallbackHolder.getCallback().onCallback();
    }

    public static void clearMemoryCaches2() {
        prepare();
        // Skipped until Fresco has been initialized, so an early call clears nothing.
        if (Fresco.hasBeenInitialized()) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Copies in 1 KB blocks. It returns false if the source is missing, unreadable or not a
     * regular file, or on any I/O error; the streams are closed in every case.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File f = new File(oldPath);
            if (f.exists() && f.isFile() && f.canRead()) {
                FileInputStream fosfrom = new FileInputStream(oldPath);
                try {
                    FileOutputStream fosto = new FileOutputStream(newPath);
                    try {
                        byte bt[] = new byte[1024];
                        int c;
                        while ((c = fosfrom.read(bt)) != -1) {
                            fosto.write(bt, 0, c);
                        }
                        fosto.flush();
                    } finally {
                        fosto.close();
                    }
                } finally {
                    fosfrom.close();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean fileExists(String url) {
        // Any exception from File, such as the one a null path raises, is reported as not
        // existing.
        try {
            File f = new File(url);
            return f.exists();
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    public static void fetchFromNetwork(Context context, String url, boolean useRound,
                                        AbstractImageLoader.ImageLoadListener listener) {
        prepare();
        fetch(context, url, useRound, listener, AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }

    public static void fetch(Context context, String url, boolean useRound,
                             AbstractImageLoader.ImageLoadListener listener, AbstractImageLoader.FetchLevel fetchLevel) {
        prepare();
        // The request is built only so the router can choose a loader; the loader itself receives
        // the raw arguments, including fetchLevel.
        ImageRequest2 requet = new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url).setRoundedCorners(useRound).setListener(listener).build();
        if (loaderRegistry == null) {
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setLocalCacheEnabled(true).build();
            loaderRegistry = new ImageLoaderRouter(config);
        }
        AbstractImageLoader loader = loaderRegistry.selectLoader(requet);
        if (loader != null) {
            loader.loadFromUrl(context, url, listener, useRound, fetchLevel);
        }
    }

    public static String getConfiguredValue() {
        return config != null ? config.getWhiteListData() : null;
    }

    public static void init(ImageLoaderConfig imageLoaderConfig) {
        config = imageLoaderConfig;
        // A fresh router replaces any router created lazily before init.
        loaderRegistry = new ImageLoaderRouter(config);
        AbstractImageLoader loader = null;
        // The LEGACY slot is always filled, using an OkHttp client from ImageHttpClientFactory;
        // the GLIDE slot below reuses the same client.
        OkHttpClient client = ImageHttpClientFactory.createClient(imageLoaderConfig);
        loader = new LegacyImageLoader(client);
        loader.setLogger(listener);
        loader.setConfig(imageLoaderConfig);
        loaderRegistry.setLoader(AbstractImageLoader.ImageLoaderType.LEGACY_LOADER, loader);
        // Debug logging follows the config from this point, after the legacy loader is already set
        // up.
        ImageLogger.enabled = imageLoaderConfig.isDebug();
        // The GLIDE slot is filled only when persistent cache is enabled.
        if (imageLoaderConfig.isPersistentCacheEnabled()) {
            loader = new image.loader3.OkHttpImageLoader(client);
            loader.setLogger(listener);
            loader.setConfig(imageLoaderConfig);
            loaderRegistry.setLoader(AbstractImageLoader.ImageLoaderType.GLIDE_LOADER, loader);
        }
        if (imageLoaderConfig.isLocalCacheEnabled()) {
            // The FRESCO slot uses the cached ImageNetClient from OkHttpClientFactory when network
            // requests are enabled; otherwise it gets a newly created OkHttp client.
            if (imageLoaderConfig.isRequestNetEnabled()) {
                loader = new CustomFetcherImageLoader(OkHttpClientFactory.buildClient(imageLoaderConfig));
            } else {
                client = ImageHttpClientFactory.createClient(imageLoaderConfig);
                loader = new OkHttpImageLoader(client);
            }
            listener.setUseMd5Keys(imageLoaderConfig.isMd5KeyNeeded());
            loader.setLogger(listener);
            loader.setConfig(imageLoaderConfig);
            imageLoaderConfig.getDecodeOptions();
            loaderRegistry.setLoader(AbstractImageLoader.ImageLoaderType.FRESCO_LOADER, loader);
        }
    }

    @Deprecated
    public static void initFromDefaults(Context context) {
        // Sets up the loader classes through their static initialize methods with a default
        // local-cache config; neither config nor loaderRegistry is changed here.
        prepare();
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setLocalCacheEnabled(true).build();
        if (config.isLocalCacheEnabled()) {
            if (config.isRequestNetEnabled()) {
                CustomFetcherImageLoader.initialize(context, OkHttpClientFactory.buildClient(config), config);
                if (ImageLogger.enabled) {
                    ImageLogger.logInfo("ImageLoader", "baseline net lib");
                }
            } else {
                OkHttpImageLoader.initialize(context, ImageHttpClientFactory.createClient(config), config);
                if (ImageLogger.enabled) {
                    ImageLogger.logInfo("ImageLoader", "image okhttp");
                }
            }
        }
    }

    public static void display(Context context, String url, ImageView v, AbstractImageLoader.ImageLoadListener listener, boolean useRound) {
        displayWithCacheFlag(context, url, v, listener, useRound, false);
    }

    public static void displayWithCacheFlag(Context context, String url, ImageView v, AbstractImageLoader.ImageLoadListener listener, boolean useRound, boolean onlyCached) {
        displayWithOptions(context, url, v, listener, useRound, onlyCached, null);
    }

    public static void displayWithOptions(Context context, String url, ImageView v, AbstractImageLoader.ImageLoadListener listener, boolean useRound, boolean onlyCached, ErrorCodeHolder holder) {
        prepare();
        // An empty URL is only logged; the request is still routed and passed to the loader.
        if (TextUtils.isEmpty(url)) {
            FLog.e("ImageLoader", "image url is empty");
        }
        ImageRequest2 request = new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url).setListener(listener).setRoundedCorners(useRound).setLocalOnly(onlyCached).
                setView(v).setRequestExtra(holder).build();
        if(loaderRegistry == null){
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setLocalCacheEnabled(true).build();
            loaderRegistry = new ImageLoaderRouter(config);
        }
        AbstractImageLoader loader = loaderRegistry.selectLoader(request);
        if (loader != null) {
            // null goes in the position where displayCached passes its cache path.
            loader.loadImage(context, v, url, listener, useRound, null, onlyCached, holder);
        }
    }

    public static void loadUrl(Context context, String url, AbstractImageLoader.ImageLoadListener listener) {
        prepare();
        loadUrlWithFlag(context, url, listener, false);
    }

    public static void loadUrlWithFlag(Context context, String url, AbstractImageLoader.ImageLoadListener listener, boolean round) {
        prepare();
        displayWithCacheFlag(context, url, null, listener, round, false);
    }

    public static void displayFromTag(ImageView v) {
        displayFromTagWithFlag(v, false);
    }

    public static void displayWithPlaceholder(ImageView v, int placeHolder) {
        displayWithPlaceholderAndFlag(v, placeHolder, false);
    }

    public static void displayWithPlaceholderAndFlag(ImageView v, int placeHolder, boolean cacheFillOnly) {
        displayInto(v, placeHolder, cacheFillOnly, null);
    }

    public static void displayInto(ImageView v, int placeHolder, boolean cacheFillOnly, ErrorCodeHolder holder) {
        prepare();
        if (v == null) {
            return;
        }
        // A placeholder of zero or below, such as the -1 from displayFromTagWithFlag, leaves the
        // current image in place.
        if (placeHolder > 0) {
            v.setImageResource(placeHolder);
        }
        String url = "";
        // The URL comes from the view's tag. A tag that is not a String leaves the URL empty,
        // which is logged and still dispatched.
        if (v.getTag() instanceof String) {
            url = (String)v.getTag();
        }
        if (TextUtils.isEmpty(url)) {
            FLog.e("ImageLoader", "image url is empty");
        }
        ImageRequest2 request = new ImageRequest2.ImageRequestBuilder2().setContext(v.getContext()).setUrl(url).setListener(null).setRoundedCorners(false).setWidth(placeHolder).setLocalOnly(cacheFillOnly).
                setView(v).setRequestExtra(holder).build();
        displayRequest(request);
    }

    public static void displayFromTagWithListener(ImageView v, AbstractImageLoader.ImageLoadListener listener) {
        prepare();
        displayWithListener(v, listener, false);
    }

    public static void displayWithListener(ImageView v, AbstractImageLoader.ImageLoadListener listener, boolean useRound) {
        prepare();
        if (v != null) {
            String url = "";
            if (v.getTag() instanceof String) {
                url = (String)v.getTag();
            }
            display(v.getContext(), url, v, listener, useRound);
        }

    }

    public static void displayFromTagWithFlag(ImageView v, boolean useRound) {
        displayWithPlaceholderAndFlag(v, -1, useRound);
    }

    public static void displayCached(Context context, String url, String dir, ImageView v, AbstractImageLoader.ImageLoadListener listener, boolean useRound) {
        // Nothing happens, not even prepare, when url or dir is null.
        if (url != null && dir != null) {
            // The path is plain concatenation, so dir needs its trailing separator. Example: dir
            // /data/c/ and a URL whose MD5 is abc give /data/c/abc.cnt.
            String cachedUrl = dir + ImageLoadTracker.md5(url) + ".cnt";
            // An existing cache file is displayed by its path through display. Otherwise the
            // network URL is loaded, with the cache path given both as the request's fallback URL
            // and as the loader argument.
            if (fileExists(cachedUrl)) {
                display(context, cachedUrl, v, listener, useRound);
            } else {
                prepare();
                ImageRequest2 request = new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url).setListener(listener).setRoundedCorners(useRound)
                        .setFallbackUrl(cachedUrl).setView(v).build();
                if(loaderRegistry == null){
                    ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setLocalCacheEnabled(true).build();
                    loaderRegistry = new ImageLoaderRouter(config);
                }
                AbstractImageLoader loader = loaderRegistry.selectLoader(request);
                if (loader != null) {
                    // The wrapper forwards both results and tolerates a null listener.
                    loader.loadImage(context, v, url, new AbstractImageLoader.ImageLoadListener() {
                        @Override
                        public void onErrorResponse(int resultCode) {
                            if (listener != null) {
                                listener.onErrorResponse(resultCode);
                            }

                        }

                        @Override
                        public void onSuccessResponse(Bitmap bitmap, String url) {
                            if (listener != null) {
                                listener.onSuccessResponse(bitmap, url);
                            }

                        }
                    }, useRound, cachedUrl, false, null);
                }
            }

        }
    }

    public static void setLogLevel(int level) {
        ImageLogger.setLevel(level);
    }

    public static void displayRequest(ImageRequest2 request) {
        prepare();
        if(loaderRegistry == null){
            // The lazy router takes its context from the request.
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(request.getContext()).setLocalCacheEnabled(true).build();
            loaderRegistry = new ImageLoaderRouter(config);
        }
        AbstractImageLoader loader = loaderRegistry.selectLoader(request);
        if (loader != null) {
            loader.dispatchRequest(request);
        }
    }
}
