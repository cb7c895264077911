/*
 * Sets up networking, the pingback SDK and fingerprinting in a fixed order when constructed, then
 * starts the pingback manager. The init block binds the app context to QyContext before any other
 * setup runs. Network setup happens only when enableNetwork is set and the request manager is not
 * yet initialized, so an existing setup is left as it is. The dispatcher that the SDK returns is
 * stored in a lateinit field, and getPingback hands it out.
 */
package app.pingback2

import android.content.Context
import app.flags.statsLog
import com.velreren.net.adapter.RequestManager
import com.velreren.security.fingerprint.FingerPrintManager
import fingerprint.AsyncPoster
import fingerprint.DebugLog2
import fingerprint.DeviceInfoProvider
import fingerprint.SpStore
import com.velreren.security.fingerprint.wrapper.FingerPrintDelegate
import com.velreren.security.fingerprint.wrapper.FpConfigure
import httpadapter.HttpAdapterImpl
import httpadapter.NetworkConfigurator
import org.velreren.android.pingback.PingbackDispatcher
import org.velreren.android.pingback.PingbackManager
import org.velreren.android.pingback.PingbackSDK
import org.velreren.context.QyContext
import java.io.File

/**
 * 埋点代理类，负责初始化各种组件和SDK
 */
class PingbackProxy(
    appContext: Context,
    statsCacheDir: File,
    private val p1Value: String,
    private val globalParams: Map<String, String>,
    private val enableLog: Boolean,
    private val enableNetwork: Boolean,
) {
    /**
     * Set during construction by initPingbackInitializer, so it is assigned before getPingback can
     * be called on a built instance.
     */
    private lateinit var pingback: PingbackDispatcher

    fun getPingback(): PingbackDispatcher {
        return pingback
    }

    init {
        QyContext.bindAppContext(appContext)

        initNetworkManager(appContext, statsCacheDir)
        initPingbackInitializer(appContext)
        initFingerPrint(appContext)

        // Any exception from starting the manager is swallowed, so construction still completes.
        runCatching {
            PingbackManager.start()
        }
    }

    /**
     * Adds each global key/value pair to the SDK in map iteration order and returns the same
     * instance, so the call can be chained into initAndGet.
     */
    private fun applyGlobalParams(sdk: PingbackSDK): PingbackSDK {
        for ((k, v) in globalParams) {
            sdk.addParam(k, v)
        }
        return sdk
    }

    private fun initFingerPrint(context: Context) {
        val config = FpConfigure.Builder()
            .fpDeviceInfo(DeviceInfoProvider())
            .asyncPost(AsyncPoster())
            .fingerPrintSp(SpStore())
            .fingerPrintLog(DebugLog2())
            .build()
        FingerPrintDelegate.getInstance().setFpConfig(context, config)
        // Runs after setFpConfig, so the providers configured just above are in place when the
        // fingerprint is read or requested.
        FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(context, null)
    }

    private fun initNetworkManager(context: Context, cacheDir: File) {
        // Both conditions must hold: networking enabled and the shared request manager not already
        // initialized.
        if (!RequestManager.getInstance().isInitialized && enableNetwork) {
            statsLog("PingbackProxy", "initNetworkManager in muses by ${context.packageName}")
            val networkBuilder = NetworkConfigurator.ConfigBuilder()
            // Responses are cached in a net-cache subfolder of the stats cache directory, and the
            // thread pool is sized with 4 and 8.
            networkBuilder.cacheDir(File(cacheDir, "net-cache"))
                .netThreadPoolSize(4, 8)
            RequestManager.getInstance()
                .setTransport(networkBuilder.create())
                .setDispatcher(HttpAdapterImpl())
                .init(context)
        }
    }

    private fun initPingbackInitializer(context: Context) {
        val parameterDelegate = PingbackDelegateImpl(context, p1Value)
        // The SDK is registered under the "muses" key with logging and storage on and cloud
        // control off.
        val pingbackSDK = PingbackSDK(context, "muses", parameterDelegate)
            .setLogEnabled(true)
            .setStorageEnabled(true)
            .setCloudControlEnabled(false)
        // Global params are applied before initAndGet, so they are already on the SDK when it is
        // initialized.
        pingback = applyGlobalParams(pingbackSDK).initAndGet()
        if (enableLog) {
            // The biz key is set only when enableLog is true; setLogEnabled above is always true
            // either way.
            PingbackManager.setBizKey("muses")
        }
    }
}
