/*
 * Runs a video publish as a chain of asynchronous steps: preparation in a background job, a video
 * upload through MusesPublishManager, a token request, a cover upload and finally a JSON publish
 * request. Each listener and response callback posts its next step through mainHandler, so the
 * chain's later steps and the UploadCallback calls run on the main thread. callback and uploadId
 * are shared object state, so a new uploadVideo call replaces the previous listener. Any failing
 * step ends the chain with onFailed.
 */
package app.ugc.publish2

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import app.program.AuthorizeUrlBuilder
import app.program.TokenParser
import lanmetra.RequestParams
import com.iqiyi.muses.publish.MusesPublishManager
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import logging.DebugLog
import digest.Md5Util
import org.json.JSONObject
import org.velreren.basecore.jobquequ.JobScheduler2
import app.upload3.VideoUploadInfo
import uploadstate.clearUploadState
import app.util6.UploadDataStore
import app.url2.UrlParamBuilder
import java.io.File

/**
 * 视频上传助手
 * 
 * 简化视频上传流程的工具类：
 * 1. 调用 MusesPublishManager 上传视频文件
 * 2. 自动获取访问凭证
 * 3. 上传视频封面(需用户提供)
 * 4. 发布创作信息(需初始化work数据)
 * 5. 返回结果给宿主
 * 
 * 使用简单，只需传入视频信息和回调即可
 */
object VideoUploadHelper {
    
    /**
     * 上传回调接口
     */
    interface UploadCallback {
        /**
         * 上传进度回调
         * @param progress 上传进度
         */
        fun onProgress(progress: Int)
        
        /**
         * 上传成功回调
         */
        fun onSuccess()
        
        /**
         * 上传失败回调
         */
        fun onFailed()
    }
    
    /**
     * Handler bound to the main looper; every listener and response callback in the chain posts
     * through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 上传视频
     * 
     * @param entity 视频上传实体信息
     * @param coverPath 封面本地路径
     * @param company 请求标识
     * @param callback 上传结果回调
     */
    @JvmStatic
    fun uploadVideo(
        entity: VideoUploadInfo,
        coverPath:String?,
        company: Int,
        callback: UploadCallback
    ) {
        // The callback is stored before any work starts, so failures posted from the background
        // job can reach it; a second call overwrites it, and the first caller then receives no
        // further notifications.
        this.callback = callback
        val tempEntity = entity
        val title = tempEntity.title
        val workParams = tempEntity.bizParam
        val tempCompany = company
        // Upload state and the UploadDataStore entity are reset on the calling thread, before the
        // background job is queued.
        clearUploadState()
        UploadDataStore.getInstance().resetAndFinishEntity()
        // Preparation reads files and metadata, so it runs as a JobScheduler2 job. The tag joins a
        // fixed prefix with this object's hash, which gives every call the same tag.
        JobScheduler2.submit(
            Runnable {
                prepareAndUpload(workParams, title, tempEntity,coverPath, tempCompany)
            },
            "ovenUpload" + VideoUploadHelper.hashCode()
        )

    }


    /**
     * 准备上传参数并开始上传
     */
    private fun prepareAndUpload(
        workParamJson: String,
        title: String,
        entity: VideoUploadInfo,
        coverPath: String?,
        company: Int
    ) {
        // Any exception from JSON parsing, metadata reading, cover checks or starting the upload
        // is caught below and reported as a failure on the main thread.
        try {
            val workParams = JSONObject(workParamJson)
            val workType = workParams.getInt("workType")
            // When workType is 1, the id is read from subjectId and sent as subject_id; for any
            // other value it is read from club_aid and sent as a_id. optString does not throw on a
            // missing key, whereas getInt throws when workType or uploadStatement is missing.
            val aIdKey = if (workType == 1) "subject_id" else "a_id"
            val aId = workParams.optString(if (workType == 1) "subjectId" else "club_aid")
            val uploadStatement = workParams.getInt("uploadStatement")

            val workJson = JSONObject()
                .put("workType", workType)
                .put(aIdKey, aId)
                .put("title", title)
                .put("uploadStatement", uploadStatement)

            var durationSeconds = 0
            with(MediaMetadataRetriever()) {
                try {
                    setDataSource(entity.videoPath)
                    // Duration metadata is in milliseconds. A missing value throws through !!, and
                    // a negative or oversized one fails require. Division truncates, so 61500 ms
                    // becomes 61 seconds.
                    durationSeconds = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                        .toLong()
                        .also { durationMs ->
                            require(durationMs >= 0 && durationMs / 1000 <= Int.MAX_VALUE)
                        }.let { (it / 1000).toInt() }
                } finally {
                    // release runs in finally, so the retriever is freed even when reading the
                    // source fails.
                    release()
                }
            }
            // A null or blank cover path aborts preparation before any file access.
            require(!coverPath.isNullOrBlank())

            val coverFile = File(coverPath)
            val coverWidth: Int
            val coverHeight: Int
            val coverExtension: String

            with(BitmapFactory.Options()) {
                // Only the bounds are decoded, so no pixels are loaded; outWidth, outHeight and
                // outMimeType are filled in, and an unreadable file leaves the size non-positive,
                // which fails the require.
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(coverPath, this)
                require(outWidth > 0 && outHeight > 0)
                coverWidth = outWidth
                coverHeight = outHeight
                // Only JPEG and PNG covers are accepted; the mapped extension is sent as
                // file_type.
                coverExtension = when (outMimeType) {
                    "image/jpeg" -> "jpg"
                    "image/png" -> "png"
                    else -> throw IllegalArgumentException("Unsupported cover format")
                }
            }

            val coverJson = JSONObject()
                .put("width", coverWidth)
                .put("height", coverHeight)

            // The whole cover file is read into memory, and an empty file fails require.
            val coverBuffer = coverFile.readBytes()
                .also { require(it.isNotEmpty()) }

            // These are the form fields for the cover upload. The bytes are keyed by the file name
            // and hashed by Md5Util over their full length; access_token is added later in
            // uploadWithToken, once the token has arrived.
            val uploadMap = hashMapOf<String, Any>(
                coverFile.name to coverBuffer,
                "file_md5" to Md5Util.md5(coverBuffer, coverBuffer.size),
                "file_type" to coverExtension,
                "share_type" to "external",
                "business_type" to "image",
                "wsm_switch" to "open"
            )

            // startTime is taken just before the upload starts and is sent later as
            // uploadStartTime.
            val startTime = System.currentTimeMillis()
            // The handle returned by upload is kept in uploadId. Progress and results arrive
            // through UploadListener, which carries everything the later steps need.
            uploadId = MusesPublishManager.getInstance().upload(
                true,
                entity,
                UploadListener(startTime,durationSeconds, coverJson, workJson, workParams, company, uploadMap)
            )
        } catch (e: Exception) {
            // Only the exception's class name is logged.
            DebugLog.logParts("OvenUploadHelper", "Video upload preparation failed: ", e::class.java.simpleName)
            mainHandler.post { notifyFailed() }
        }
    }

    /**
     * 上传监听器
     */
    private class UploadListener(
        private val startTime:Long,
        private val duration:Int,
        private val cover:JSONObject,
        private val work:JSONObject,
        private val ext:JSONObject,
        private val company: Int,
        private val map: HashMap<String, Any>
    ) : MusesPublishManager.PublishListener {

        /**
         * The end time is taken when the listener fires, before the post, so time spent waiting
         * for the main thread is not counted.
         */
        override fun onPrepared(params: MusesPublishManager.PublishParams?) {
            val endTime = System.currentTimeMillis()
            mainHandler.post {
                handleUploadComplete(params,startTime,endTime,duration,cover,work,ext,company,map)
            }
        }


        override fun onProgress(progress: Int) {
            // 在主线程中上报进度
            mainHandler.post { notifyProgress(progress) }
        }

        override fun onError(category: MusesPublishManager.UploadCategory?, errorCode: Int, description: String?) {
            // 在主线程中上报错误
            mainHandler.post { notifyFailed() }
        }

        /**
         * onComplete does nothing; the chain continues only from onPrepared.
         */
        override fun onComplete(first: String?, second: String?) {}
    }

    /**
     * 处理视频上传完成
     */
    private fun handleUploadComplete(
        params: MusesPublishManager.PublishParams?,
        startTime: Long,
        endTime: Long,
        duration: Int,
        cover: JSONObject,
        work: JSONObject,
        ext: JSONObject,
        company: Int,
        map: HashMap<String, Any>
    ) {
        // A video id is used only when params is non-null, its width equals 1 and its videoId is
        // non-blank. Otherwise the caller gets onFailed and no token request is made.
        val videoId = params?.let { if (it.width == 1) it.videoId else null }
            ?.takeIf { it.isNotBlank() }

        if (videoId == null) {
            callback?.onFailed()
            return
        }

        val videoJson = JSONObject()
            .put("fileId", videoId)
            .put("uploadStartTime", startTime)
            .put("uploadEndTime", endTime)
            .put("duration", duration)

        // This body goes to the publish step. cover holds only width and height at this point and
        // gains httpOuterUrl and httpInnerUrl after the cover upload; ext is the whole parsed
        // bizParam object.
        val body = JSONObject()
            .put("video", videoJson)
            .put("cover", cover)
            .put("work", work)
            .put("ext", ext)

        sendUgcUpload(company, map, body)
    }

    /**
     * 请求UGC上传凭证
     */
    private fun sendUgcUpload(company: Int, map: HashMap<String, Any>, body: JSONObject) {
        // The token is requested with an AuthorizeUrlBuilder and parsed by TokenParser.
        // CoverUploadCallback receives the parsed string and carries the form map and body
        // forward.
        CartoonRequestManager.getInstance().sendWithParser(
            company,
            AuthorizeUrlBuilder(),
            CoverUploadCallback(map, company, body),
            TokenParser(),
            "sv_ugc"
        )
    }

    /**
     * 凭证请求回调，成功后上传封面
     */
    private class CoverUploadCallback(
        private val map: MutableMap<String, Any>,
        private val company: Int,
        private val body: JSONObject
    ) : ResponseCallback<String> {

        override fun onSuccess(status: Int, response: String?) {
            // 在主线程中处理token
            mainHandler.post { uploadWithToken(response, map, company, body) }
        }

        override fun onFail(status: Int, extra: Any?) {
            // 在主线程中上报失败
            mainHandler.post { notifyFailed() }
        }

        /**
         * 使用token上传封面
         */
        private fun uploadWithToken(
            token: String?,
            map: MutableMap<String, Any>,
            company: Int,
            body: JSONObject
        ) {
            // A null or blank token stops the chain with a failure.
            if (token.isNullOrBlank()) {
                notifyFailed()
                return
            }

            // The token is written into the same form map built during preparation, and that map
            // is then sent as the octet-stream request body.
            map["access_token"] = token
            val params = RequestParams<Any>().apply {
                setUrl("https://secupload.kids-video.example/common_upload")
                setMethod(2)
                setContentType("application/octet-stream")
                setBodyMap(map)
                disableAutoAddParams()
            }

            // The response is judged by its code field; JsonResultCallback turns it into a success
            // or error resource before handleCoverUpload runs on the main thread.
            sendRequest(company, params, "code") { resp -> handleCoverUpload(body, company, resp) }
        }

        /**
         * 处理封面上传响应
         */
        private fun handleCoverUpload(
            body: JSONObject,
            company: Int,
            resp: ApiResource<JSONObject>
        ) {
            val dataObj = resp.data?.optJSONObject("data")
            val outer = dataObj?.optString("share_url").orEmpty()
            val inner = dataObj?.optString("httpInnerUrl").orEmpty()

            // share_url and httpInnerUrl must both be non-blank. share_url is stored as
            // httpOuterUrl in the cover object held inside body, which publishWork then
            // serializes.
            if (resp.status == Status.SUCCESS && outer.isNotBlank() && inner.isNotBlank()) {
                body.getJSONObject("cover")
                    .put("httpOuterUrl", outer)
                    .put("httpInnerUrl", inner)
                publishWork(company, body)
            } else {
                notifyFailed()
            }
        }
    }

    /**
     * 发布创作信息
     */
    private fun publishWork(company: Int, payload: JSONObject) {
        // UrlParamBuilder appends its default query parameters to the publish URL before the URL
        // is set on the request.
        val url = StringBuffer("https://api.kids-video.example/").apply {
            append("cartoon_video_publish/video/publish")
            UrlParamBuilder.appendDefaultParams(this)
        }
        val params = RequestParams<Any>().apply {
            setUrl(url.toString())
            setMethod(2)
            setContentType("application/json")
            setBody(payload.toString())
            disableAutoAddParams()
        }

        // The publish response is judged by its resultCode field rather than by code.
        sendRequest(company, params, "resultCode") { resp -> handlePublishResult(resp) }
    }

    /**
     * 处理发布结果
     */
    private fun handlePublishResult(resp: ApiResource<*>) {
        // 在主线程中回调
        if (resp.status == Status.SUCCESS) {
            callback?.onSuccess()
        } else {
            callback?.onFailed()
        }
    }

    /**
     * 通用请求发送方法
     */
    private fun sendRequest(
        company: Int,
        params: RequestParams<Any>,
        key: String,
        result: (ApiResource<JSONObject>) -> Unit
    ) {
        CartoonRequestManager.getInstance()
            .send(company, params, JsonResultCallback(key, result))
    }

    /**
     * 响应回调
     */
    private class JsonResultCallback(
        private val key: String,
        private val result: (ApiResource<JSONObject>) -> Unit
    ) : ResponseCallback<String> {

        /**
         * Success means the value under key equals the literal compared below. A null or non-JSON
         * body throws inside try and becomes an error carrying the HTTP status as its code.
         */
        override fun onSuccess(status: Int, data: String?) {
            val resource = try {
                val json = JSONObject(data.orEmpty())
                val code = json.optString(key)
                if (code == "A00000") {
                    ApiResource.Companion.ofSuccess(json, code)
                } else {
                    ApiResource.Companion.ofError(code, "Video publish request failed")
                }
            } catch (_: Exception) {
                ApiResource.Companion.ofError(status.toString(), "Invalid video publish response")
            }
            // 在主线程中回调结果
            mainHandler.post { deliverResult(resource) }
        }

        override fun onFail(status: Int, error: Any?) {
            // 在主线程中上报失败
            mainHandler.post { reportFailure(status) }
        }

        private fun deliverResult(r: ApiResource<JSONObject>) = result(r)

        private fun reportFailure(status: Int) {
            // Network failures reach the same result function as an error resource, so each step's
            // handler decides how to fail.
            result(ApiResource.Companion.ofError(status.toString(), "Video publish network failure"))
        }
    }

    /**
     * 主线程通知：进度
     */
    private fun notifyProgress(progress: Int) {
        // If callback is null, whether never set or cleared by clearCallback, the notification is
        // dropped.
        callback?.onProgress(progress)
    }

    /**
     * 主线程通知：失败
     */
    private fun notifyFailed() {
        callback?.onFailed()
    }

    
    // 当前的上传回调
    var callback: UploadCallback? = null
        /**
         * Only this object assigns callback: uploadVideo sets it and clearCallback nulls it.
         */
        private set

    // 当前的上传ID
    private var uploadId: String = ""

    /**
     * 清除回调引用
     */
    fun clearCallback() {
        // Once cleared, any later results from an upload still in progress are dropped, since
        // every notification goes through callback with a safe call.
        callback = null
    }
}
