/*
 * Holds process-wide upload settings in one singleton. init copies an EnvInfo into read-only
 * properties and records the start time. registerModule fills a per-business map, and the lookup
 * functions answer from that map, falling back to moduleAuthInfos or fixed values for businesses
 * not found there. init has to run first; until then context, logPath and the other properties are
 * null or 0.
 */
package app.config2

import android.content.Context
import logupload.elapsedRealtimeMillis
import upload3.EnvInfo
import upload3.ModuleAuthInfo
import upload3.ModuleInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

object EnvConfig {
    /**
     * Keyed by business name. A business counts as registered for resolveBusiness,
     * getAuthCookieName and getAuthToken only when it has an entry here.
     */
    private val moduleInfos: MutableMap<String, ModuleInfo> =
        LinkedHashMap<String, ModuleInfo>()
    private val moduleAuthInfos: MutableMap<String, ModuleAuthInfo> =
        LinkedHashMap<String, ModuleAuthInfo>()

   val retryStatusCodes: Array<Int>
        get() {
            return arrayOf<Int>(0, 2, 4, 5)
        }

    var appId: String? = null
        private set

    var secretKey: String? = null
        private set

    var appName: String? = null
        private set

    var deviceId: String? = null
        private set

    var authCookieKey: String? = null
        private set

    var logDir: String? = null
        private set

    var platformId: String? = null
        private set

    var logPath: String? = null
        private set

    var appVersion: String? = null
        private set

    var startTime: Long = 0L
        private set

    /**
     * Address that LogUploader posts the gzipped log files to; the host may set its own before
     * uploads start (the default is a placeholder host).
     */
    var uploadUrl: String = "https://log.example/mix/upload"

    var context: Context? = null
        private set

    val failedBusinesses: CopyOnWriteArraySet<String> =
        CopyOnWriteArraySet<String>()

    /**
     * A business with no registered module falls back to "calvilin".
     */
    fun resolveBusiness(business: String): String {
        return if (!moduleInfos.containsKey(business)) "calvilin" else business
    }

    fun getBusinessAccessKey(business: String): String {
        val moduleInfo = moduleInfos[business]
        // A missing module, or one whose accessKey is null, yields the fixed default string, so
        // this never returns null.
        return moduleInfo?.accessKey
            ?: "YOUR_DEFAULT_ACCESS_KEY"
    }

    fun getBusinessSecret(business: String): String? {
        val moduleInfo = moduleInfos[business]
        // The module's secret comes first. moduleAuthInfos is used when the module is absent or
        // its secret is null, and null comes back when neither has one; getBusinessToken follows
        // the same order.
        return (moduleInfo?.secret
            ?: moduleAuthInfos[business]?.secret)
    }

    fun getBusinessToken(business: String): String? {
        val moduleInfo = moduleInfos[business]
        return (moduleInfo?.token
            ?: moduleAuthInfos[business]?.token)
    }


    fun registerModule(business: String, moduleInfo: ModuleInfo) {
        moduleInfos[business] = moduleInfo
    }


    fun init(envInfo: EnvInfo) {
        context = envInfo.appContext
        // Each property takes the EnvInfo field named on its line, not one of matching name; for
        // example platformId holds envInfo.authcookie, which getAuthToken returns.
        appId = envInfo.ptid
        secretKey = envInfo.agentType
        appName = envInfo.p1
        deviceId = envInfo.deviceId
        authCookieKey = envInfo.fingerprint
        logDir = envInfo.channelKey
        platformId = envInfo.authcookie
        logPath = envInfo.logStoreDir
        appVersion = envInfo.deviceModel
        startTime = elapsedRealtimeMillis()
        // envInfo.appContext must be non-null whenever logStoreDir is null or empty, because this
        // fallback dereferences context with !!.
        if (logPath.isNullOrEmpty()) {
            // default to a "log" folder in the app's files directory
            logPath = context!!.filesDir.absolutePath + File.separator + "log"
        }
    }

    fun getAuthCookieName(business: String): String {
        return if (moduleInfos.containsKey(business)) "auth_cookie" else "access_token"
    }
    fun getAuthToken(business: String): String? {
        // Registered businesses all share platformId; other businesses use their own
        // moduleAuthInfos entry, or get null if they have none.
        return if (moduleInfos.containsKey(business)) platformId else moduleAuthInfos[business]?.authToken
    }

}
