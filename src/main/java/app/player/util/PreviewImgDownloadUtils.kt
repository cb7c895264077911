/*
 * Downloads preview images into a cache folder and tells a single listener when the requested
 * image is on disk. downloadPreview validates the PreviewImage and resolves the position to a URL
 * and a file path. It then either reports success at once, or queues the URL in tasks and posts
 * downloadFile to a job queue. downloadFile hands the file to FileDownloadAgent and starts a
 * polling loop on a dedicated handler thread that checks every 200 ms for finished files. Only the
 * most recently queued URL triggers onSuccess.
 */
package app.player.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.globals.AppContext
import logging.LogHolder
import app.util6.StorageUtils2
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.teldetix.video.mode.PreviewImage
import org.velreren.basecore.jobquequ.JobManagerUtils
import org.velreren.video.module.download.exbean.FileDownloadObject

object PreviewImgDownloadUtils {
    /**
     * Maps each download URL to its target path and the position it was requested for; an entry
     * leaves once its file exists or when clearDownloads runs.
     */
    private val tasks = ConcurrentHashMap<String, Pair<String, Int>>()
    /**
     * Set in scheduleCheck when a poll is started, and cleared when the task map drains or by
     * clearDownloads.
     */
    private var checking = false
    private val saveDirPath = StorageUtils2.getCacheDirectory(AppContext.getContext()).absolutePath + File.separator + "download_pre_img" + File.separator
    private var downloadCallback: DownloadCallback2? = null
    /**
     * Only this URL's completion reaches onSuccess, so a newer request replaces older ones for
     * notification.
     */
    private var currentFileId: String? = null
    /**
     * Created on first access, which also starts the "download_pre_img" thread; a first call to
     * clearDownloads starts it as well.
     */
    private val handler by lazy {
        HandlerThread("download_pre_img").apply { start() }.let {
            DownloadHandler(it.looper)
        }
    }

    class DownloadHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // 4097 is the only message handled; each one runs a single polling pass on the
                // handler thread.
                4097 -> checkDownloadStatus()
            }
        }
    }

    fun clearDownloads() {
        // Cancels a pending poll and forgets the queued tasks; nothing here calls
        // FileDownloadAgent.
        handler.removeMessages(4097)
        checking = false
        tasks.clear()
    }

    fun setCallback(callback: DownloadCallback2?) {
        downloadCallback = callback
    }

    fun getSaveDir(): String {
        val dir = File(saveDirPath)
        // An exception while creating the folder yields an empty string, which downloadPreview
        // treats as no storage.
        return try {
            if (!dir.exists()) dir.mkdirs()
            saveDirPath
        } catch (e: Exception) {
            ""
        }
    }

    // Polls until every queued file exists on disk
    private fun checkDownloadStatus() {
        logging.Logger2.info("PreviewImgDownloadUtils", "download check")
        // onSuccess fires here on the handler thread rather than on the caller's thread, and only
        // for currentFileId; other finished entries are removed silently.
        tasks.forEach { (fileId, info) ->
            if (File(info.first).exists()) {
                if (fileId == currentFileId) {
                    logging.Logger2.info("PreviewImgDownloadUtils", "download success")
                    downloadCallback?.onSuccess(info.second)
                }
                tasks.remove(fileId)
            }
        }
        // This shares the object lock with scheduleCheck. A task added during a pass is therefore
        // either seen by the reschedule here, or finds checking already false and starts a new
        // loop.
        synchronized(this) {
            if (tasks.isEmpty()) {
                checking = false
            } else {
                handler.sendEmptyMessageDelayed(4097, 200)
            }
        }
    }

    fun downloadPreview(previewImg: PreviewImage, position: Int) {
        if (TextUtils.isEmpty(previewImg.suffix)) {
            logging.Logger2.info("PreviewImgDownloadUtils", "预览图地址为空，不下载预览图")
            return
        }
        if (previewImg.mInterval <= 0) {
            logging.Logger2.info("PreviewImgDownloadUtils", "预览图时间间隔<=0，不下载预览图")
            return
        }
        if (TextUtils.isEmpty(previewImg.mRule)) {
            logging.Logger2.info("PreviewImgDownloadUtils", "预览图规则为空，不下载预览图")
            return
        }
        // Splits on hyphens and drops trailing empty parts, so "a-b" and "a-b-" pass with two
        // parts while "a" or "a-b-c" is rejected.
        val rule = previewImg.mRule!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }
        if (rule.size != 2) {
            logging.Logger2.info("PreviewImgDownloadUtils", "预览图规则异常，不下载预览图")
            return
        }
        if (getSaveDir().isEmpty()) {
            logging.Logger2.info("PreviewImgDownloadUtils", "存储地址为空")
            return
        }
        val baseName = previewImg.mBaseName
        val dirPath = getSaveDir() + baseName
        val i = previewImg.getIndex(position)
        val fileId = previewImg.getImageUrl(i)
        val fileName = previewImg.getSaveImgName(i)
        val filePath = dirPath + File.separator + fileName
        logging.Logger2.infoParts("PreviewImgDownloadUtils", "fileId:", fileId, "fileName:", fileName, "filePath:", filePath)

        // An image already on disk is reported at once on the calling thread, without onStart.
        if (!File(filePath).exists()) {
            downloadCallback?.onStart()
            // onStart still fires for a URL that is already queued. The request is not queued
            // twice, and currentFileId keeps pointing at the earlier request.
            if (tasks.containsKey(fileId)) return
            logging.Logger2.info("PreviewImgDownloadUtils", "start download")
            tasks[fileId] = Pair(filePath, position)
            currentFileId = fileId
            JobManagerUtils.postRunnable({ downloadFile(dirPath, baseName, fileId, fileName, filePath) }, "download_pre_img")
        } else {
            downloadCallback?.onSuccess(position)
            logging.Logger2.infoParts("PreviewImgDownloadUtils", filePath, " file task exist，do not download")
        }
    }

    private fun downloadFile(dirPath: String, baseName: String?, fileId: String, fileName: String, filePath: String) {
        // A missing folder for this baseName clears every other entry in the save folder first,
        // keeping only the entry named baseName.
        if (!File(dirPath).exists()) {
            logging.Logger2.info("PreviewImgDownloadUtils", "清除其他缓存文件夹")
            FileDirUtils.deleteDirContents(getSaveDir(), baseName)
        }
        val fileDownloadObject = FileDownloadObject.Builder()
            .url(fileId)
            .fileName(fileName)
            .filePath(filePath)
            .groupName("download_pre_img_$baseName")
            .bizType(10)
            .allowedInMobile(true)
            .supportJumpQueue(true)
            .isForeground(true)
            .build()
        FileDownloadAgent.addFileDownloadTask(AppContext.getContext(), fileDownloadObject)
        // Polling starts only after the task is handed to the agent; if a loop is already running,
        // it picks this task up.
        scheduleCheck()
    }

    @Synchronized
    private fun scheduleCheck() {
        if (!checking) {
            checking = true
            handler.sendEmptyMessage(4097)
        }
    }

    interface DownloadCallback2 {
        fun onStart()
        fun onSuccess(slotNum: Int)
    }
}
