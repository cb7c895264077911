/*
 * Turns selected photos into a video-generation request. Each photo is first made into a readable
 * local file on a single background thread, then uploaded, one photo after another. When every
 * photo has a file ID, a generate request is sent. Background results are posted back to the
 * main-looper handler, and each posted callback checks `destroyed` before it touches `state`,
 * `submitPending`, `taskId` or `uploadedPhotos`. The `materializedFiles` map is shared with the IO
 * thread and guarded by its own lock. Progress and outcomes reach the caller only through
 * `onEvent`, and `destroy` ends all further callbacks.
 */
package com.velreren.video.child.elrenia.mivovia.view

import mivovia.MivoViaPreSubmitPolicy
import app.mivovia.MivoViaRepository
import app.mivovia.MivoViaRequestBuilder
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import appinfo.AppInfo
import com.iqiyi.muses.publish.MusesPublishManager
import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPreSubmitBackAction
import com.velreren.video.child.elrenia.mivovia.logic.MivoViaPreSubmitState
import com.velreren.video.child.elrenia.mivovia.model.MivoViaGenerateResponse
import com.velreren.video.child.elrenia.mivovia.model.MivoViaRouteArgs
import com.velreren.video.child.elrenia.mivovia.model.MivoViaSelectedPhoto
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTaskCreatedResult
import com.velreren.video.child.httpmanager.Status
import logging.DebugLog
import resource.StringRes
import uploadinit.UploadInitializer
import uploadsession.UploadSession
import java.io.File
import java.util.concurrent.Executors

/**
 * Runs one submission at a time because `state` gates `startSubmit`. `uploadedPhotos` is not
 * cleared on failure, so a retry with the same photos skips those already uploaded.
 */
internal class MivoViaPreSubmitter(
    context: Context,
    private val routeArgs: MivoViaRouteArgs,
    private val onEvent: (MivoViaTaskState) -> Unit
) {

    private val appContext = context.applicationContext

    /**
     * `destroy` cancels this repository's pending generate and stop requests.
     */
    private val uploader = MivoViaRepository(hashCode())
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so photo copies run one at a time in submission order.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()
    /**
     * Keyed by `stableKey`, so a photo keeps its file ID across retries until `destroy` clears the
     * map.
     */
    private val uploadedPhotos = linkedMapOf<String, UploadedPhoto>()
    /**
     * Cached copies of content-URI images. Every access locks on the map itself because the IO
     * thread writes to it.
     */
    private val materializedFiles = linkedMapOf<String, File>()

    private var state = MivoViaPreSubmitState.READY
    /**
     * Set when the user backs out mid-flow. Later generate results then stop the task or reset
     * quietly instead of reporting.
     */
    private var submitPending = false
    private var taskId = ""

    /**
     * Volatile because the IO thread reads it in `materializePhoto` while `destroy` writes it.
     */
    @Volatile
    private var destroyed = false

    fun startSubmit(photos: List<MivoViaSelectedPhoto>) {
        // A wrong count returns silently. For example, if the template requires 3 photos and 2
        // arrive, no event is sent and `state` stays `READY`.
        if (state != MivoViaPreSubmitState.READY || destroyed) return
        val template = routeArgs.templateInfo
        val required = template?.requiredPhotoCount()
        if (template == null || required == null || photos.size != required) {
            return
        }

        submitPending = false
        // Copies into a new list, so the upload chain walks a fixed snapshot.
        val selectedPhotos = photos.map {
            it
        }
        state = MivoViaPreSubmitState.UPLOADING
        onEvent(MivoViaTaskState.LoadingState(true))
        materializeFrom(selectedPhotos, index = 0)
    }

    fun handleBack() {
        // The policy picks the action from the current `state` and whether a back press is already
        // pending.
        val action = MivoViaPreSubmitPolicy.resolveBackAction(
            state,
            submitPending
        )
        when (action) {
            MivoViaPreSubmitBackAction.RETURN_TO_ENTRY -> {
                state = MivoViaPreSubmitState.READY
                onEvent(MivoViaTaskState.LoadingState(false))
                onEvent(MivoViaTaskState.IdleState)
            }
            // Only flags the press and keeps loading shown. The generate callback then stops the
            // created task or resets.
            MivoViaPreSubmitBackAction.WAIT_FOR_GENERATE -> {
                submitPending = true
                onEvent(MivoViaTaskState.LoadingState(true))
            }
            MivoViaPreSubmitBackAction.STOP_CREATED_TASK -> {
                submitPending = true
                // With no task ID yet, only the flag is set.
                if (taskId.isNotEmpty()) {
                    stopTask(taskId)
                }
            }
            MivoViaPreSubmitBackAction.IGNORE -> Unit
        }
    }

    fun destroy() {
        // The flag is set first so that in-flight posts and the copy step bail out. `shutdownNow`
        // may interrupt a running copy.
        destroyed = true
        uploader.cancelRequests()
        ioExecutor.shutdownNow()
        // This deletes copies finished so far. A copy that completes afterwards sees `destroyed`
        // under the same lock and deletes itself.
        synchronized(materializedFiles) {
            materializedFiles.values.forEach(File::delete)
            materializedFiles.clear()
        }
        uploadedPhotos.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Recursion over indexes: each step either skips the photo synchronously or copies and uploads
     * it, and the upload callback calls back with `index + 1`. With 3 photos where photo 1 is
     * already uploaded, index 0 uploads, index 1 is skipped, index 2 uploads, and index 3 submits.
     */
    private fun materializeFrom(photos: List<MivoViaSelectedPhoto>, index: Int) {
        if (destroyed) return
        if (index >= photos.size) {
            submitGenerate(photos)
            return
        }

        val photo = photos[index]
        if (uploadedPhotos[photo.stableKey()]?.fileId?.isNotBlank() == true) {
            materializeFrom(photos, index + 1)
            return
        }

        ioExecutor.execute {
            // A copy failure becomes a null path, which shows `uploadFailed`.
            val result = runCatching { materializePhoto(photo) }
            if (result.isFailure) {
                DebugLog.error("MivoViaGallerySubmit", "materialize image failed: ${result.exceptionOrNull()}")
            }
            val path = result.getOrNull()
            mainHandler.post {
                if (destroyed) return@post
                if (path.isNullOrBlank()) {
                    showFailure(StringRes.uploadFailed)
                } else {
                    uploadPhoto(photo, path, photos, index)
                }
            }
        }
    }

    // Returns a readable local file path, copying content-URI images into the cache when needed.
    private fun materializePhoto(photo: MivoViaSelectedPhoto): String {
        // A readable existing file is used directly, with no copy.
        val preparedPath = photo.path?.takeIf { it.isNotBlank() }?.let(::File)
        if (preparedPath?.isFile == true && preparedPath.canRead()) {
            return preparedPath.absolutePath
        }
        synchronized(materializedFiles) {
            // Reuses the copy from an earlier attempt if the file still exists.
            materializedFiles[photo.stableKey()]?.takeIf(File::isFile)?.let { return it.absolutePath }
        }

        val uri = Uri.parse(photo.uri)
        val mimeType = appContext.contentResolver.getType(uri)
        // The extension is null when the MIME type is unknown, and `createTempFile` then uses
        // `.tmp`.
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
            ?.takeIf(String::isNotBlank)

        val cacheDir = File(appContext.cacheDir, "ai_video_upload")
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            // `error` throws `IllegalStateException`, which `runCatching` in the caller absorbs.
            error("Unable to create image cache directory")
        }
        val target = File.createTempFile(
            "ai_video_${photo.id}_",
            extension?.let { ".$it" },
            cacheDir
        )
        try {
            val input = appContext.contentResolver.openInputStream(uri)
                ?: error("Unable to open selected image")

            input.use { source ->
                target.outputStream().use { sink ->
                    source.copyTo(sink)
                }
            }
        } catch (e: Exception) {
            // Removes the partial file before rethrowing.
            target.delete()
            throw e
        }
        synchronized(materializedFiles) {
            // If `destroy` already ran its cleanup, this copy would otherwise be left behind.
            if (destroyed) {
                target.delete()
            } else {
                materializedFiles[photo.stableKey()] = target
            }
        }
        return target.absolutePath
    }

    private fun uploadPhoto(
        photo: MivoViaSelectedPhoto,
        path: String,
        photos: List<MivoViaSelectedPhoto>,
        index: Int
    ) {
        // `uploadPhoto` runs inside a main-handler post, so the catch below reports the failure on
        // the main thread.
        try {
            UploadInitializer.ensureInitialized()
            UploadSession.getInstance().prepare()
            MusesPublishManager.a().e(
                AppInfo.getContext(),
                path,
                object : MusesPublishManager.nul {
                    override fun a(progress: Int) {}

                    // A missing or blank `o` ends the flow with `uploadFailed`. Otherwise `o` and
                    // `q` are saved under the photo's key and the chain moves to the next index.
                    override fun d(result: MusesPublishManager.con?) {
                        mainHandler.post {
                            if (destroyed) return@post
                            val fileId = result?.o
                            if (fileId.isNullOrBlank()) {
                                showFailure(StringRes.uploadFailed)
                            } else {
                                uploadedPhotos[photo.stableKey()] = UploadedPhoto(
                                    fileId = fileId,
                                    imageUrl = result?.q ?: ""
                                )
                                materializeFrom(photos, index + 1)
                            }
                        }
                    }

                    // Logs, then fails the flow the same way as `c`.
                    override fun b(code: String?, message: String?) {
                        DebugLog.info("MivoViaGallerySubmit", "upload requires verification")
                        mainHandler.post {
                            if (destroyed) return@post
                            showFailure(StringRes.uploadFailed)
                        }
                    }

                    override fun c(
                        category: MusesPublishManager.UploadCategory?,
                        code: Int,
                        message: String?
                    ) {
                        DebugLog.error(
                            "MivoViaGallerySubmit",
                            "upload failed category=$category, code=$code, message=$message"
                        )
                        mainHandler.post {
                            if (destroyed) return@post
                            showFailure(StringRes.uploadFailed)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            DebugLog.error("MivoViaGallerySubmit", "uploadImage failed: $e")
            if (!destroyed) showFailure(StringRes.uploadFailed)
        }
    }

    private fun submitGenerate(photos: List<MivoViaSelectedPhoto>) {
        val template = routeArgs.templateInfo ?: return
        // `mapNotNull` drops photos without an upload. For example, 3 photos with 2 uploads fails
        // the size check with `requestInvalid`.
        val uploaded = photos.mapNotNull { uploadedPhotos[it.stableKey()] }
        val fileIds = uploaded.map(UploadedPhoto::fileId)
        val request = MivoViaRequestBuilder.buildGenerateRequest(
            template,
            fileIds
        )
        if (request == null || uploaded.size != photos.size) {
            showFailure(StringRes.requestInvalid)
            return
        }

        // Set before the call so a back press during generation sees `SUBMITTING`.
        state = MivoViaPreSubmitState.SUBMITTING
        uploader.generateVideo(request) { response ->
            mainHandler.post {
                if (destroyed) return@post

                val data = response.data as? MivoViaGenerateResponse
                val createdTaskId = data?.id
                // Success needs all three: SUCCESS status, a `MivoViaGenerateResponse` body and a
                // non-blank ID. The ID is stored even if the user has backed out, so the task can
                // still be stopped.
                if (response.status == Status.SUCCESS && data != null && !createdTaskId.isNullOrBlank()) {
                    state = MivoViaPreSubmitState.TASK_CREATED
                    taskId = createdTaskId
                    // The user left while the request was in flight, so the new task is stopped
                    // rather than reported.
                    if (submitPending) {
                        stopTask(createdTaskId)
                    } else {
                        onEvent(
                            MivoViaTaskState.TaskCreatedState(
                                MivoViaTaskCreatedResult(
                                    taskId = createdTaskId,
                                    requestId = data.requestId,
                                    templateInfo = template,
                                    imageUrl = uploaded.firstOrNull()?.imageUrl.orEmpty(),
                                    entrySource = routeArgs.entrySource,
                                    returnToResult = routeArgs.returnToResult
                                )
                            )
                        )
                    }
                } else {
                    // A failure after a back press resets quietly instead of showing an error.
                    if (submitPending) {
                        resetToEntry()
                    } else {
                        showFailure(StringRes.generateFailed)
                    }
                }
            }
        }
    }

    private fun stopTask(taskId: String) {
        // `STOPPING` lasts until the response arrives. A failed stop returns to `TASK_CREATED` so
        // another back press can retry it.
        state = MivoViaPreSubmitState.STOPPING
        uploader.stopJob(taskId) { response ->
            mainHandler.post {
                if (destroyed) return@post
                if (response.status == Status.SUCCESS) {
                    resetToEntry()
                } else {
                    state = MivoViaPreSubmitState.TASK_CREATED
                    onEvent(MivoViaTaskState.LoadingState(false))
                    onEvent(MivoViaTaskState.ErrorState(StringRes.stopFailed))
                }
            }
        }
    }

    /**
     * Clears the back flag along with `state`, so the next `startSubmit` begins clean.
     */
    private fun resetToEntry() {
        state = MivoViaPreSubmitState.READY
        submitPending = false
        onEvent(MivoViaTaskState.LoadingState(false))
        onEvent(MivoViaTaskState.IdleState)
    }

    /**
     * Same reset as `resetToEntry`, but it also emits the error message.
     */
    private fun showFailure(messageRes: Int) {
        state = MivoViaPreSubmitState.READY
        submitPending = false
        onEvent(MivoViaTaskState.LoadingState(false))
        onEvent(MivoViaTaskState.ErrorState(messageRes))
    }

    private data class UploadedPhoto(
        val fileId: String,
        val imageUrl: String
    )
}
