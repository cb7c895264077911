/*
 * Base class for one file upload. configure copies business, channel, feed, path and token from
 * UploadParams. Subclasses supply start and two upload paths, standard and bifrost, and
 * finishUpload picks between them by channel. The shared helpers check the local file, build
 * object keys, send the finish info with up to three attempts, post user metadata without failing
 * the upload, and report each slice result to UploadDispatcher and then to the listener. configure
 * must run first, because the helpers use business and pendingFeed with !!.
 */
package com.velreren.qyuploader.common

import android.content.Context
import com.velreren.qyuploader.UploadListener
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.api.UploadApi2
import com.velreren.qyuploader.api.UploadDispatcher
import com.velreren.qyuploader.util.FileUtils
import logging.Logger
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.BraraLiaFinishResponse
import com.velreren.qyuploader.net.model.PartInfo
import com.velreren.qyuploader.net.model.UserMetaParam
import com.velreren.qyuploader.net.param.ApiError
import com.velreren.qyuploader.net.param.ApiFailure
import com.velreren.qyuploader.net.param.ApiSuccess
import java.io.File

internal abstract class QYBaseUploader(context: Context) {

    /**
     * 传入参数
     */
    var business: String? = null
        private set
    var channel: String? = null
        private set
    var pendingFeed: PendingFeed? = null
        private set
    var filePath: String? = null
        private set
    /**
     * Unlike the fields above, it has a public setter and configure leaves it at 0, so whoever
     * drives the upload must assign it.
     */
    var fileSize: Long = 0
    var token: String? = null
        private set
    /**
     * Optional: every notification here goes through ?., so with no listener set, errors and
     * results are dropped without notice.
     */
    var callback: UploadListener? = null

    /**
     * 上传信息
     */
    var partInfos: List<PartInfo>? = null
    protected var partOffset: Long = 0
    protected var partNumber: Int = 0
    protected var braraLiaFinishInfo: BraraLiaFinishInfo? = null

    /**
     * A missing feed throws, because it means setup was skipped. A missing file is logged and sent
     * to the listener as error code 1, and false tells the caller to stop.
     */
    protected fun isVideoFileValid(): Boolean {
        if (pendingFeed == null) {
            throw IllegalArgumentException("Pending upload feed not set")
        }
        if (!FileUtils.exists(filePath)) {
            Logger.error(business!!, TAG, "video file does not exist")
            callback?.onError(
                1,
                "video file does not exist"
            )
            return false
        }
        return true
    }

    /**
     * 封面 key 的转换，在 key 前面加上 sc/
     *
     * @receiver key
     * @return sc/+key
     */
    protected fun String.staticCoverObjectKey(): String = "sc/$this"

    /**
     * 封面路径的转换，取文件名并在前面加上 "/"
     *
     * @receiver 封面路径后缀
     * @return /+filename
     */
    protected fun String.coverObjectNameSuffix(): String {
        // Example: "/data/v/cover.jpg" gives "/cover.jpg". A string with no separator is kept
        // whole and only gains the leading slash.
        return "/${this.substringAfterLast(File.separator)}"
    }

    /**
     * 提交混合云上传结束的信息
     * 失败重试 3 次
     *
     * @return 服务端返回的结果，失败时为 null
     */
    @Throws(Exception::class)
    protected fun finishBraraLiaUpload(braraLiaFinishInfo: BraraLiaFinishInfo): BraraLiaFinishResponse? {
        // Three attempts in total, one right after another with no delay. ApiFailure and ApiError
        // are both simply retried, and only ApiSuccess ends the loop early with its data.
        // Exceptions thrown by the call are not caught and leave the loop at once.
        var retryCount = 3
        while (retryCount > 0) {
            // The parameter is sent, not the braraLiaFinishInfo field, and the feed must already
            // have a standardId or !! throws.
            val ret = UploadApi2.finishBraraLia(
                business!!, pendingFeed!!.standardId!!, braraLiaFinishInfo
            )
            when (ret) {
                is ApiSuccess -> {
                    return ret.data
                }
                is ApiFailure -> {
                }
                is ApiError -> {
                }
            }
            --retryCount
        }
        // Reached only after three results that were not ApiSuccess.
        return null
    }

    /**
     * 上传用户元数据，上传失败不影响整体上传流程
     */
    protected fun uploadUserMetadata() {
        // Read outside the try, so a missing feed throws to the caller instead of being logged.
        val pendingFeed = this.pendingFeed!!
        // Decided by the feed's own channel, not by the channel field that finishUpload checks. A
        // missing id becomes an empty string rather than an error.
        val feedId = if (pendingFeed.channel == "bifrost") {
            pendingFeed.bifrostId ?: ""
        } else {
            pendingFeed.standardId ?: ""
        }
        // Everything from here, including a null appContext, is caught and only logged, so a
        // metadata problem never stops the upload.
        try {
            val param = UserMetaParam(
                feedId, EnvironmentInfo.sdkVersion, EnvironmentInfo.appVersion,
                pendingFeed.title, pendingFeed.city, pendingFeed.latitude, pendingFeed.longitude,
                EnvironmentInfo.appContext!!.resources.configuration.locale.displayLanguage
            )
            // The outcome is only logged. Nothing is returned to the caller and nothing is
            // retried.
            when (UploadApi2.postUserMetadata(business!!, param)) {
                is ApiSuccess -> {
                    Logger.info(business!!, TAG, "upload user metadata success")
                    return
                }
                is ApiFailure -> {
                    Logger.info(business!!, TAG, "upload user metadata fail")
                    return
                }
                is ApiError -> {
                    Logger.info(business!!, TAG, "upload user metadata error")
                    return
                }
                else -> {
                    return
                }
            }
        } catch (e: Exception) {
            Logger.error(business!!, TAG, "upload user metadata exception: " + e.localizedMessage)
        }
    }

    /**
     * 上报上传结果
     *
     * @param business 业务方
     * @param pendingFeed 用户输入数据
     * @param scheme 切分后的类型
     * @param isSuccess 上传是否成功
     * @param filePath 切包文件本地路径
     * @param fileSize 切包文件大小
     * @param partNumber 切包编号
     * @param extra 切包extra
     * @param md5 切包md5
     */
    protected fun reportUploadResult(
        business: String, pendingFeed: PendingFeed, scheme: Int, isSuccess: Boolean, filePath: String?,
        fileSize: Long, partNumber: Int, extra: String?, md5: String?
    ) {
        // scheme chooses the dispatcher call. The success variant leaves out extra and the failure
        // variant adds it, and schemes 0 and 2 also send md5. Any other scheme skips the
        // dispatcher but still notifies the listener.
        when (scheme) {
            0 -> {
                if (isSuccess) {
                    // The second argument is 0 for the bifrost channel and 1 otherwise, taken from
                    // the channel field rather than from the feed.
                    UploadDispatcher.uploadSliceMd5(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, md5
                    )
                } else {
                    UploadDispatcher.uploadSliceExtraMd5(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, extra, md5
                    )
                }
            }
            1 -> {
                if (isSuccess) {
                    UploadDispatcher.uploadSlice(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber
                    )
                } else {
                    UploadDispatcher.uploadSliceExtra(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, extra
                    )
                }
            }
            2 -> {
                if (isSuccess) {
                    UploadDispatcher.uploadSliceWithMd5(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, md5
                    )
                } else {
                    UploadDispatcher.uploadSliceWithExtraMd5(
                        business, if (channel == "bifrost") 0 else 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, extra, md5
                    )
                }
            }
            // Unlike the other schemes, this one always passes 1, whatever the channel.
            3 -> {
                if (isSuccess) {
                    UploadDispatcher.uploadSliceBasic(
                        business, 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber
                    )
                } else {
                    UploadDispatcher.uploadSliceWithExtra(
                        business, 1, pendingFeed.meta,
                        File(filePath), fileSize, partNumber, extra
                    )
                }
            }
        }
        // Runs after the dispatcher call for every scheme, so the listener receives the same
        // values that were dispatched.
        this.callback?.onResult(
            pendingFeed, scheme, isSuccess, filePath, fileSize, partNumber, extra, md5
        )
    }

    /**
     * Runs the path for the channel set by configure, and anything other than "bifrost" takes the
     * standard path. The file leaves EnvironmentInfo.uploadingFiles only if that path returns
     * normally, so an exception keeps it registered.
     */
    @Throws(Exception::class)
    fun finishUpload() {
        if (channel =="bifrost") {
            uploadViaBifrost()
        } else {
            uploadViaStandard()
        }
        EnvironmentInfo.uploadingFiles.remove(filePath!!)
    }

    protected abstract fun uploadViaStandard()

    protected abstract fun uploadViaBifrost()

    /**
     * The fields are assigned before checkParams runs, so if the check throws they keep the
     * rejected values. fileSize and callback are not touched here.
     */
    fun configure(business: String, params: UploadParams) {
        this.business = business
        this.channel = params.channel
        this.pendingFeed = params.pendingFeed
        this.filePath = params.filePath
        this.token = params.token
        params.checkParams()
    }

    abstract fun start()

    companion object {
        private const val TAG = "QYBaseUploader"
    }
}
