/*
 * Sets up the statistics SDK once per process and forwards provider setters and event calls to
 * StatsConfig and StatsReporter. initWithOptions claims an atomic flag, then prepares the
 * analytics database, configures StatsConfig, registers a LifecycleTracker, starts the uploader
 * and opens the session, in that order. Event methods drop calls that arrive without a context or
 * before that flag is claimed, so init must come first, while the provider setters pass straight
 * through.
 */
package functional

import analytics.db.AnalyticsDbHelper
import android.app.Application
import android.content.Context
import app.constants.GpsInfo
import app.constants.ReportConfig
import app.constants.StringSupplier
import app.stats3.LifecycleTracker
import app.stats3.SessionTracker
import app.stats3.StatsConfig
import app.stats3.StatsReporter
import app.stats3.StatsUploader
import app.util5.ContextHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SDK 初始化管理类
 *
 * **功能**：
 * - 完整的初始化流程管理
 * - 线程安全的单次初始化
 * - 自动注册生命周期回调
 * - 支持配置各种 Provider
 */
object SdkInitializer {



    /**
     * Only stored and read back through getDebugEnabled; it is separate from the debug argument
     * passed to StatsConfig.init.
     */
    private var mDebugEnabled = false
    private var mLifecycleCallbacksEnabled = true
    private var mCrashEnabled = false
    private var mAppContext: Context? = null
    /**
     * Claimed by the first initWithOptions call; it turns true before the setup steps run, so
     * isInitialized can be true while another thread is still initializing.
     */
    private val mInitialized = AtomicBoolean(false)
    /**
     * Guards StatsUploader.init so it runs at most once.
     */
    private val mStarted = AtomicBoolean(false)

    /**
     * 获取设备 ID
     */
    @JvmStatic
    fun getDeviceId(context: Context?): String {
        // A null context yields an empty string instead of reaching StatsConfig.
        if (context == null) return ""
        return StatsConfig.getSessionKey(context)
    }

    /**
     * 获取设备指纹
     */
    @JvmStatic
    fun getDeviceFingerprint(context: Context?): String {
        if (context == null) return ""
        return StatsConfig.getDefaultTime(context)
    }

    private fun initUploaderIfReady(app: Application) {
        // compareAndSet runs only after the other two checks pass, so the flag is claimed only
        // when the uploader is actually started.
        if (StatsUploader.isEnabled() && isInitialized && mStarted.compareAndSet(false, true)) {
            StatsUploader.init(app)
        }
    }

    /**
     * 初始化 SDK
     *
     * 线程安全，可多次调用但只会初始化一次
     *
     * @param application Application 实例
     */
    @JvmStatic
    fun init(application: Application) {
        // Uses every default: reportMode 30, debug off and StatsConfig.defaultConfigs.
        initWithOptions(application)
    }

    /**
     * 初始化 SDK
     *
     * @param application Application 实例
     */
    @JvmStatic
    fun initWithOptions(
        application: Application, reportMode: Int = 30,
        debug: Boolean = false, configs: List<ReportConfig> = StatsConfig.defaultConfigs
    ) {
        // The context is refreshed on every call, even those that skip setup.
        mAppContext = application.applicationContext
        // Only the first call runs setup; later calls with another reportMode, debug value or
        // configs leave the first settings in place.
        if (mInitialized.compareAndSet(false, true)) {
            if (mCrashEnabled) {
                ContextHelper.init(application)
            }

            // 初始化分析数据库
            AnalyticsDbHelper.init(application)

            // 1. 初始化基础配置
            StatsConfig.init(application, reportMode, debug, configs)

            // 2. 注册生命周期回调
            if (mLifecycleCallbacksEnabled) {
                application.registerActivityLifecycleCallbacks(LifecycleTracker())
            }

            // 3. 初始化上报器
            initUploaderIfReady(application)
            // 4. 启动会话追踪
            SessionTracker.onResume(application)
        }
    }

    @JvmStatic
    fun getDebugEnabled(): Boolean {
        return mDebugEnabled
    }

    private val isInitialized: Boolean
        /**
         * 检查是否已初始化
         */
        get() = mInitialized.get()

    /**
     * 设置 APP 版本
     */
    @JvmStatic
    fun setAppVersion(appVersion: Supplier2<String>) {
        StatsConfig.setAppVersionProvider(appVersion)
    }

    /**
     * 设置渠道
     */
    @JvmStatic
    fun setChannelKey(channelKey: Supplier2<String>) {
        StatsConfig.setChannelKeyProvider(channelKey)
    }

    /**
     * 设置调试模式
     *
     * @param enabled 是否启用调试模式
     */
    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        this.mDebugEnabled = enabled
    }

    /**
     * 设置设备 ID
     */
    @JvmStatic
    fun setDeviceId(deviceId: Supplier2<String>) {
        StatsConfig.setDeviceIdProvider(deviceId)
    }

    @JvmStatic
    fun setGps(gps: Supplier2<GpsInfo>) {
        StatsConfig.setGpsProvider(gps)
    }

    @JvmStatic
    fun setPlugin(isPlugin: String) {
        // The fixed string is wrapped in a StringSupplier so StatsConfig receives a provider, as
        // with the other setters.
        StatsConfig.setPluginProvider(StringSupplier(isPlugin))
    }

    /**
     * 设置 MAC 地址
     */
    @JvmStatic
    fun setMac(mac: String) {
        // Goes through setMacProvider, so a fixed value and a provider take the same path.
        setMacProvider(StringSupplier(mac))
    }

    /**
     * 设置 MAC 地址提供者
     */
    @JvmStatic
    fun setMacProvider(mac: Supplier2<String>) {
        StatsConfig.setMacProvider(mac)
    }

    /**
     * 设置 OAID 提供者
     */
    @JvmStatic
    fun setOaid(oaid: Supplier2<String>) {
        StatsConfig.setOaidProvider(oaid)
    }

    @JvmStatic
    fun sendEventWithDuration(
        context: Context?, rseatClick: String?, block: String?,
        sessionId: String?, rpage: String?, duration: Long, rsource: String?, rfrom: String?
    ) {
        // Calls without a context or before init are dropped silently; null text fields are sent
        // as empty strings.
        if (context == null || !isInitialized) {
            return
        }
        // reportLaunch is sent before every play-info report, not just the first.
        StatsReporter.reportLaunch(context)
        StatsReporter.reportPlayInfo(
            context, rseatClick ?: "", block ?: "", sessionId ?: "", rpage ?: "", duration, rsource ?: "", rfrom ?: ""
        )
    }

    /**
     * 发送事件
     */
    @JvmStatic
    fun sendEvent(
        context: Context?, rseatClick: String?, block: String?,
        sessionId: String?, rpage: String?, rsource: String?, rfrom: String?
    ) {
        if (context == null || !isInitialized) {
            return
        }
        // Same order as sendEventWithDuration: a launch report, then the click report.
        StatsReporter.reportLaunch(context)
        StatsReporter.reportClick(
            context, rseatClick ?: "", block ?: "", sessionId ?: "", rpage ?: "", rsource ?: "", rfrom ?: ""
        )
    }
}
