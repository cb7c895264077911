/*
 * Queues timestamped log lines and writes them to files in the app's external "Quill" directory
 * through FileIo, deletes old files and uploads files whose path contains a given date. write()
 * stamps each line and offers it to a bounded channel without blocking. init() builds FileIo in
 * one IO coroutine and prunes expired files, then a second coroutine waits for that setup, waits
 * the requested delay and drains the channel into FileIo. batchUpload() uploads on the IO scope
 * while holding the shared file lock, then reports every non-successful result to the server.
 */
package com.iqiyi.hcim.manager

import android.content.Context
import android.os.Process
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.http.HCHttpActions
import com.iqiyi.hcim.utils.HCPrefUtils
import com.iqiyi.hcim.utils.HCTools
import com.iqiyi.hcim.utils.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Quill 是一个个人眼里看做方便使用的纯 kotlin 的日志库，几乎完全屏蔽掉了任务调度的细节
 */
class Quill {

    /**
     * The lock sits in the companion, so deletion and uploads exclude each other across every
     * Quill instance, not just within one.
     */
    companion object {

        /**
         * 文件锁用来保证同一时间只有一个读写操作
         */
        private val fileOperateLock = Any()
    }

    /**
     * [ioScope] 用来异步的进行 IO 操作
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds at most 300 pending lines. When the channel is full, the oldest queued line is dropped
     * and handed to this lambda, which logs it as a warning.
     */
    private val writerChannel = Channel<String>(300, BufferOverflow.DROP_OLDEST) {
        L.w("Quill", "writerChannel, overflow: $it")
    }

    /**
     * SimpleDateFormat is not thread-safe, so each use in this class synchronizes on this
     * instance.
     */
    private val logDateFormat = SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * FileIO 是与文件系统打交道的，比如写文件，切割文件啥的
     */
    private var fileIo: FileIo? = null

    /**
     * Set in init before setup runs. The file-name lambda passed to FileIo reads this property
     * when it is invoked, not when the lambda is created.
     */
    private var deviceId = ""

    /**
     * 删除过期日志
     */
    private fun deleteExpiredLog() {
        synchronized(fileOperateLock) {
            val fileList = fileIo?.getFileList()
            // Either FileIo was never created (no external directory) or there are no files, so
            // there is nothing to delete.
            if (fileList == null || fileList.isEmpty()) {
                return
            }
            fileList.forEach { childFile ->
                if (childFile.exists() && hasExpired(childFile.lastModified())) {
                    childFile.delete()
                }
            }
        }
    }

    /**
     * The cutoff is now minus 7 calendar days at the current time of day. With a cutoff of day 3
     * at 12:00, a file modified at 11:59 is expired and one modified at 12:01 is kept.
     */
    private fun hasExpired(lastModified: Long): Boolean {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, -7)
        val keepTime = cal.time
        val fileModifiedTime = Date(lastModified)
        return fileModifiedTime.before(keepTime)
    }

    /**
     * 头信息统一处理
     */
    private fun header(uid: String) = try {
        """
            |u: $uid
            |s: ${synchronized(logDateFormat) { logDateFormat.format(Date()) }}
            |b: ${HCSDK.INSTANCE.config.business}
            |p: 2
            |
        """.trimMargin()
    } catch (th: Throwable) {
        // Any failure here, such as reading the SDK config, yields null. The header lambda given
        // to FileIo in init turns null into an empty header.
        null
    }

    /**
     * 上传路径中包含指定日期的日志文件，返回每个文件的上传结果
     */
    private fun uploadLog(context: Context, date :String) : Map<String, UploadResult>? {
        // The Wi-Fi check comes first. Its result is keyed by the date itself, which batchUpload
        // reads as a batch-level failure.
        if (!HCTools.isWifiNetwork(context)) {
            //非 wifi 网络不上传
            L.d("Quill", "uploadLog, Non-Wifi network, skip upload")
            return mapOf(date to UploadResult.WifiDisconnected)
        }
        val fileList = fileIo?.getFileList()
        // Null means there is no FileIo or no files. batchUpload reports this as "null or empty".
        if (fileList.isNullOrEmpty()) {
            return null
        }

        // The sequence uploads the matching files one at a time, in list order, and keys each
        // result by full file path.
        val resultMap = fileList.asSequence()
                //只保留路径中包含指定日期的文件
                .filter {
                    it.path.contains(date)
                }
                .map { file ->
                    //上传日志文件
                    file to HCHttpActions.uploadLogInfo(file)
                }
                .associate {
                    // Only a response whose what equals 200 counts as success. A null response
                    // gives "Upload failed". Otherwise the reason reads "[what]obj", where a
                    // non-String obj shows as "null".
                    val result = if (it.second?.what == 200) {
                        UploadResult.Success
                    } else {
                        UploadResult.UploadFailed(it.second?.let { msg -> "[${msg.what}]${msg.obj as? String}" })
                    }
                    it.first.path to result
                }

        // If no file path contains the date, a single FileNotFound entry keyed by the date is
        // returned.
        return resultMap.takeIf { it.isNotEmpty() }
                ?: mapOf(date to UploadResult.FileNotFound)

    }

    @Synchronized
    fun batchUpload(context: Context, dateFilter: String) {
        L.d("Quill", "QuillHelper batchUpload start")
        //上传日志文件
        ioScope.launch {
            // The lock is held across every network upload, so deleteExpiredLog waits until the
            // whole batch finishes.
            val resultMap = synchronized(fileOperateLock) {
                //上传日志文件
                uploadLog(context, dateFilter)
            }
            if (resultMap.isNullOrEmpty()) {
                //上传结果处理，上报服务器
                HCHttpActions.uploadLogError("batchUpload, date: $dateFilter, result is null or empty")
            } else {
                // Per-file entries are keyed by path, so a hit on the bare date means a
                // batch-level result from uploadLog (Wi-Fi or not found).
                resultMap[dateFilter]?.let { errorMsg ->
                    //上传结果处理，上报服务器
                    HCHttpActions.uploadLogError("batchUpload, date: $dateFilter, result: ${resultMap[dateFilter]?.reason}")
                    return@launch
                } ?: kotlin.run {
                    //逐个上报上传失败的文件
                    resultMap.forEach { (file, result) ->
                        if (result != UploadResult.Success) {
                            // Only failed files are reported, each named by the part of its path
                            // after the last slash.
                            HCHttpActions.uploadLogError("batchUpload, log: ${file.substringAfterLast("/")}, result: ${result.reason}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling init again creates no second FileIo, but it does start another loop that reads from
     * the same channel.
     */
    fun init(context: Context, delay: Long = 0) {
        L.d("Quill", "init, delay: $delay")
        deviceId = HCSDK.getInstance().config.uniqueId
        val setupJob = ioScope.launch {
            try {
                context.getExternalFilesDir("Quill")?.let { dir ->
                    if (fileIo == null) {
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        // The size argument is 2 * 1024 * 1024 = 2,097,152 bytes. The header
                        // lambda reads the uid again on every call.
                        fileIo = FileIo(dir, 2 * 1024 * 1024L, { _, name -> name.startsWith("hermes") },
                            { "hermes-$deviceId" }, { header(HCPrefUtils.getUid(context)) ?: "" })
                        // 删除过期日志
                        deleteExpiredLog()
                    }
                }
            } catch (th: Throwable) {
                L.e("Quill", "init", th)
            }
        }

        // 延迟指定时间后再开始把写入队列中的日志写到文件
        ioScope.launch {
            // Joining first makes the delay count from the end of setup rather than from this
            // call.
            setupJob.join()
            delay(delay)
            // Nothing closes the channel, so this loop drains it for as long as the scope lives.
            // It starts only after the setup above has run; lines are lost only when setup left
            // fileIo null (no log directory).
            for (i in writerChannel) {
                fileIo?.write(i)
            }
        }
    }

    /**
     * Returns null if FileIo was never created.
     */
    fun read(date: String) = fileIo?.read(date)

    fun write(tag: String, msg: String) {
        write("$tag: $msg")
    }

    /**
     * With pid 1234, tid 1240, tag "D/Net" and msg "ok", the queued line is "<timestamp> 1234-1240
     * D/Net: ok" followed by a newline. Lines written before init are buffered in the channel, up
     * to its capacity.
     */
    fun write(msg: String) {
        val pid = Process.myPid()
        val tid = Process.myTid()
        val msgWithPrefix = "${synchronized(logDateFormat) { logDateFormat.format(Date()) }} $pid-$tid $msg\n"
        // trySend never suspends. With DROP_OLDEST it accepts the line by evicting the oldest one
        // when full.
        writerChannel.trySend(msgWithPrefix)
    }

    /**
     * reason is the text placed into the error reports sent by batchUpload.
     */
    sealed class UploadResult(val reason: String) {

        object Success : UploadResult("Upload successful")

        object FileNotFound : UploadResult("Log file not found")

        object WifiDisconnected : UploadResult("Wi-Fi disconnected")

        class UploadFailed(desc: String?) : UploadResult(desc ?: "Upload failed")
    }
}
