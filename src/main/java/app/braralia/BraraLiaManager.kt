/*
 * Runs image and video uploads through QyUploader, each on its own worker thread, and reports the
 * outcome to an UploadListener. initUploader hands the shared environment and every registered
 * module to QyUploader's companion, and addExtraParams adds modules and then repeats that setup.
 * uploadImage and uploadVideo start a thread, build an uploader inside it and return a tag made
 * from that thread's id. That tag equals the key under which the uploader sits in the uploaders
 * map. The success, failure and error callbacks remove that map entry before any listener call,
 * then copy the result fields into a DownloadTask or pass the failure code on.
 */
package app.braralia

import android.content.Context
import android.os.Build
import android.util.Base64
import app.download.model.DownloadInfo
import app.download.model.DownloadTask
import app.fileutil.resolveChild
import app.storage.FileDirs
import app.threads.ThreadHelper
import app.uploader.log.UploadLog
import com.velreren.security.fingerprint.FingerPrintManager
import java.util.concurrent.ConcurrentHashMap
import muses.identity.MusesContext
import muses.identity.UserInfo2
import org.json.JSONObject
import org.velreren.context.QyContext
import upload3.EnvInfo
import upload3.ModuleInfo
import upload3.PendingFeed

object BraraLiaManager {
    /**
     * Holds live uploaders keyed by buildTag of the worker thread's id. createUploader and
     * createVideoUploader write entries, and the ending callbacks clear them. The map is
     * concurrent because each worker thread adds and removes its own entry.
     */
    private val uploaders = ConcurrentHashMap<String, QyUploader>()
    /**
     * Maps module id to module name, and initUploader registers one module per entry. A later pair
     * with the same key overwrites the earlier one.
     */
    private val extraParams = mutableMapOf<String, String>()
    private val appContext: Context
        get() = QyContext.getAppContext()

    interface UploadListener {
        fun onSuccess(uploadTask: DownloadTask)
        fun onFail(code: Int, msg: String?)
        fun onProgress(progress: Int)
    }

    /**
     * Computed once: spaces become underscores, so "A B" gives "A_B", and a null or blank model
     * becomes "NUL".
     */
    private val deviceModel = Build.MODEL?.takeIf { it.isNotBlank() }?.replace(" ", "_") ?: "NUL"

    /**
     * Gives the absolute path of the "upload" child of the app directory, or an empty string when
     * there is no context or either step yields null. It is read afresh on each access.
     */
    private val uploadDirPath: String
        get() {
            val appDir = MusesContext.getContext()?.let { FileDirs.getAppDir(it) }
            val uploadDir = appDir?.resolveChild("upload")
            return uploadDir?.absolutePath ?: ""
        }

    private fun buildTag(data: String): String {
        return "hybrid-cloud-$data"
    }

    /**
     * Merges the pairs into extraParams, then reruns initUploader so the new modules get
     * registered. A null list still triggers the rerun.
     */
    fun addExtraParams(extraParams: List<Pair<String, String>>?) {
        extraParams?.forEach {
            BraraLiaManager.extraParams[it.first] = it.second
        }
        initUploader()
    }

    /**
     * Pushes the current user and device environment to QyUploader, then registers every
     * extraParams module. The !! on the next line makes it throw a NullPointerException when
     * MusesContext has no context. Each call resends the environment and re-registers all modules
     * with the current deviceId and userId.
     */
    fun initUploader() {
        val context = MusesContext.getContext()!!
        val headUrl = UserInfo2.avatarUrl
        val loginType = UserInfo2.agentType
        val appKey = UserInfo2.appKey
        val qyidV2 = QyContext.getQiyiId(appContext) ?: ""
        val finger = FingerPrintManager.getInstance().getCachedFingerPrint(appContext) ?: ""
        val clientId = UserInfo2.channel ?: ""
        val authCookie = UserInfo2.authCookie ?: ""
        val pathDir = uploadDirPath
        val envInfo = EnvInfo(
            context,
            headUrl,
            loginType,
            appKey,
            qyidV2,
            finger,
            clientId,
            authCookie,
            pathDir,
            deviceModel
        )
        // Guests are reported as not logged in.
        QyUploader.initEnv(envInfo, !UserInfo2.isGuest)

        UploadLog.d("BraraLiaManager", "initQYUploader")
        // The key is the module id and the value is the module name. A missing deviceId or userId
        // becomes an empty string.
        extraParams.forEach { (moduleId, moduleName) ->
            val deviceId = UserInfo2.deviceId.orEmpty()
            val userId = UserInfo2.userId.orEmpty()
            val moduleInfo = ModuleInfo(moduleName, deviceId, userId)
            QyUploader.registerModule(moduleId, moduleInfo)
            UploadLog.d("BraraLiaManager", "initQYUploader, key: $moduleId")
        }
    }

    /**
     * Must run on the worker thread, because the map key comes from the current thread id. The
     * uploader is stored before initImageUploader runs; if that returns false, the entry is
     * removed and null is returned. A second call on the same thread replaces the stored uploader.
     */
    fun createUploader(uploadAppKey: String, callback: UploadRequest): QyUploader? {
        val uploader = QyUploader()
        uploaders[buildTag(Thread.currentThread().id.toString())] = uploader
        val result = uploader.initImageUploader(uploadAppKey, callback)
        if (!result) {
            uploaders.remove(buildTag(Thread.currentThread().id.toString()))
            return null
        }
        return uploader
    }

    /**
     * Does the same map bookkeeping as createUploader, but builds a video uploader from the app
     * context, the video path, the token and the security fallback.
     */
    fun createVideoUploader(
        uploadAppKey: String,
        videoPath: String,
        token: String?,
        fallback: String?,
        fallbackToken: String?,
        callback: UploadRequest
    ): QyUploader? {
        val context = appContext
        val uploader = QyUploader()
        uploaders[buildTag(Thread.currentThread().id.toString())] = uploader
        val result = uploader.initVideoUploader(
            context = context,
            uploadAppKey = uploadAppKey,
            pendingUploadVideoPath = videoPath,
            token = token,
            fallback = fallback,
            fallbackToken = fallbackToken,
            callback = callback
        )
        if (!result) {
            uploaders.remove(buildTag(Thread.currentThread().id.toString()))
            return null
        }
        return uploader
    }

    /**
     * Returns at once with the worker thread's tag, while the upload itself runs on that thread
     * and reports to callBack from the uploader's callbacks. The downloadTask is filled in only on
     * success.
     */
    fun uploadImage(uploadAppKey: String, imagePath: String, callBack: UploadListener): String {
        val downloadTask = DownloadTask()

        val thread = ThreadHelper.startThread(name = "hybrid-cloud") {
            val uploaderTag = buildTag(Thread.currentThread().id.toString())
            val uploader = createUploader(uploadAppKey, object : UploadRequest() {
                override fun onUploadFailure(resultCode: Int, message: String) {
                    UploadLog.e("BraraLiaManager", "onUploadFailure, errorCode: $resultCode")
                    uploaders.remove(uploaderTag)
                    callBack.onFail(resultCode, message)
                }

                override fun onUploadProgress(stage: Int, percent: Float) {
                    UploadLog.d("BraraLiaManager", "onUploadProgress, ${percent}")
                    // The stage is ignored and the fraction is truncated, so 42.7 becomes 42.
                    callBack.onProgress(percent.toInt())
                }

                override fun onUploadSuccess(result: PendingFeed) {
                    UploadLog.d(
                        "BraraLiaManager",
                        "QYUploadManager, onUploadSuccess -> result: ${result.uploadType}, ${result.url}"
                    )
                    // Only an upload type of exactly "braralia" counts as hybrid cloud;
                    // anything else takes the object-storage ids.
                    val isBraralia = result.uploadType == "braralia"

                    // These DownloadTask fields carry upload data: totalCount holds the
                    // hybrid-cloud flag as 1 or 0, and downloadedCount holds ossType.
                    downloadTask.totalCount = when (isBraralia) {
                        true -> 1
                        else -> 0
                    }
                    downloadTask.downloadedCount = result.ossType

                    if (!isBraralia) {
                        downloadTask.albumId = result.ossObjectId
                    } else {
                        downloadTask.albumId = result.fileId
                        downloadTask.title = result.coverFileId
                    }

                    // Each field is null when smallFileEntity is null.
                    downloadTask.info = DownloadInfo(
                        fileId = result.smallFileEntity?.fileId,
                        filePath = result.smallFileEntity?.filePath,
                        innerUrl = result.smallFileEntity?.httpInnerUrl,
                        shareUrl = result.smallFileEntity?.shareUrl,
                    )
                    uploaders.remove(uploaderTag)
                    callBack.onSuccess(downloadTask)
                }

                // Pending-feed and security-verification events are ignored for images.
                override fun onPendingFeed(
                    pendingFeed: PendingFeed,
                    result: Int,
                    imported: Boolean,
                    groupId: String?,
                    totalCount: Long,
                    currentCount: Int,
                    categoryId: String?,
                    errorMsg: String?
                ) {
                }

                override fun onRequestSecurityVerification(fallback: String, token: String) {
                }

                override fun onError(reason: Int, message: String) {
                    UploadLog.d("BraraLiaManager", "onError, reason: $reason, message: $message")
                    uploaders.remove(uploaderTag)
                    callBack.onFail(reason, message)
                }
            })

            // Runs only when the uploader was built, and QyUploader.addImage forwards the path
            // only while its isVideo is false.
            uploader?.addImage(imagePath)
        }
        // Uses the same thread id as the worker's uploaderTag, so the returned tag matches that
        // thread's key in uploaders.
        val tag = buildTag(thread.id.toString())

        UploadLog.d("BraraLiaManager", "uploadImage, $tag")
        return tag
    }

    fun uploadVideo(
        uploadAppKey: String,
        videoPath: String,
        token: String?,
        fallback: String?,
        fallbackToken: String?,
        callBack: UploadListener
    ): String {
        val downloadTask = DownloadTask()
        // Decided once before the thread starts; it sets how stage 0 progress is scaled below.
        val hasToken = !token.isNullOrEmpty()

        val thread = ThreadHelper.startThread(name = "hybrid-cloud") {
            val uploaderTag = buildTag(Thread.currentThread().id.toString())
            val uploader = createVideoUploader(
                uploadAppKey,
                videoPath,
                token,
                fallback,
                fallbackToken,
                object : UploadRequest() {
                    override fun onUploadFailure(resultCode: Int, message: String) {
                        UploadLog.e("BraraLiaManager", "onUploadFailure, errorCode: $resultCode")
                        uploaders.remove(uploaderTag)
                        callBack.onFail(resultCode, message)
                    }

                    override fun onUploadProgress(stage: Int, percent: Float) {
                        UploadLog.d("BraraLiaManager", "onUploadProgress, ${percent}")
                        // Stage 0 fills the range up to 90 when a token is set, stage 2 the rest above 90.
                        when (stage) {
                            0 -> {
                                callBack.onProgress(
                                    when (hasToken) {
                                        // With a token, 50 percent at stage 0 reports 45; without
                                        // a token it reports 50.
                                        true -> percent * 0.9f
                                        else -> percent
                                    }.toInt()
                                )
                            }

                            2 -> {
                                // For example, 50 percent at stage 2 reports 95 and 100 reports
                                // 100. Stages other than 0 and 2 send no progress.
                                callBack.onProgress((percent * 0.1f).toInt() + 90)
                            }
                        }
                    }

                    override fun onUploadSuccess(result: PendingFeed) {
                        UploadLog.d(
                            "BraraLiaManager",
                            "QYUploadManager, onUploadSuccess -> result: ${result.uploadType}, ${result.url}"
                        )
                        val isBraralia = result.uploadType == "braralia"

                        downloadTask.totalCount = when (isBraralia) {
                            true -> 1
                            else -> 0
                        }
                        downloadTask.downloadedCount = result.ossType

                        if (!isBraralia) {
                            downloadTask.albumId = result.ossObjectId
                        } else {
                            downloadTask.albumId = result.fileId
                            downloadTask.title = result.coverFileId
                        }
                        // coverUrl holds result.url Base64-encoded on a single line (NO_WRAP), and
                        // savePath holds result.coverUrl encoded the same way. A null source
                        // leaves its field null.
                        downloadTask.coverUrl = result.url?.toByteArray()?.let { bytes ->
                            String(Base64.encode(bytes, Base64.NO_WRAP))
                        }
                        downloadTask.savePath =
                            result.coverUrl?.let { url -> url.toByteArray().let { bytes -> String(Base64.encode(bytes, Base64.NO_WRAP)) } }

                        uploaders.remove(uploaderTag)
                        // Success reaches the listener only when result.url was non-null and
                        // non-empty, since empty bytes encode to an empty string.
                        if (!downloadTask.coverUrl.isNullOrEmpty()) {
                            callBack.onSuccess(downloadTask)
                        }
                    }

                    override fun onPendingFeed(
                        pendingFeed: PendingFeed,
                        result: Int,
                        imported: Boolean,
                        groupId: String?,
                        totalCount: Long,
                        currentCount: Int,
                        categoryId: String?,
                        errorMsg: String?
                    ) {
                    }

                    // Reported to the listener as a failure with code 800001 and a JSON object
                    // holding fallback and token. JSONObject.quote escapes both values, so the
                    // message stays valid JSON.
                    override fun onRequestSecurityVerification(fallback: String, token: String) {
                        UploadLog.d("BraraLiaManager", "onRequestSecurityVerification")
                        val msg =
                            "{\"fallback\": ${JSONObject.quote(fallback)}, \"token\": ${JSONObject.quote(token)}}"
                        callBack.onFail(800001, msg)
                    }

                    override fun onError(reason: Int, message: String) {
                        uploaders.remove(uploaderTag)
                        callBack.onFail(reason, message)
                    }
                })

            uploader?.cancel()
        }
        val tag = buildTag(thread.id.toString())

        UploadLog.d("BraraLiaManager", "uploadVideo, $tag")
        return tag
    }
}
