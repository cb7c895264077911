/*
 * Wraps one QYUploadManager per upload: initImageUploader or initVideoUploader builds and stores
 * it, after which addImage or cancel drives it. The companion passes on the process-wide
 * environment, login state and modules that BraraLiaManager supplies.
 */
package app.braralia

import android.content.Context
import app.config2.AppConfig
import com.velreren.qyuploader.QYUploadManager
import upload3.EnvInfo
import upload3.ModuleInfo
import upload3.PendingFeed

class QyUploader {
    private var uploader: QYUploadManager? = null
    private var isVideo = false

    companion object Config {
        fun initEnv(envInfo: EnvInfo, isLogin: Boolean) {
            QYUploadManager.setEnvInfo(envInfo)
            AppConfig.setLoggedInState(isLogin)
        }

        fun registerModule(appKey: String, moduleInfo: ModuleInfo) {
            QYUploadManager.registerModule(appKey, moduleInfo)
        }
    }

    fun initImageUploader(
        uploadAppKey: String,
        callback: UploadRequest
    ): Boolean {
        val builder = QYUploadManager.TokenBuilder()
            .appKey(uploadAppKey)
            .callback(callback)
        // A null build returns false and leaves any earlier manager in place.
        val mgr = builder.build() ?: return false
        uploader = mgr
        return true
    }

    fun initVideoUploader(
        context: Context,
        uploadAppKey: String,
        pendingUploadFeed: PendingFeed = PendingFeed(),
        pendingUploadVideoPath: String,
        token: String?,
        fallback: String?,
        fallbackToken: String?,
        callback: UploadRequest
    ): Boolean {
        val builder = QYUploadManager.Builder(context)
            .appKey(uploadAppKey)
            .feed(pendingUploadFeed)
            .videoPath(pendingUploadVideoPath)
            .callback(callback)
        // An empty token is not set. The fallback pair is applied only when both parts are
        // non-blank, so one without the other is dropped.
        if (!token.isNullOrEmpty()) {
            builder.setToken(token)
        }
        if (!fallback.isNullOrBlank() && !fallbackToken.isNullOrBlank()) {
            builder.setSecurityFallback(fallback, fallbackToken)
        }
        val mgr = builder.build() ?: return false
        this.uploader = mgr
        return true
    }

    /**
     * Does nothing when no manager was built.
     */
    fun addImage(imagePath: String) {
        if (!isVideo) {
            uploader?.uploadImage(imagePath)
        }
    }

    fun cancel() {
        if (!isVideo) {
            uploader?.start()
        } else {
            uploader?.cancel()
        }
    }
}
