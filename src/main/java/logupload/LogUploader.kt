/*
 * Keeps one append-only text log per business key under the mix folder of EnvConfig.logPath, and
 * ships finished logs to EnvConfig.uploadUrl as gzip bodies. initLogger must run for a business
 * before logInfo, logError or logRequest, because those look up the path it registers in
 * activeFiles and throw otherwise. Each initLogger call also starts a worker thread that cleans
 * the folder and gzips each non-active file beside its source. That thread then posts the archive,
 * removes the .gz and deletes the source after an HTTP 200. uploadLogs is a separate path that
 * sends xlog files and keeps them.
 */
package logupload

import android.os.Process
import android.util.Log
import app.config2.EnvConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType
import org.velreren.android.corejar.utils.FileUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 日志上传器
 *
 * 处理日志文件的生命周期：
 * - 写入日志内容（logInfo / logError）
 * - 初始化日志文件（initLogger）
 * - 管理文件清理（deleteEmptyFiles / deleteZipFiles / deleteOldFiles）
 * - 网络检测后上传到服务器（uploadInBackground）
 */
object LogUploader {

    /** 当前活动日志文件映射：business → 文件绝对路径 */
    private val activeFiles = mutableMapOf<String, String>()

    /** Hears how an [uploadLogs] run went; by default nothing. */
    open class Callback {
        /** [uploaded] of [total] xlog files reached the log server. */
        open fun onFinished(uploaded: Int, total: Int) {}
    }

    /** Java callers reach the uploader as LogUploader.getInstance(). */
    @JvmStatic
    fun getInstance(): LogUploader = this

    /**
     * Uploads the xlog files (QyXlogManager's log directory) of the last [days] days whose path
     * contains [filter] ("" for all), at most [maxCount] of the newest, each gzipped as
     * [sendGzipFile] sends them; the source files stay. Runs on a worker thread, whatever the
     * network; [callback] hears the count there.
     */
    fun uploadLogs(filter: String, days: Int, maxCount: Int, callback: Callback?) {
        Thread {
            // A null list from getLogList is treated as empty, so the callback then reports 0 of
            // 0.
            val paths = com.velreren.xlog.QyXlogManager.getLogList(days, filter) ?: ArrayList()
            // Existing .gz paths are dropped so a leftover archive is not compressed again. A
            // negative maxCount becomes 0 and uploads nothing.
            val files = paths.map { File(it) }
                .filter { it.isFile && !it.name.endsWith(".gz") }
                .sortedByDescending { it.lastModified() }
                .take(maxCount.coerceAtLeast(0))
            var uploaded = 0
            files.forEach { logFile ->
                compressFile(logFile)
                val gzFile = File("${logFile.path}.gz")
                // When compression fails no .gz exists, so the file counts toward total but not
                // toward uploaded. The archive is deleted whether or not the post succeeds.
                if (gzFile.isFile) {
                    if (sendGzipFile(gzFile)) {
                        uploaded++
                    }
                    gzFile.delete()
                }
            }
            Log.d("PublishLog", "xlog upload: $uploaded of ${files.size}")
            callback?.onFinished(uploaded, files.size)
        }.apply { start() }
    }

    /**
     * 上传日志文件到服务器
     *
     * @param url  上传地址
     * @param file 日志文件（.gz 压缩后上传）
     * @param kv   请求头 Header KV（如 File-Name、Content-Encoding）
     */
    private fun postFile(url: String, file: File, kv: Map<String, String>): Response? {
        val mediaType = MediaType.parse("application/zip")
        // The body streams the file from disk as application/zip, while the Content-Encoding
        // header passed in by sendGzipFile marks it as gzip.
        val requestBody = RequestBody.create(mediaType, file)
        val request = Request.Builder().apply {
            kv.forEach { (key, value) ->
                addHeader(key, value)
            }
        }.url(url)
            .post(requestBody)
            .build()
        // A new client is built for every call and execute blocks the calling thread, so postFile
        // has to run off the main thread, as both upload paths do.
        val httpClient = OkHttpClient().newBuilder().build()
        try {
            val response = httpClient.newCall(request).execute()
            Log.d("PublishLog", "e = ${response.code()}")
            // The open response goes back to the caller, which must close it; sendGzipFile does
            // this through use. An IOException gives null instead.
            return response
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 计算两个时间戳之间的天数（按每年 365 天粗略计算）
     *
     * @param oldTime 较早的时间戳（毫秒）
     * @param newTime 较晚的时间戳（毫秒）
     */
    private fun daysBetween(oldTime: Long, newTime: Long): Int {
        val cal = Calendar.getInstance()

        cal.timeInMillis = oldTime
        val oldYear = cal.get(Calendar.YEAR)
        val oldDay = cal.get(Calendar.DAY_OF_YEAR)

        cal.timeInMillis = newTime
        val newYear = cal.get(Calendar.YEAR)
        val newDay = cal.get(Calendar.DAY_OF_YEAR)

        Log.d("PublishLog", " oldYear = $oldYear  oldDay = $oldDay")
        Log.d("PublishLog", " newYear = $newYear  newDay = $newDay")
        // Each year counts as 365 days. Example: old on day 360 of one year and new on day 3 of
        // the next gives 365 + (3 - 360) = 8. Both readings use the device's default time zone.
        return (newYear - oldYear) * 365 + (newDay - oldDay)
    }

    /** 文件名专用时间格式：yyyyMMddHHmmss */
    private fun timestampForFile() = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(Date())

    /** 日志行时间戳格式：yyyy-MM-dd HH:mm:ss */
    private fun timestamp() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date())

    /**
     * 收集待上传的日志文件（先清理空文件 / 已压缩文件 / 超过保留天数的文件，排除正在记录的文件）
     *
     * @param logPath 日志根目录
     */
    private fun collectFiles(logPath: String): Array<File>? {
        val logFolder = File(logPath)
        // Returns null, which skips both cleanup and upload, when the folder is missing or no
        // business has been initialized. Every registered active path is excluded, not only the
        // one for the current business.
        if (logFolder.exists() && activeFiles.isNotEmpty()) {
            // walk descends into subfolders, while the three cleanup passes below read listFiles
            // and so touch only direct children of the folder.
            var uploadFiles = logFolder.walk()
                .filter { it.isFile && !activeFiles.containsValue(it.absolutePath) }
                .toCollection(ArrayList()).toTypedArray()

            // 删除空文件
            deleteEmptyFiles(uploadFiles)

            // 删除已压缩的 .gz 文件
            deleteZipFiles(logFolder.listFiles() ?: emptyArray())

            // 删除超过保留天数（7天）的文件
            deleteOldFiles(logFolder.listFiles() ?: emptyArray())

            // 重新过滤剩余有效文件
            uploadFiles = logFolder.walk()
                .filter { it.isFile && !activeFiles.containsValue(it.absolutePath) }
                .toCollection(ArrayList()).toTypedArray()
            // The second walk is needed because the cleanup deleted some of the files that the
            // first list still names.
            return uploadFiles
        }
        return null
    }

    /**
     * 压缩单个文件为 .gz（保留源文件）
     *
     * @param file 待压缩的日志文件
     */
    private fun compressFile(file: File?) {
        if (file != null && file.exists() && file.isFile) {
            try {
                gzipFile(file, false)
            } catch (e: Exception) {
                e.printStackTrace()
                // Removing the partial .gz here means uploadFile finds no archive, so a truncated
                // file is not posted.
                File(file.path + ".gz").delete()
            }
        }
    }

    /**
     * 上传单个日志文件（压缩 → 发送 → 删除源文件）
     *
     * @param logFile         待上传的日志文件
     * @param deleteAfterSend 上传成功后是否删除源文件
     */
    private fun uploadFile(logFile: File?, deleteAfterSend: Boolean) {
        if (logFile == null || !logFile.isFile || !logFile.exists()) return
        Log.d("PublishLog", "add zip file = ${logFile.name}")

        // 压缩文件
        compressFile(logFile)

        val gzFile = File("${logFile.path}.gz")
        if (gzFile.exists() && gzFile.isFile) {
            // 上传到服务器
            val result = sendGzipFile(gzFile)
            // The archive is removed after every attempt. The source survives a failed send and is
            // picked up again by the next initLogger upload.
            gzFile.delete()
            if (result && deleteAfterSend) {
                Log.d("PublishLog", "delete log file = ${logFile.name}")
                logFile.delete()
            }
        }
    }

    /**
     * 删除所有空文件
     */
    private fun deleteEmptyFiles(logFiles: Array<File>) {
        if (logFiles.isNotEmpty()) {
            logFiles.forEach {
                if (it.exists() && it.isFile && it.length() == 0L) {
                    Log.d("PublishLog", "delete empty file = ${it.name}")
                    it.delete()
                }
            }
        }
    }

    /**
     * 删除所有 .gz 压缩文件
     */
    private fun deleteZipFiles(logFiles: Array<File>) {
        if (logFiles.isNotEmpty()) {
            logFiles.forEach {
                if (it.exists() && it.isFile && it.name.endsWith(".gz")) {
                    Log.d("PublishLog", "delete zip file = ${it.name}")
                    it.delete()
                }
            }
        }
    }

    /**
     * 删除超过保留天数（7天）的日志文件
     */
    private fun deleteOldFiles(logFiles: Array<File>) {
        if (logFiles.isNotEmpty()) {
            val currentTime = System.currentTimeMillis()
            logFiles.forEach {
                if (it.exists() && it.isFile) {
                    val fileLastModifyTime = it.lastModified()
                    // 保留 7 天内的文件
                    val day = daysBetween(fileLastModifyTime, currentTime)
                    // A negative count means the file's modified time falls on a later day than
                    // now, and such files are deleted too. A file exactly 7 days old is kept.
                    if (day > 7 || day < 0) {
                        Log.d("PublishLog", "delete old file = ${it.name}")
                        it.delete()
                    }
                }
            }
        }
    }

    /**
     * 发送 gzip 文件到服务器
     *
     * 构造 headers: File-Name / Content-Encoding: gzip
     */
    private fun sendGzipFile(logFile: File): Boolean {
        val headers = HashMap<String, String>()
        val filename = logFile.name
        headers["File-Name"] = filename
        headers["Content-Encoding"] = "gzip"

        val result = postFile(EnvConfig.uploadUrl, logFile, headers)
        return if (result != null) {
            Log.d("PublishLog", "result = $result logFIle = ${logFile.name}")
            // Only status 200 counts as success. use closes the response and its body on every
            // path.
            result.use { it.code() == 200 }
        } else {
            Log.e("PublishLog", "result = null logFIle = ${logFile.name}")
            false
        }
    }

    /**
     * 在后台线程中执行上传（仅在 Wifi 或以太网下触发）
     *
     * @param logPath         日志根目录
     * @param deleteAfterSend 上传成功后是否删除源文件
     */
    private fun uploadInBackground(logPath: String, deleteAfterSend: Boolean) {
        Thread {
            val netType = AnimRes.getNetWorkType(EnvConfig.context)
            Log.d("PublishLog", "net type = $netType")
            // Only the values 1 and 3 from getNetWorkType let the upload go ahead. Any other value
            // ends the thread without touching the folder.
            if (netType != 1 && netType != 3) {
                Log.w("PublishLog", "Non-Wifi or Non-Ethernet network, skip upload")
                return@Thread
            }
            uploadDirectory(logPath, deleteAfterSend)
        }.apply { start() }
    }

    /**
     * 收集目录下所有待上传文件并逐个上传
     */
    @Synchronized
    private fun uploadDirectory(logPath: String, deleteAfterSend: Boolean) {
        // @Synchronized locks on LogUploader, so uploads started by several initLogger calls run
        // one after another over the folder.
        Log.d("PublishLog", "Start to upload mix upload log files")
        val uploadFiles = collectFiles(logPath)
        uploadFiles?.forEach { logFile ->
            uploadFile(logFile, deleteAfterSend)
        }
    }

    /**
     * 使用 gzip 压缩单个文件，生成同目录下的 .gz 文件
     */
    @Throws(Exception::class)
    fun gzipFile(file: File, deleteSource: Boolean) {
        val fis = FileInputStream(file)
        // The .gz is created beside the source and overwrites any earlier archive with the same
        // name.
        val fos = FileOutputStream(file.path + ".gz")
        try {
            gzipStream(fis, fos)
        } finally {
            // A partial .gz may remain if gzipStream throws. The next collectFiles run deletes it.
            fis.close()
            fos.flush()
            fos.close()
        }
        if (deleteSource) {
            file.delete()
        }
    }

    /**
     * 使用 gzip 压缩数据流
     */
    @Throws(Exception::class)
    fun gzipStream(`is`: InputStream, os: OutputStream) {
        val gzipStream = GZIPOutputStream(os)
        val buffer = ByteArray(1024)
        // Reads 1024-byte chunks until end of stream. finish writes the gzip trailer, and close
        // also closes os.
        do {
            val read = `is`.read(buffer, 0, 1024)
            if (read == -1) break
            gzipStream.write(buffer, 0, read)
        } while (true)
        gzipStream.finish()
        gzipStream.flush()
        gzipStream.close()
    }

    // =======================================================================
    // 写入日志到当前活动文件
    // =======================================================================

    /**
     * 记录 Error 级别日志
     *
     * @param business 业务模块标识（用于日志分片隔离）
     */
    fun logError(business: String, tag: String, message: String?) {
        if (activeFiles.isEmpty() || activeFiles[business].isNullOrEmpty()) {
            // Throws a plain Exception when this business has no registered file, which includes
            // any call made before initLogger.
            throw Exception("Logger not initialized")
        }
        // Appends one line made of local time, thread id, the Publish label, the level, the
        // bracketed tag and the message. A null message is written as the text null.
        FileUtils.string2File(
            "${timestamp()} ${Process.myTid()} Publish  ERROR - [$tag] $message\n",
            activeFiles[business]!!,
            true
        )
    }

    /**
     * 记录 HTTP 请求信息
     *
     * @param business 业务模块标识（用于日志分片隔离）
     */
    fun logRequest(business: String, tag: String, request: Request) {
        // Each part goes through logInfo, so this writes three lines and throws the same way when
        // the business is not initialized.
        logInfo(business, tag, "[OkHttp] ---> Start:")
        logInfo(business, tag, "[OkHttp] url: ${request.url()}")
        logInfo(business, tag, "[OkHttp] headers: ${request.headers()}")
    }

    /**
     * 记录 Info 级别日志
     *
     * @param business 业务模块标识（用于日志分片隔离）
     */
    fun logInfo(business: String, tag: String, message: String?) {
        if (activeFiles.isEmpty() || activeFiles[business].isNullOrEmpty()) {
            throw Exception("Logger not initialized")
        }
        FileUtils.string2File(
            "${timestamp()} ${Process.myTid()} Publish  INFO - [$tag] $message\n",
            activeFiles[business]!!,
            true
        )
    }

    // -----------------------------------------------------------------------
    // 初始化
    // -----------------------------------------------------------------------

    /**
     * 初始化日志文件并向服务器上传历史日志
     *
     * 只做两件事：1. 生成新日志文件名与路径  2. 触发旧日志上传
     */
    fun initLogger(business: String) {
        val logRootFolder = File(EnvConfig.logPath, "mix")
        if (!logRootFolder.exists()) {
            logRootFolder.mkdirs()
        }
        // 生成当前会话日志文件名：mix_{secret}_{business}_{deviceId}_{version}_{timestamp}.txt
        val newLogFileName = "mix" +
                "_${EnvConfig.getBusinessSecret(business)}" +
                "_${business}" +
                "_${EnvConfig.deviceId}" +
                "_${EnvConfig.appVersion}" +
                "_${timestampForFile()}.txt"
        val logFile = File(logRootFolder, newLogFileName)
        // createNewFile leaves an existing file alone, so two initLogger calls for the same
        // business within one second share a file and keep appending to it. The new path replaces
        // any earlier one for that business, which makes the previous file eligible for upload.
        logFile.createNewFile()
        activeFiles[business] = logFile.absolutePath

        // 触发历史日志上传
        val uploadPath = File(EnvConfig.logPath, "mix").absolutePath
        // Passing true deletes each older log once the server accepts it. The file just created is
        // skipped because it is already registered.
        uploadInBackground(uploadPath, true)
    }
}
