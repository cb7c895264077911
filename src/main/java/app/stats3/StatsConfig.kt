/*
 * Holds the statistics settings: value suppliers set by the host app, the report mode and enabled
 * flag, and the list of report targets. Providers are plain nullable fields, so each getter
 * returns null until its setter has run. The list of targets comes from three layers: configs
 * loaded or parsed in the background after init, configs passed to init, and a built-in default.
 * Session ids and their start times are kept in PingbackComponents under an empty key for the app
 * and copied under each package name on first use.
 */
package app.stats3

import android.content.Context
import app.constants.GpsInfo
import app.constants.ReportConfig
import app.util5.ConfigParser
import util.PingbackComponents
import util.PrefStore
import util.ReportSettings
import app.util5.TimeIdUtils
import functional.Supplier2

object StatsConfig {

    private var deviceIdProvider: Supplier2<String>? = null
    private var oaidProvider: Supplier2<String>? = null
    private var macProvider: Supplier2<String>? = null
    private var channelKeyProvider: Supplier2<String>? = null
    private var appVersionProvider: Supplier2<String>? = null
    private var modelProvider: Supplier2<String>? = null
    private var pluginProvider: Supplier2<String>? = null
    private var gpsProvider: Supplier2<GpsInfo>? = null
    
    /**
     * In-memory fallbacks passed to ReportSettings, which may hold a saved value that takes
     * precedence.
     */
    private var reportMode = 0
    private var enabled = false
    
    @Volatile private var cachedConfigs: List<ReportConfig>? = null
    @Volatile private var remoteConfigs: List<ReportConfig>? = null
    
    private val DEFAULT_CONFIGS = listOf(
        ReportConfig("mojing", true, "https://msg.stats.example/v5/bi/opendata", 
            emptySet(), emptySet(), emptySet())
    )

    /**
     * Each getter asks its supplier on every read, so values are never cached here.
     */
    val model: String?
        get() = modelProvider?.get()

    val pluginStatus: String?
        get() = pluginProvider?.get()

    // Local cache first, then the configs passed at init, then the built-in default
    val configs: List<ReportConfig>
        get() = cachedConfigs ?: remoteConfigs ?: DEFAULT_CONFIGS

    val defaultConfigs: List<ReportConfig>
        get() = DEFAULT_CONFIGS

    val appVersion: String?
        get() = appVersionProvider?.get()

    val channelKey: String?
        get() = channelKeyProvider?.get()

    val deviceId: String?
        get() = deviceIdProvider?.get()

    val oaid: String?
        get() = oaidProvider?.get()

    fun setPluginProvider(isPlugin: Supplier2<String>) {
        pluginProvider = isPlugin
    }

    fun setMacProvider(mac: Supplier2<String>) {
        macProvider = mac
    }

    fun setOaidProvider(oaid: Supplier2<String>) {
        oaidProvider = oaid
    }

    fun setAppVersionProvider(appVersion: Supplier2<String>) {
        appVersionProvider = appVersion
    }

    fun setChannelKeyProvider(channelKey: Supplier2<String>) {
        channelKeyProvider = channelKey
    }

    fun setDeviceIdProvider(deviceId: Supplier2<String>) {
        deviceIdProvider = deviceId
    }

    fun setGpsProvider(gps: Supplier2<GpsInfo>) {
        gpsProvider = gps
    }

    /**
     * Loads stored configs off the calling thread; until that finishes, configs falls back to the
     * init values or the default.
     */
    fun init(context: Context) {
        TaskExecutor.postTask {
            loadCachedConfigs(context)
        }
    }

    fun init(
        context: Context,
        mode: Int,
        enable: Boolean,
        configs: List<ReportConfig>?
    ) {
        reportMode = mode
        enabled = enable
        // A null list leaves the built-in default in effect unless a cached list loads.
        remoteConfigs = configs
        
        TaskExecutor.postTask {
            // Parses JSON saved by saveReportConfig; it only fills cachedConfigs when that is
            // still empty.
            loadReportConfig(context)
        }
    }

    fun setReportMode(context: Context, mode: Int) {
        // Writes the persisted setting and the in-memory copy, so getReportMode returns the new
        // mode either way.
        ReportSettings.setReportMode(context, mode)
        reportMode = mode
    }

    fun setEnabled(context: Context, enable: Boolean) {
        ReportSettings.setEnabled(context, enable)
        enabled = enable
    }

    fun isEnabled(context: Context): Boolean {
        return ReportSettings.isEnabled(context, enabled)
    }

    fun getReportMode(context: Context): Int {
        return ReportSettings.getReportMode(context, reportMode)
    }

    /**
     * For a package, copies the app-wide key (creating one if none exists) and the app-wide time
     * under that package and returns the key; for the empty name, a fresh id always replaces the
     * stored one.
     */
    fun getOrCreateSessionId(context: Context, packageName: String): String {
        return if (packageName.isNotEmpty()) {
            getSessionKey(context).also { key ->
                val timestamp = getDefaultTime(context)
                storeKey(context, packageName, key)
                storeTime(context, packageName, timestamp)
            }
        } else {
            createSessionId(context)
        }
    }

    fun getKeyForPackage(context: Context, packageName: String): String {
        return if (packageName.isNotEmpty()) {
            // A package without its own key inherits the app-wide one, which is then stored under
            // the package so later reads find it directly.
            PingbackComponents.getKey(context, packageName).ifEmpty { getSessionKey(context) }.also { 
                storeKey(context, packageName, it) 
            }
        } else {
            getSessionKey(context)
        }
    }

    fun getSessionKey(context: Context): String {
        return PingbackComponents.getKey(context, "").ifEmpty { createSessionId(context) }
    }

    fun getDefaultTime(context: Context): String {
        return PingbackComponents.getTime(context, "")
    }

    fun getTimeForPackage(context: Context, packageName: String): String {
        return if (packageName.isNotEmpty()) {
            // Same fallback as getKeyForPackage, applied to the stored session time.
            PingbackComponents.getTime(context, packageName).ifEmpty { getDefaultTime(context) }.also {
                storeTime(context, packageName, it)
            }
        } else {
            getDefaultTime(context)
        }
    }

    fun saveReportConfig(context: Context, configs: String) {
        PrefStore.putString(context, "report_config", configs)
    }

    // Session id: base-36 of (random + now) followed by base-36 of the random part
    private fun createSessionId(context: Context): String {
        val random = TimeIdUtils.instance.generateRandomId(12)
        val timestamp = System.currentTimeMillis()
        // Example: random 100 and time 1000 give "uk" for 1100 and "2s" for 100, so the id is
        // "uk2s".
        val sessionId = "${(random + timestamp).toString(36)}${random.toString(36)}"
        
        storeKey(context, "", sessionId)
        // The creation time is stored in milliseconds as a string, which getDefaultTime later
        // returns.
        storeTime(context, "", timestamp.toString())
        
        return sessionId
    }

    private fun loadCachedConfigs(context: Context) {
        val configs = StatsUploader.loadConfigs(context)
        // An empty result leaves the earlier configs in effect; a non-empty one overwrites the
        // cache even if parsed JSON already filled it.
        if (configs.isNotEmpty()) {
            synchronized(StatsConfig::class.java) {
                cachedConfigs = configs
            }
        }
    }

    private fun loadReportConfig(context: Context) {
        val configJson = PrefStore.getString(context, "report_config")
        if (configJson.isNotEmpty()) {
            val configs = ConfigParser.parseRemoteConfigs(configJson)
            if (configs.isNotEmpty()) {
                cacheConfigs(configs)
            }
        }
    }

    private fun cacheConfigs(configs: List<ReportConfig>) {
        // Checked again inside the lock so two threads cannot both write; the first non-empty list
        // to arrive wins.
        if (cachedConfigs == null) {
            synchronized(StatsConfig::class.java) {
                if (cachedConfigs == null) {
                    cachedConfigs = configs
                }
            }
        }
    }

    private fun storeKey(context: Context, packageName: String, key: String) {
        PingbackComponents.storeKey(context, key, packageName)
    }

    private fun storeTime(context: Context, packageName: String, time: String) {
        PingbackComponents.storeTime(context, time, packageName)
    }
}
