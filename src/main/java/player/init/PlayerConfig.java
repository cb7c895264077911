/*
 * Read-only bundle of player init settings, made with a fluent Builder. Each setter stores one
 * value and returns the builder. build() copies the builder's fields into a new PlayerConfig
 * through the private constructor, and the init classes read it only through getters. Several
 * defaults carry meaning downstream: prefetch and enabled start true, prefix is empty and logLevel
 * is -1, and BasePlayerInit treats an empty prefix, -1 and a size of 0 as leave unchanged.
 */
package player.init;

import java.util.Map;

/**
 * Player configuration class.
 */
public final class PlayerConfig {

    private final boolean useDolbyFlagB;
    /**
     * Read by needsInit in each init variant; when true, pingback starts during the first
     * initLegacy.
     */
    private final boolean inheritContext;

    /**
     * 运营商-类型
     */
    private final int type;

    /**
     * Empty means no prefix, since BasePlayerInit copies it to the kernel state only when
     * non-empty.
     */
    private String prefix = "";

    /**
     * -1 means not set; any other value, 0 included, is passed to the provider.
     */
    private int logLevel = -1;

    /**
     * Becomes the provider's player type; SdkPlayerInit also compares it with a client type value
     * to drop four libraries.
     */
    public int getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * SdkPlayerInit writes this into BigCoreLibLoader only when it is non-empty.
     */
    public String getBusinessUser() {
        return businessUser;
    }

    public String getBusinessUserHcdn() {
        return businessUserHcdn;
    }

    /**
     * 0, the default, keeps the provider's buffer size.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Returns the map object the builder held, or null if it held none.
     */
    public Map<String, String> getOptions() {
        return options;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * SdkPlayerInit uses this as the partner id when none is set, and a placeholder when this is
     * empty.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * SdkPlayerInit registers it as a constant platform provider when non-empty.
     */
    public String getPlatformCode() {
        return platformCode;
    }

    /**
     * Passed to the provider as the host id during initLegacy.
     */
    public String getHostId() {
        return hostId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * True unless setEnabled(false) was called; copied into the kernel state's enabled switch.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only SdkPlayerInit reads it, and it acts only on true, so false leaves the provider's auto
     * load as it was.
     */
    public boolean isAutoLoad() {
        return autoLoad;
    }

    @Deprecated
    public boolean isLegacyMode() {
        return false;
    }

    public boolean isLazyInit() {
        return lazyInit;
    }

    public boolean isForceLib() {
        return forceLib;
    }

    public boolean isSkipLib() {
        return skipLib;
    }

    public boolean isSkipInit() {
        return skipInit;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isInheritContext() {
        return inheritContext;
    }

    /**
     * Each init variant passes this as LibLoader's diyMode, which sets simple-core mode on the
     * download controller.
     */
    public boolean isFullInit() {
        return fullInit;
    }

    public boolean isUseDolby() {
        return useDolby;
    }

    /**
     * The builder defaults it to true, so prefetching stays on unless setPreloadEnabled(false) is
     * called.
     */
    public boolean isPrefetch() {
        return prefetch;
    }

    /**
     * Besides setting the provider flag, a true value makes initLibs reset the library group
     * before loading.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 包名
     */
    private final String packageName;
    /**
     * 全量初始化
     */
    private final boolean fullInit;

    /**
     * 自动加载
     */
    private final boolean autoLoad;

    /**
     * 使用杜比音效
     */
    private final boolean useDolby;

    /**
     * 懒加载
     */
    private final boolean lazyInit;

    /**
     * 是否预取
     */
    private final boolean prefetch;

    /**
     * 调试
     */
    private final boolean debug;

    /**
     * 开关播放器
     */
    private boolean enabled = true;

    /**
     * 数据源
     */
    private String dataSource;

    /**
     * 上报Id
     */
    private final String hostId;

    /**
     * 通知
     */
    private final boolean notify;

    /**
     * 跳过所有so加载
     */
    private final boolean skipLib;

    /**
     * 跳过lib内初始化所有
     */
    private final boolean skipInit;

    /**
     * 强制SDK加载
     */
    private final boolean forceLib;

    /**
     * 配置选项
     */
    private final Map<String, String> options;

    /**
     * 平台码
     */
    private final String platformCode;

    /**
     * 运营商用户名
     */
    private final String businessUser;

    /**
     * HCDN协议用户名
     */
    private final String businessUserHcdn;

    /**
     * 缓存buffer大小配置
     */
    private final int bufferSize;

    /**
     * 缓存disk大小配置
     */
    private final int cacheSize;

    /**
     * Field-by-field copy; the options map is kept by reference, so later changes to the caller's
     * map are seen through this config.
     */
    private PlayerConfig(Builder buildTool) {
        useDolbyFlagB = buildTool.useDolbyFlagB;
        inheritContext = buildTool.inheritContext;
        type = buildTool.type;
        packageName = buildTool.packageName;
        fullInit = buildTool.fullInit;
        autoLoad = buildTool.autoLoad;
        useDolby = buildTool.useDolby;
        lazyInit = buildTool.lazyInit;
        prefetch = buildTool.prefetch;
        debug = buildTool.debug;
        notify = buildTool.notify;
        skipLib = buildTool.skipLib;
        forceLib = buildTool.forceLib;
        skipInit = buildTool.skipInit;
        options = buildTool.options;
        platformCode = buildTool.platformCode;
        businessUser = buildTool.businessUser;
        businessUserHcdn = buildTool.businessUserHcdn;
        bufferSize = buildTool.bufferSize;
        cacheSize = buildTool.cacheSize;
        enabled = buildTool.enabled;
        dataSource = buildTool.dataSource;
        hostId = buildTool.hostId;
        prefix = buildTool.prefix;
        logLevel = buildTool.logLevel;
    }

    /**
     * Unset fields keep the defaults written here; build() can be called repeatedly, and each call
     * makes a separate config from the current values.
     */
    public static final class Builder {
        private boolean useDolbyFlagB;
        private boolean inheritContext;
        //type
        public int type;
        // Player pakageName
        public String packageName;
        // Full mode init
        private boolean fullInit;
        // autoLoad
        private boolean autoLoad;
        // Use dolby
        private boolean useDolby;
        // Lazy init
        private boolean lazyInit;
        // prefetch
        private boolean prefetch = true;
        // Debug enable
        private boolean debug;
        private boolean legacyMode = false ;
        //开关kernel
        private boolean enabled = true ;
        //host Id
        private String hostId ;
        //prefix
        private String prefix = "" ;
        //notify
        private boolean notify ;
        //skip lib
        private boolean skipLib ;
        // force lib
        private boolean forceLib ;
        //skip init
        private boolean skipInit ;
        private boolean skipFlag = true;

        // dataSource
        private String dataSource ;

        // Player Options
        private Map<String, String> options;

        // PlayerCode
        private String platformCode;

        // business_user
        private String businessUser;

        // business_user_hcdn
        private String businessUserHcdn;

        // buffer_size
        private int bufferSize;

        // cache_size
        private int cacheSize;

        /**
         * -1 is the value BasePlayerInit checks to leave the provider's log level alone.
         */
        private int logLevel = -1;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTrace(boolean trace) {
            this.useDolbyFlagB = trace;
            return this;
        }

        public Builder setInheritContext(boolean inheritContext) {
            this.inheritContext = inheritContext;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Writes the same field as setPlatformId, so whichever is called last wins.
         */
        public Builder setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
            return this;
        }

        public Builder setUseDolby(boolean use) {
            this.useDolby = use;
            return this;
        }

        /**
         * Writes the enabled flag that the config copies.
         */
        public Builder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this ;
        }

        /**
         * Reads every field at call time, so setters called afterwards affect only later builds.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }

        public Builder setBusinessUser(String businessUser){
            this.businessUser = businessUser;
            return this;
        }

        public Builder setNotify(boolean notify){
            this.notify = notify ;
            return this ;
        }

        // The app's start (cartoon.init.CartoonAppInit) names the settings below in its own
        // terms: preload is the prefetch, auto play the auto load, the platform id the platform
        // code and the device id the host id that the init reports.
        public Builder setPreloadEnabled(boolean preload) {
            // The only setter that writes prefetch, and so the only way to turn off the default
            // true.
            this.prefetch = preload;
            return this;
        }

        /**
         * Writes autoLoad, which only SdkPlayerInit acts on.
         */
        public Builder setAutoPlayEnabled(boolean autoPlay) {
            this.autoLoad = autoPlay;
            return this;
        }

        public Builder setDebugEnabled(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Becomes the provider's lazy-init flag during initLegacy.
         */
        public Builder setLazyLoad(boolean lazyLoad) {
            this.lazyInit = lazyLoad;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformCode = platformId;
            return this;
        }

        /**
         * The only setter for hostId; without it the host id stays null.
         */
        public Builder setDeviceId(String deviceId) {
            this.hostId = deviceId;
            return this;
        }

        // Hardware decoding, the decode type and the app version stay with the builder: the
        // player's config passes none of them on.
        private boolean hardwareDecode;
        private int decodeType;
        private String appVersion;

        public Builder setHardwareDecodeEnabled(boolean hardwareDecode) {
            this.hardwareDecode = hardwareDecode;
            return this;
        }

        public Builder setDecodeType(int decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

    }

}
