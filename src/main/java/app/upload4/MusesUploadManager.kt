/*
 * Uploads videos and image files through BraraLiaManager and turns its callbacks into
 * PublishListener calls. Video uploads go from publishVideo through uploadWithBraraLia to
 * EntityUploadListener, which stores the VideoUploadInfo as Gson JSON draft data with a state code
 * before the upload and again on each outcome. File uploads go through uploadFile to
 * FallbackUploadListener, which saves no draft and builds PublishParams from the result. Both
 * paths call BraraLiaManager.initUploader before uploading. submitSegments passes channel
 * key/secret pairs to BraraLiaManager separately.
 */
package app.upload4

import app.download.model.DownloadTask
import app.draft.DraftManager
import app.fileutil.lengthOrZero
import app.braralia.BraraLiaManager
import app.publish.ext.MusesPublishLog
import app.publish.ext.MusesPublishUtils
import app.publish.ext.convert
import app.ugc.publish.UgcPublishRequester
import app.upload3.VideoUploadInfo
import com.google.gson.Gson
import com.iqiyi.muses.publish.Content
import com.iqiyi.muses.publish.MusesPublishManager.PublishListener
import com.iqiyi.muses.publish.MusesPublishManager.PublishParams
import com.iqiyi.muses.publish.MusesPublishManager.UploadCategory
import org.json.JSONObject
import java.io.File

object MusesUploadManager {

    /**
     * Same as uploadFile; the return value is whatever BraraLiaManager.uploadImage returns.
     */
    fun uploadImage(uploadAppKey: String, imagePath: String, listener: PublishListener?): String? {
        return uploadFile(uploadAppKey, imagePath, listener)
    }

    /**
     * The whole entity is serialised with a new Gson on each call and stored under its draftId
     * with the given state.
     */
    private fun saveEntityJson(entity: VideoUploadInfo, state: Int) {
        DraftManager.saveMusesPublishData(
            entity.draftId,
            Gson().toJson(entity),
            state
        )
    }

    private fun nullIfBlank(value: String?): String? {
        if (value.isNullOrBlank()) return null
        return value
    }

    /**
     * Pre-combine entities record state 3 at start, 4 on success and 0 on failure; other entities
     * record 1, 1 and 2.
     */
    private class EntityUploadListener(
        private val entity: VideoUploadInfo,
        private val listener: PublishListener?,
        private val coverPath: String?,
    ) : BraraLiaManager.UploadListener {
        /**
         * Starts at -1 so that a first progress of 0 is still forwarded.
         */
        private var lastProgress = -1

        override fun onProgress(progress: Int) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onProgress: $progress")
            // Repeated values are logged but not forwarded, so the listener sees each progress
            // value only once in a row.
            if (progress != lastProgress) {
                lastProgress = progress
                listener?.onProgress(progress)
            }
        }

        override fun onSuccess(task: DownloadTask?) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onSuccess")
            // A null result is saved as a failure and reported with code 800002.
            if (task == null) {
                saveEntityJson(entity, if (entity.isPreCombine) 0 else 2)
                listener?.onError(UploadCategory.Upload, 800002, "上传结果为空")
                return
            }

            // The result fields are copied onto the entity before saving, so the stored JSON and
            // the PublishParams from convert() both carry them.
            entity.uploadMode = task.totalCount
            entity.ossType = task.downloadedCount
            entity.objectOrFileId = task.albumId
            entity.coverFileId = task.title
            entity.ossVideoUrl = task.coverUrl
            entity.ossCoverUrl = task.savePath
            entity.coverPath = coverPath

            saveEntityJson(entity, if (entity.isPreCombine) 4 else 1)
            listener?.onPrepared(entity.convert())
        }

        override fun onFail(code: Int, msg: String?) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onFail: $code, $msg")
            // The failure state is saved before any branching, so it is stored whether the
            // listener then gets onComplete or onError.
            saveEntityJson(entity, if (entity.isPreCombine) 0 else 2)
            // For code 800001 the message is read as JSON; onComplete(fallback, token) is called
            // only when both strings are non-empty.
            if (code == 800001) {
                var fallback = ""
                var token = ""
                try {
                    // A null msg makes checkNotNull throw; that exception, like any JSON parse
                    // error, is caught, so both values stay empty and onError follows.
                    val jsonObject = JSONObject(checkNotNull(msg))
                    fallback = jsonObject.optString("fallback")
                    token = jsonObject.optString("token")
                } catch (e: Throwable) {
                }
                if (fallback.isNotEmpty() && token.isNotEmpty()) {
                    listener?.onComplete(fallback, token)
                } else {
                    listener?.onError(
                        UploadCategory.Upload,
                        code,
                        msg
                    )
                }
            } else {
                listener?.onError(
                    UploadCategory.Upload,
                    code,
                    msg
                )
            }
        }
    }

    /**
     * Handles file uploads the same way but saves no draft data.
     */
    private class FallbackUploadListener(
        private val listener: PublishListener?,
    ) : BraraLiaManager.UploadListener {
        private var lastProgress = -1

        override fun onProgress(progress: Int) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onProgress: $progress")
            if (progress != lastProgress) {
                lastProgress = progress
                listener?.onProgress(progress)
            }
        }

        override fun onSuccess(task: DownloadTask?) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onSuccess")
            if (task == null) {
                listener?.onError(UploadCategory.Upload, 800002, "上传结果为空")
                return
            }
            val param = PublishParams()
            // A result with null info yields PublishParams whose four fields are all null.
            param.extra = task.info?.extra
            param.tag = task.info?.tag
            param.category = task.info?.category
            param.source = task.info?.source
            listener?.onPrepared(param)
        }

        override fun onFail(code: Int, msg: String?) {
            MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia.onFail: $code, $msg")
            if (code == 800001) {
                var fallback = ""
                var token = ""
                try {
                    val jsonObject = JSONObject(checkNotNull(msg))
                    fallback = jsonObject.optString("fallback")
                    token = jsonObject.optString("token")
                } catch (e: Throwable) {
                }
                if (fallback.isNotEmpty() && token.isNotEmpty()) {
                    listener?.onComplete(fallback, token)
                } else {
                    listener?.onError(
                        UploadCategory.Upload,
                        code,
                        msg
                    )
                }
            } else {
                listener?.onError(
                    UploadCategory.Upload,
                    code,
                    msg
                )
            }
        }
    }

    private fun uploadWithBraraLia(
        entity: VideoUploadInfo,
        appKey: String,
        videoPath: String,
        coverPath: String?,
        title: String?,
        description: String?,
        listener: PublishListener?,
    ): String? {
        MusesPublishLog.log("MusesUploadManager", "uploadWithBraraLia: $appKey, $videoPath")
        // The start state is saved before the uploader is initialised, so the draft exists even if
        // the upload call fails.
        saveEntityJson(entity, if (entity.isPreCombine) 3 else 1)
        BraraLiaManager.initUploader()
        return BraraLiaManager.uploadVideo(
            entity.qyUploadAppKey,
            videoPath,
            coverPath,
            title,
            description,
            EntityUploadListener(entity, listener, coverPath)
        )
    }

    /**
     * 通过混合云上传视频
     */
    fun publishVideo(
        isQyuploader: Boolean,
        requester: UgcPublishRequester,
        publishEntity: VideoUploadInfo,
        title: String?,
        description: String?,
        listener: PublishListener?,
    ): String? {
        publishEntity.isQyuploader = isQyuploader

        MusesPublishUtils.fillDefaultId(publishEntity)
        MusesPublishUtils.restoreFromCache(publishEntity)

        // The title is blanked if empty or whitespace and otherwise cut to 30 characters; for
        // example, "   " becomes "" and a 40-character title keeps its first 30.
        publishEntity.title = nullIfBlank(publishEntity.title)?.take(30).orEmpty()
        publishEntity.videoSize = File(publishEntity.videoPath).lengthOrZero()
        publishEntity.isQyuploader = isQyuploader


        // The uploader receives the title and description arguments, not the trimmed entity title.
        return uploadWithBraraLia(
            publishEntity,
            publishEntity.qyUploadAppKey,
            publishEntity.videoPath,
            publishEntity.coverPath,
            title,
            description,
            listener
        )
    }

    fun submitSegments(content: Content?) {
        // A null content or channel list passes null; otherwise each channel gives one
        // key-to-secret pair, in order.
        val segments = content?.channels?.map {
            it.qyUploadKey to it.qyUploadSecret
        }
        BraraLiaManager.addExtraParams(segments)
    }

    fun uploadFile(uploadAppKey: String, filePath: String, listener: PublishListener?): String? {
        BraraLiaManager.initUploader()
        // Each call wraps the listener in a new FallbackUploadListener, so progress de-duplication
        // starts afresh for every upload.
        return BraraLiaManager.uploadImage(uploadAppKey, filePath, FallbackUploadListener(listener))
    }
}
