/*
 * Sends upload, transfer and download statistics as flat string maps through StatReporter, each on
 * a new thread, so callers never wait on the network. Every public report method fills a
 * FileStatistic and passes it to reportSafely, which maps it to short keys via buildAndSend.
 * SendTask then merges buildCommonParams with those keys, converts every value to a string with
 * Gson and logs the server's reply. Errors are swallowed in two places: reportSafely catches
 * failures while building the map and starting the thread, and SendTask.run catches failures
 * during the send.
 */
package app.transfer

import android.content.Context
import android.os.Build
import android.util.Log
import app.config2.EnvConfig
import app.network6.DeviceHeaderInterceptor
import com.google.gson.Gson
import logupload.LogUploader
import logupload.NetworkTypeUtil
import stats2.StatReporter
import upload3.FileStatistic
import java.io.File
import java.util.Random

object PingbackReporter {

    /**
     * java.util.Random is thread-safe, so the worker threads calling buildCommonParams can share
     * this one instance.
     */
    private val random = Random()

    /**
     * Each call starts a new, unpooled thread, so reports carry no ordering between them.
     */
    private fun sendAsync(map: Map<String, Any>, business: String) = Thread(SendTask(map, business)).start()

    private class SendTask(
        private val map: Map<String, Any>,
        private val business: String
    ) : Runnable {

        override fun run() {
            runCatching {
                val targetMap = mutableMapOf<String, String>()
                // buildCommonParams runs here on the worker thread. Common fields are merged first
                // and event fields second, so a key present in both would take the event's value.
                // Gson's asString turns numbers into text; for example, an rn of -42 becomes
                // "-42".
                targetMap.putAll(
                    Gson().toJsonTree(buildCommonParams(business))
                        .asJsonObject
                        .entrySet()
                        .map { it.key to it.value.asString }
                        .toMap()
                )
                targetMap.putAll(
                    Gson().toJsonTree(map)
                        .asJsonObject
                        .entrySet()
                        .map { it.key to it.value.asString }
                        .toMap()
                )
                // The response body is read and logged as text, or an empty string when there is
                // no body.
                val reportRet = StatReporter.report(targetMap)
                LogUploader.logInfo(
                    business,
                    "StatisticsRepo",
                    reportRet.body()?.string() ?: ""
                )
            }.onFailure {
                // Any exception, including one from buildCommonParams, ends here; the report is
                // dropped and only a warning is logged.
                Log.w("runSafe", it.localizedMessage ?: "")
            }
        }
    }

    /**
     * 构造公共的埋点数据结构
     */
    private fun buildCommonParams(business: String) = mutableMapOf<String, Any>().also {
        it["u"] = EnvConfig.deviceId ?: ""
        it["pu"] = EnvConfig.getBusinessSecret(business) ?: ""
        // A fresh random number is drawn for each report.
        it["rn"] = random.nextLong()
        it["p1"] = EnvConfig.appName ?: ""
        it["v"] = "4.4.2"
        it["de"] = DeviceHeaderInterceptor.random
        val context: Context? = EnvConfig.context
        // If EnvConfig.context is null this throws, and because it runs inside SendTask.run the
        // report is dropped.
        it["net"] = NetworkTypeUtil.getNetworkType(context!!)
        it["ua_model"] = EnvConfig.appVersion ?: ""
        it["brand"] = Build.BRAND
        it["os"] = "android${Build.VERSION.SDK_INT}"
        it["dfp"] = EnvConfig.authCookieKey ?: ""
        it["mkey"] = EnvConfig.logDir ?: ""
        it["commit"] = "088bca8"
    }

    /**
     * 非日志类数据，错误不向上抛出
     */
    private fun reportSafely(business: String, statistic: FileStatistic) {
        // Only building the map and starting the thread are guarded here; the send itself is
        // guarded in SendTask.run.
        runCatching {
            buildAndSend(business) {
                it["t"] = 131
                it["s"] = statistic.state.toInt()
                it["ft"] = statistic.fileType.toInt()
                it["sz"] = statistic.size
                it["tm"] = statistic.duration
                it["ot"] = statistic.ossType.toInt()
                it["ut"] = statistic.uploadType.toInt()
                it["bsn"] = business

                // err is sent only for states 2, 4 and 6, and a blank or null message becomes an
                // empty string. For state 2 it carries reportFileUploadSuccess's zoneId, and for
                // state 6 reportDownloadSuccess's fileUrl, because those methods pass them as
                // errorMessage.
                if (statistic.state == 2
                    || statistic.state == 4
                    || statistic.state == 6
                ) {
                    it["err"] = statistic.errorMessage?.ifBlank { null } ?: ""
                }

                // spd is sent for states 1 to 4 only, so the download reports, with states 5 and
                // 6, never include a speed.
                if (statistic.state == 1
                    || statistic.state == 4
                    || statistic.state == 3
                    || statistic.state == 2
                ) {
                    it["spd"] = statistic.speed
                }

                // Optional fields are added only when non-null, so absent values are left out
                // rather than sent empty.
                statistic.fileId?.let { id -> it["fid"] = id }
                statistic.targetIp?.let { ip -> it["tip"] = ip }
                statistic.parallel?.let { parallel -> it["pl"] = parallel.toInt() }
            }
        }.onFailure {
            Log.w("runSafe", it.localizedMessage ?: "")
        }
    }

    /**
     * The callback fills the map synchronously before the thread starts, so SendTask reads a fully
     * built map.
     */
    private fun buildAndSend(business: String, callback: (MutableMap<String, Any>) -> Unit) {
        val pingback = mutableMapOf<String, Any>()
        callback.invoke(pingback)
        sendAsync(pingback, business)
    }

    /**
     * Speed is fixed at 0 and is not sent anyway for state 6.
     */
    fun reportDownloadSuccess(business: String, ossType: Int, size: Long, fileType: Int, duration: Long, fileUrl: String?) = reportSafely(
        business, FileStatistic(
            state = 6,
            uploadType = 1,
            ossType = ossType,
            fileType = fileType,
            size = size,
            duration = duration,
            speed = 0,
            errorMessage = fileUrl
        )
    )

    /**
     * State 5 puts the file URL in fid and the host in tip; neither err nor spd is sent.
     */
    fun reportDownloadFailure(business: String, ossType: Int, size: Long, fileType: Int, duration: Long, fileUrl: String?, targetHost: String?) = reportSafely(
        business, FileStatistic(
            state = 5,
            uploadType = 1,
            ossType = ossType,
            fileType = fileType,
            size = size,
            duration = duration,
            speed = 0,
            fileId = fileUrl,
            targetIp = targetHost
        )
    )

    /**
     * State 4 with fileType 3; parallel is null, so pl is left out.
     */
    fun reportFileTransferFailure(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        deliveryId: String?,
        errMsg: String?,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 4,
            uploadType = 1,
            ossType = ossType,
            fileType = 3,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = deliveryId,
            parallel = null,
            errorMessage = errMsg,
            targetIp = targetHost
        )
    )

    /**
     * State 1 with fileType 3: spd and fid are sent, and err is not.
     */
    fun reportFileSent(business: String, ossType: Int, file: File, duration: Long, speed: Int, deliveryId: String?) = reportSafely(
        business, FileStatistic(
            state = 1,
            uploadType = 1,
            ossType = ossType,
            fileType = 3,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = deliveryId
        )
    )

    /**
     * State 4 with fileType 2 and a null fileId, so fid is omitted while err and tip are sent.
     */
    fun reportFileTransferRetry(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        errMsg: String?,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 4,
            uploadType = 1,
            ossType = ossType,
            fileType = 2,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = null,
            parallel = null,
            errorMessage = errMsg,
            targetIp = targetHost
        )
    )

    /**
     * State 1 with fileType 2: spd and tip are sent, and err is not.
     */
    fun reportFileTransferSuccess(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 1,
            uploadType = 1,
            ossType = ossType,
            fileType = 2,
            size = file.length(),
            duration = duration,
            speed = speed,
            targetIp = targetHost
        )
    )

    /**
     * State 4 with fileType 1: pl carries the parallel count, and err carries the message.
     */
    fun reportFileUploadFailure(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        fileUrl: String?,
        parallel: Int,
        errMsg: String?,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 4,
            uploadType = 1,
            ossType = ossType,
            fileType = 1,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = fileUrl,
            parallel = parallel,
            errorMessage = errMsg,
            targetIp = targetHost
        )
    )

    /**
     * State 2 with fileType 1, so zoneId travels in the err field.
     */
    fun reportFileUploadSuccess(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        fileUrl: String?,
        parallel: Int,
        zoneId: String?,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 2,
            uploadType = 1,
            ossType = ossType,
            fileType = 1,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = fileUrl,
            parallel = parallel,
            errorMessage = zoneId,
            targetIp = targetHost
        )
    )

    /**
     * State 1 with fileType 1 and no errorMessage, so err is not sent while pl, fid and spd are.
     */
    fun reportFileSendFailure(
        business: String,
        ossType: Int,
        file: File,
        duration: Long,
        speed: Int,
        fileUrl: String?,
        parallel: Int,
        targetHost: String?,
    ) = reportSafely(
        business, FileStatistic(
            state = 1,
            uploadType = 1,
            ossType = ossType,
            fileType = 1,
            size = file.length(),
            duration = duration,
            speed = speed,
            fileId = fileUrl,
            parallel = parallel,
            targetIp = targetHost
        )
    )
}
