/*
 * Holds the settings for the image loading stack and is created only through
 * ImageLoaderConfigBuilder. Its build() hands the builder to a private constructor, which copies
 * the builder's values and then switches HEIC and AVIF decoding off on older Android versions. The
 * getters expose network settings (timeouts, hooks, SSL factories, DNS, request limits), memory
 * and disk cache settings, and decoder, animation and prefetch switches; toString renders most of
 * them for logging. ImageLoaderRouter reads isLocalCacheEnabled when deciding whether Fresco may
 * serve a request. The constructor overwrites every field it copies, so a built config holds the
 * builder's defaults, not the initializers here.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import app.netstats.PingbackHook;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.LoggingDelegate;
import com.facebook.imagepipeline.animated.factory.AnimatedStorageFactory;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.pingback.FrescoPingbackHandler;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

import options.NetworkOptions;

public class ImageLoaderConfig {

    /**
     * Holds what context.getApplicationContext() returned in the builder's constructor.
     */
    private Context applicationContext;

    private boolean requestNetEnable;
    private int requestNetType = 1;

    private boolean debug;
    private boolean localCacheEnabled;
    private boolean persistentCacheEnabled;
    private boolean memoryConfigSwitch;
    /**
     * memoryCacheRatio comes from the builder's setMemCacheRatio, and memCacheRatio from
     * setMemCacheRatioRatio; both are 0 unless set.
     */
    private float memoryCacheRatio;
    private float memCacheRatio;
    private boolean downSampleEnabled;
    /**
     * ARGB_8888 here and in the builder, so a built config uses it unless the builder's
     * bitmapConfig field is changed.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private boolean soloaderEnabled = true;
    private boolean lowDeviceMode;
    /**
     * Like every initialized field the constructor copies, this 64 is replaced by the builder's
     * value, whose default is also 64.
     */
    private int maxNetRequests = 64;

    /**
     * Copied from the builder's memCacheRatioRatio. setMemCacheRatioRatio writes memCacheRatio
     * instead, so this stays 1.0 unless the builder field is assigned directly.
     */
    private float memCacheRatioRatio = 1.0f;
    private boolean lowDeviceConfigSwitch;
    /**
     * The builder defaults match: 0 for the IPv6 connect timeout, and 10 * 1000 = 10000 for
     * connect, read and write.
     */
    private int ipv6ConnectTimeout = 0;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;
    private EventListener eventListener;
    private boolean md5KeyNeeded = true;
    /**
     * isAutoResize reads this field, but the builder's setAutoResize writes caplistOpen, so this
     * keeps the builder default false unless that field is assigned directly.
     */
    private boolean autoResize = false;
    private boolean inSampleSizeEnabled = true;
    /**
     * Also 300 in the builder.
     */
    private int defaultFadeDuring = 300;
    private SSLSocketFactory sslSocketFactory;
    private SSLSocketFactory secondarySslSocketFactory;
    private RequestListener requestListener;
    private NetworkHook networkHook;
    private Dns dns;
    private ProgressiveJpegConfig progressiveJpegConfig;
    /**
     * Final, so it is fixed at construction to whatever the builder held, null included.
     */
    private final DiskCacheConfig mainDiskCacheConfig;
    private final DiskCacheConfig smallDiskCacheConfig;
    private LoggingDelegate loggingDelegate;
    private boolean caplistOpen = false;
    private boolean fpDomainOpen = false;
    private boolean adHeicCaplistEnable = false;
    /**
     * Arrays are stored by reference: the builder and every config built from it share the same
     * array objects, and the getters return them directly.
     */
    private String[] excludedHosts = null;
    private String[] allowedHosts = null;
    /**
     * Copied from the builder by reference, like the host lists.
     */
    private String[] headerWhiteList;
    private String[] headerBlackList;
    private boolean forceStatic;
    private String whiteListData;
    private int maxBitmapSize;
    private ExecutorSupplier executorSupplier;
    private Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
    private PoolFactory poolFactory;
    private boolean postMemoryHit = false;
    /**
     * 5 * 60 = 300, the same as the builder default.
     */
    private long memoryStaticInterval = 5 * 60;
    private boolean diskCacheUpdateTimeOpt = true;
    private int fpDomainKeepAliveInterval = 0;
    private int maxRetry = 0;
    private FrescoPingbackHandler pingbackHandler;
    private boolean useBitmapPrepareToDraw = false;
    private int bitmapPrepareMinSizeBytes = 0;
    private int bitmapPrepareMaxSizeBytes = 0;
    /**
     * Unlike most fields, this one is public and the next three are package-private, so they can
     * still change after build(); the rest are private.
     */
    public boolean bitmapPrepareForPrefetch = false;

    boolean draweeViewPrefetch = false;

    boolean animatedEnable = true;
    boolean openHeicInSampleSize = true;

    private String heicCaplistRegularPattern = "";

    private String suffixReplaceRegularPattern = "";

    /**
     * HEIC starts off and AVIF on. The API-level check at the end of the constructor can clear
     * both after the builder's values are copied.
     */
    private boolean heicDecoderEnable = false;
    private boolean avifDecoderEnable = true;

    private boolean enable404Retry = false;

    private ImageCacheStatsTracker imageCacheStatsTracker;

    private AnimatedStorageFactory animatedStorageFactory;

    /**
     * The application context the builder captured.
     */
    public Context getContext() {
        return applicationContext;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLocalCacheEnabled() {
        return localCacheEnabled;
    }

    public boolean isPersistentCacheEnabled() {
        return persistentCacheEnabled;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public SSLSocketFactory getSecondarySslSocketFactory() {
        return secondarySslSocketFactory;
    }

    public NetworkHook getNetworkHook() {
        return networkHook;
    }

    public float getMemoryCacheRatio() {
        return memoryCacheRatio;
    }

    public float getMemCacheRatio() {
        return memCacheRatio;
    }

    public float getMemCacheRatioRatio() {
        return memCacheRatioRatio;
    }

    public boolean isMemoryConfigSwitch() {
        return memoryConfigSwitch;
    }

    public Dns getDns() {
        return dns;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mainDiskCacheConfig;
    }

    public DiskCacheConfig getSmallDiskCacheConfig() {
        return smallDiskCacheConfig;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public LoggingDelegate getLoggingDelegate() {
        return loggingDelegate;
    }

    public boolean isLowDeviceMode() {
        return lowDeviceMode;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public int getIpv6ConnectTimeout() {
        return ipv6ConnectTimeout;
    }

    /**
     * Returns the builder's connect timeout, 10000 unless set.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getMaxNetRequests() {
        return maxNetRequests;
    }

    public boolean isMd5KeyNeeded() {
        return md5KeyNeeded;
    }

    public String[] getExcludedHosts() {
        return excludedHosts;
    }

    public String[] getAllowedHosts() {
        return allowedHosts;
    }

    /**
     * Null unless the builder's executorSupplier field is assigned.
     */
    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    public boolean isAnimatedEnable() {
        return animatedEnable;
    }

    public boolean isUseBitmapPrepareToDraw() {
        return useBitmapPrepareToDraw;
    }

    public Supplier<MemoryCacheParams> getMemoryCacheParamsSupplier() {
        return memoryCacheParamsSupplier;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public PoolFactory getPoolFactory() {
        return poolFactory;
    }

    public int getBitmapPrepareMinSizeBytes() {
        return bitmapPrepareMinSizeBytes;
    }

    public int getBitmapPrepareMaxSizeBytes() {
        return bitmapPrepareMaxSizeBytes;
    }

    public boolean isPostMemoryHit() {
        return postMemoryHit;
    }

    public long getMemoryStaticInterval() {
        return memoryStaticInterval;
    }

    public boolean isDraweeViewPrefetch() {
        return draweeViewPrefetch;
    }

    public boolean isBitmapPrepareForPrefetch() {
        return bitmapPrepareForPrefetch;
    }

    public ImageCacheStatsTracker getImageCacheStatsTracker() {
        return imageCacheStatsTracker;
    }

    public int getFpDomainKeepAliveInterval() {
        return fpDomainKeepAliveInterval;
    }

    public FrescoPingbackHandler getPingbackHandler() {
        return pingbackHandler;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * False unless the builder's enable404Retry is set; this class only stores the flag.
     */
    public boolean isEnable404Retry() {
        return enable404Retry;
    }

    /**
     * Can be false even when the builder enabled it, on API levels below 24.
     */
    public boolean isHeicDecoderEnable() {
        return heicDecoderEnable;
    }

    /**
     * True by default, but false below API 24 whatever was set.
     */
    public boolean isAvifDecoderEnable() {
        return avifDecoderEnable;
    }

    public boolean isForceStatic() {
        return forceStatic;
    }

    public String getWhiteListData() {
        return whiteListData;
    }

    /**
     * Boxed from a primitive, so it is never null; the value is whatever the builder's
     * setAutoResize supplied.
     */
    public Boolean getCaplistOpen() {
        return caplistOpen;
    }

    /**
     * Boxed from a primitive, so it is never null.
     */
    public Boolean getFpDomainOpen() {
        return fpDomainOpen;
    }

    public String getHeicCaplistRegularPattern() {
        return heicCaplistRegularPattern;
    }

    public String getSuffixReplaceRegularPattern() {
        return suffixReplaceRegularPattern;
    }

    /**
     * Returns null on every call, so callers must handle a null result.
     */
    public PingbackHook getDecodeOptions() {
        return null;
    }

    public int getDefaultFadeDuring() {
        return defaultFadeDuring;
    }

    /**
     * Like getDecodeOptions, it always returns null.
     */
    public NetworkOptions getNetworkOptions() {
        return null;
    }

    public boolean isRequestNetEnabled() {
        return requestNetEnable;
    }

    /**
     * 1 unless the builder's requestNetType is changed.
     */
    public int getRequestNetType() {
        return requestNetType;
    }

    public boolean isDiskCacheUpdateTimeOpt() {
        return diskCacheUpdateTimeOpt;
    }

    public boolean isOpenHeicInSampleSize() {
        return openHeicInSampleSize;
    }

    public boolean isSoloaderEnabled() {
        return soloaderEnabled;
    }

    public AnimatedStorageFactory getAnimatedStorageFactory() {
        return animatedStorageFactory;
    }

    /**
     * Labels don't always match field names (globalContext for applicationContext, several with an
     * m prefix, isNeedMD5Key for md5KeyNeeded), so search logs by label. SSL factories, hooks,
     * listeners, DNS, disk cache configs and host lists are left out.
     */
    @Override
    public String toString() {
        return "ImageLoaderConfig{" +
                "globalContext=" + applicationContext +
                ", requestNetEnable=" + requestNetEnable +
                ", requestNetType=" + requestNetType +
                ", debug=" + debug +
                ", memoryConfigSwitch=" + memoryConfigSwitch +
                ", memoryCacheRatio=" + memoryCacheRatio +
                ", memCacheRatio=" + memCacheRatio +
                ", memCacheRatioRatio=" + memCacheRatioRatio +
                ", lowDeviceConfigSwitch=" + lowDeviceConfigSwitch +
                ", mDownSampleEnabled=" + downSampleEnabled +
                ", mBitmapConfig=" + bitmapConfig +
                ", mLowDeviceMode=" + lowDeviceMode +
                ", ipv6ConnectTimeout=" + ipv6ConnectTimeout +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", writeTimeout=" + writeTimeout +
                ", maxNetRequests=" + maxNetRequests +
                ", isNeedMD5Key=" + md5KeyNeeded +
                ", forceStatic=" + forceStatic +
                ", autoResize=" + autoResize +
                ", defaultFadeDuring=" + defaultFadeDuring +
                ", whiteListData='" + whiteListData + '\'' +
                ", maxBitmapSize=" + maxBitmapSize +
                ", caplistOpen=" + caplistOpen +
                ", FPDoaminOpen=" + fpDomainOpen +
                ", ADHeicCaplistEnable=" + adHeicCaplistEnable +
                ", postMemoryHit=" + postMemoryHit +
                ", memoryStaticInterval=" + memoryStaticInterval +
                ", isOpenDiskCacheUpdateTimeOpt=" + diskCacheUpdateTimeOpt +
                ", fpDomainKeepAliveInterval=" + fpDomainKeepAliveInterval +
                ", maxRetry=" + maxRetry +
                ", heicDecoderEnable=" + heicDecoderEnable +
                ", avifDecoderEnable=" + avifDecoderEnable +
                ", enable404Retry=" + enable404Retry +
                ", mUseBitmapPrepareToDraw=" + useBitmapPrepareToDraw +
                ", mBitmapPrepareToDrawMinSizeBytes=" + bitmapPrepareMinSizeBytes +
                ", mBitmapPrepareToDrawMaxSizeBytes=" + bitmapPrepareMaxSizeBytes +
                ", mBitmapPrepareToDrawForPrefetch=" + bitmapPrepareForPrefetch +
                ", mDraweeViewPrefetch=" + draweeViewPrefetch +
                ", mAnimatedEnable=" + animatedEnable +
                ", isOpenHeicInSampleSize=" + openHeicInSampleSize +
                ", mHeicCaplistRegularPattern='" + heicCaplistRegularPattern + '\'' +
                ", mSuffixReplaceRegularPattern='" + suffixReplaceRegularPattern + '\'' +
                ", mAnimatedStorageFactory=" + animatedStorageFactory +
                ", enableSoloader=" + soloaderEnabled +
                '}';
    }

    /**
     * Copies the builder's values one by one. A new builder field needs its own line here, or the
     * config keeps its own initializer.
     */
    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
        applicationContext = builder.applicationContext;

        localCacheEnabled = builder.localCacheEnabled;
        persistentCacheEnabled = builder.persistentCacheEnabled;

        sslSocketFactory = builder.sslSocketFactory;
        secondarySslSocketFactory = builder.secondarySslSocketFactory;
        networkHook = builder.networkHook;
        debug = builder.debug;
        dns = builder.dns;
        autoResize = builder.autoResize;
        inSampleSizeEnabled = builder.inSampleSizeEnabled;
        defaultFadeDuring = builder.defaultFadeDuring;

        eventListener = builder.eventListener;
        ipv6ConnectTimeout = builder.ipv6ConnectTimeout;
        memoryConfigSwitch = builder.memoryConfigSwitch;
        memoryCacheRatio = builder.memoryCacheRatio;
        memCacheRatio = builder.memCacheRatio;
        lowDeviceMode = builder.lowDeviceMode;
        bitmapConfig = builder.bitmapConfig;
        downSampleEnabled = builder.downSampleEnabled;
        progressiveJpegConfig = builder.progressiveJpegConfig;

        // The two disk cache configs are the only final fields, so this constructor is the one
        // place they are set.
        mainDiskCacheConfig = builder.mainDiskCacheConfig;
        smallDiskCacheConfig = builder.smallDiskCacheConfig;
        loggingDelegate = builder.loggingDelegate;
        requestListener = builder.requestListener;
        pingbackHandler = builder.pingbackHandler;
        poolFactory = builder.poolFactory;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        md5KeyNeeded = builder.md5KeyNeeded;

        caplistOpen = builder.caplistOpen;
        adHeicCaplistEnable = builder.adHeicCaplistEnable;
        fpDomainOpen = builder.fpDomainOpen;
        excludedHosts = builder.excludedHosts;
        allowedHosts = builder.allowedHosts;
        headerWhiteList = builder.headerWhiteList;
        headerBlackList = builder.headerBlackList;

        forceStatic = builder.forceStatic;
        whiteListData = builder.whiteListData;
        maxBitmapSize = builder.maxBitmapSize;
        executorSupplier = builder.executorSupplier;
        memoryCacheParamsSupplier = builder.memoryCacheParamsSupplier;
        useBitmapPrepareToDraw = builder.useBitmapPrepareToDraw;
        bitmapPrepareMaxSizeBytes = builder.bitmapPrepareMaxSizeBytes;
        bitmapPrepareMinSizeBytes = builder.bitmapPrepareMinSizeBytes;
        bitmapPrepareForPrefetch = builder.bitmapPrepareForPrefetch;
        postMemoryHit = builder.postMemoryHit;
        memoryStaticInterval = builder.memoryStaticInterval;
        fpDomainKeepAliveInterval = builder.fpDomainKeepAliveInterval;
        maxRetry = builder.maxRetry;
        imageCacheStatsTracker = builder.imageCacheStatsTracker;
        enable404Retry = builder.enable404Retry;
        heicDecoderEnable = builder.heicDecoderEnable;
        avifDecoderEnable = builder.avifDecoderEnable;
        memCacheRatioRatio = builder.memCacheRatioRatio;
        heicCaplistRegularPattern = builder.heicCaplistRegularPattern;
        suffixReplaceRegularPattern = builder.suffixReplaceRegularPattern;
        requestNetEnable = builder.requestNetEnable;
        requestNetType = builder.requestNetType;
        diskCacheUpdateTimeOpt = builder.diskCacheUpdateTimeOpt;

        draweeViewPrefetch = builder.draweeViewPrefetch;
        animatedEnable = builder.animatedEnable;
        openHeicInSampleSize = builder.openHeicInSampleSize;
        animatedStorageFactory = builder.animatedStorageFactory;
        soloaderEnabled = builder.soloaderEnabled;
        maxNetRequests = builder.maxNetRequests;
        // HEIC and AVIF decoding stay off below API 24
        if (Build.VERSION.SDK_INT < 24) {
            // Runs after the copy, so builder values cannot re-enable these decoders; API 24 is
            // Android 7.0.
            heicDecoderEnable = false;
            avifDecoderEnable = false;
        }
    }

    /**
     * Collects configuration before build(). ImageLoaderConfig's constructor reads these fields
     * directly, and each setter returns the builder for chaining.
     */
    public static class ImageLoaderConfigBuilder {
        Context applicationContext;

        private boolean requestNetEnable;
        private int requestNetType = 1;
        /**
         * In this builder, md5KeyNeeded, animatedEnable, inSampleSizeEnabled,
         * diskCacheUpdateTimeOpt, openHeicInSampleSize, soloaderEnabled, avifDecoderEnable and,
         * through the constructor, localCacheEnabled start true; every other boolean starts false.
         */
        boolean debug;
        boolean localCacheEnabled;
        boolean persistentCacheEnabled;
        boolean memoryConfigSwitch;
        float memoryCacheRatio;
        float memCacheRatio;
        boolean downSampleEnabled;

        /**
         * Default 1.0; setMemCacheRatioRatio does not write it.
         */
        float memCacheRatioRatio = 1.0f;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        boolean lowDeviceMode;
        int ipv6ConnectTimeout = 0;
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        int writeTimeout = 10 * 1000;
        private int maxNetRequests = 64;
        EventListener eventListener;
        int defaultFadeDuring = 300;

        SSLSocketFactory sslSocketFactory;
        SSLSocketFactory secondarySslSocketFactory;
        NetworkHook networkHook;
        ProgressiveJpegConfig progressiveJpegConfig;
        DiskCacheConfig mainDiskCacheConfig;
        DiskCacheConfig smallDiskCacheConfig;
        LoggingDelegate loggingDelegate;
        RequestListener requestListener;
        FrescoPingbackHandler pingbackHandler;
        /** The DNS the image clients resolve with; null for the system's. */
        Dns dns;
        boolean md5KeyNeeded = true;
        PoolFactory poolFactory;
        boolean forceStatic = false;
        boolean caplistOpen = false;
        boolean fpDomainOpen = false;
        boolean draweeViewPrefetch = false;
        boolean animatedEnable = true;
        boolean adHeicCaplistEnable = false;
        boolean autoResize = false;
        boolean inSampleSizeEnabled = true;
        boolean useBitmapPrepareToDraw = false;
        /**
         * Both bounds start at 0.
         */
        int bitmapPrepareMinSizeBytes = 0;
        int bitmapPrepareMaxSizeBytes = 0;
        boolean bitmapPrepareForPrefetch = false;
        private boolean diskCacheUpdateTimeOpt = true;
        Supplier<MemoryCacheParams> memoryCacheParamsSupplier;
        ExecutorSupplier executorSupplier;
        /**
         * 0 unless assigned; the config copies it to getMaxBitmapSize.
         */
        int maxBitmapSize;
        String whiteListData;
        boolean postMemoryHit = false;
        long memoryStaticInterval = 5 * 60;
        int fpDomainKeepAliveInterval = 0;
        ImageCacheStatsTracker imageCacheStatsTracker;
        String[] excludedHosts;
        String[] allowedHosts;
        String[] headerWhiteList;
        String[] headerBlackList;
        int maxRetry = 0;
        boolean enable404Retry = false;
        private int bitmapPoolSize = 256;
        private String heicCaplistRegularPattern = "";
        private String suffixReplaceRegularPattern = "";
        boolean openHeicInSampleSize = true;
        private boolean soloaderEnabled = true;
        private boolean heicDecoderEnable = false;
        private boolean avifDecoderEnable = true;
        private AnimatedStorageFactory animatedStorageFactory;


        /**
         * Keeps only the application context, so a passed Activity is not held, and a null context
         * throws NullPointerException. Local caching starts on, persistent caching and debug off.
         */
        public ImageLoaderConfigBuilder(Context context) {
            this.applicationContext = context.getApplicationContext();
            localCacheEnabled = true;
            persistentCacheEnabled = false;
            debug = false;
        }

        /**
         * Stored as given; the config returns it from getSecondarySslSocketFactory, or null if it
         * was never set.
         */
        public ImageLoaderConfigBuilder setSecondarySslSocketFactory(SSLSocketFactory secondarySslSocketFactory) {
            this.secondarySslSocketFactory = secondarySslSocketFactory;
            return this;
        }

        /**
         * ImageLoaderRouter uses Fresco only while this is true and a Fresco loader is registered.
         */
        public ImageLoaderConfigBuilder setLocalCacheEnabled(boolean localCacheEnabled) {
            this.localCacheEnabled = localCacheEnabled;
            return this;
        }

        /**
         * Deprecated, but the value is still copied and returned by isPersistentCacheEnabled.
         */
        @Deprecated
        public ImageLoaderConfigBuilder setPersistentCacheEnabled(boolean persistentCacheEnabled) {
            this.persistentCacheEnabled = persistentCacheEnabled;
            return this;
        }

        /**
         * Stored as given, null included, and handed out by getNetworkHook.
         */
        public ImageLoaderConfigBuilder setNetworkHook(NetworkHook networkHook) {
            this.networkHook = networkHook;
            return this;
        }

        /**
         * Writes memCacheRatio, which getMemCacheRatio returns, and leaves memCacheRatioRatio at
         * its default.
         */
        public ImageLoaderConfigBuilder setMemCacheRatioRatio(float memCacheRatio) {
            this.memCacheRatio = memCacheRatio;
            return this;
        }

        /**
         * Writes memoryCacheRatio, which getMemoryCacheRatio returns.
         */
        public ImageLoaderConfigBuilder setMemCacheRatio(float memCacheRatio) {
            this.memoryCacheRatio = memCacheRatio;
            return this;
        }

        /**
         * Sets caplistOpen, which getCaplistOpen reads back; autoResize is not touched.
         */
        public ImageLoaderConfigBuilder setAutoResize(boolean autoResize) {
            this.caplistOpen = autoResize;
            return this;
        }

        /**
         * Copied into the config and returned by isLowDeviceMode.
         */
        public ImageLoaderConfigBuilder setLowDeviceMode(boolean lowDeviceMode) {
            this.lowDeviceMode = lowDeviceMode;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can build several;
         * objects and arrays are shared between them, not copied.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }


    /**
     * Supplied through setNetworkHook; the config only stores it and hands it out through
     * getNetworkHook.
     */
    public interface NetworkHook {
        boolean isEnabled();

        Map<String, Object> getHeaders();

        HttpUrl rewriteUrl(HttpUrl httpUrl);
    }
}
