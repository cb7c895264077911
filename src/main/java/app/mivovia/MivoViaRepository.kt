/*
 * Turns calls for the AI video endpoints into HTTP requests and converts the JSON replies into
 * Resource values handed to a callback. Each public method checks or assembles key/value pairs,
 * then buildRequestParams turns them into a RequestParams. For GET the pairs go into the query
 * string; for POST they become form pairs, plus an optional JSON body. sendTypedRequest or
 * sendStatusRequest then submits the request under requestTag with one of the two private callback
 * classes, which parse the reply envelope, compare its code with CODE_SUCCESS and report either
 * data or an error code and message. requestTag is the only state shared by all calls, so
 * cancelRequests uses the same key every send used.
 */
package app.mivovia

import logging.Logger2
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.mivovia.model.MivoViaApiResponse
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftListData
import com.velreren.video.child.elrenia.mivovia.model.MivoViaDraftSummary
import com.velreren.video.child.elrenia.mivovia.model.MivoViaGenerateRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaGenerateResponse
import com.velreren.video.child.elrenia.mivovia.model.MivoViaJobInfoEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaLimitCount
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPublishRequest
import com.velreren.video.child.elrenia.mivovia.model.MivoViaPublishResponse
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateInfoEntity
import com.velreren.video.child.elrenia.mivovia.model.MivoViaTemplateListData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import org.apache.http.message.BasicNameValuePair
import java.lang.reflect.Type
import java.net.URLEncoder

// Repository layer for the AI video creation flow. Each call wraps one remote use case,
// uses CartoonRequestManager as the network entry, and reports results as Resource.
class MivoViaRepository(
    private val requestTag: Int
) {

    /**
     * Generates a video task from template/image inputs.
     * Endpoint: activity/club/ai/video/generate
     */
    fun generateVideo(
        requestBody: MivoViaGenerateRequest,
        callback: (Resource<MivoViaGenerateResponse>) -> Unit
    ) {
        // The whole request object is serialized with Gson into the JSON body and no form or query
        // pairs are passed, so every field travels in the body; Gson by default leaves out null
        // fields.
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_GENERATE,
            isPost = true,
            postBody = Gson().toJson(requestBody)
        )
        // The anonymous TypeToken subclass keeps the full generic type, including the data class,
        // at runtime; TypedResponseCallback needs it because T is erased by then.
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaGenerateResponse>>() {}.type,
            callback = callback
        )
    }

    /**
     * Queries available template list with page and keyword filters.
     * Endpoint: activity/club/ai/video/template/list
     */
    fun listTemplates(
        page: Int,
        pageSize: Int,
        keyword: String?,
        callback: (Resource<MivoViaTemplateListData>) -> Unit
    ) {
        // The paging and keyword pairs come from MivoViaRequestParams; since isPost is left false,
        // they end up URL-encoded in the query string.
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_TEMPLATE_LIST,
            params = MivoViaRequestParams.templateListParams(page, pageSize, keyword)
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaTemplateListData>>() {}.type,
            callback = callback
        )
    }

    /**
     * Queries template info for the given template.
     * Endpoint: activity/club/ai/video/template/info
     */
    fun getTemplateInfo(
        template: MivoViaTemplateEntity,
        callback: (Resource<MivoViaTemplateInfoEntity>) -> Unit
    ) {
        // Both fields must be non-blank; otherwise the callback runs synchronously, before this
        // method returns, with the local error code and nothing is sent.
        if (template.templateId.isBlank() || template.createType.isBlank()) {
            callback(Resource.ofError("LOCAL_PARAMETER_ERROR", "模板信息不完整"))
            return
        }

        // A list of pairs rather than a map keeps insertion order, which is the order the items
        // appear in the query string: templateId, createType, then the optional ones.
        val params = mutableListOf<Pair<String, String>>()
        params += "templateId" to template.templateId
        params += "createType" to template.createType
        // Optional fields are sent only when non-null, e.g. videoStyle 3 with sourceId null yields
        // templateId, createType and videoStyle=3, with no sourceId item.
        template.videoStyle?.let { params += "videoStyle" to it.toString() }
        template.sourceId?.let { params += "sourceId" to it.toString() }

        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_TEMPLATE_INFO,
            params = params
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaTemplateInfoEntity>>() {}.type,
            callback = callback
        )
    }

    /**
     * Queries current user draft generation count summary.
     * Endpoint: activity/club/ai/video/draft/summary
     */
    fun getDraftSummary(callback: (Resource<MivoViaDraftSummary>) -> Unit) {
        // No call-specific parameters, so the URL holds only the path and whatever
        // appendDefaultParams adds; getLimitCount below works the same way.
        val requestParams = buildRequestParams(path = PATH_AI_VIDEO_DRAFT_SUMMARY)
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaDraftSummary>>() {}.type,
            callback = callback
        )
    }

    /**
     * Queries paged draft list, optionally after a cursor.
     * Endpoint: activity/club/ai/video/draft/list
     */
    fun listDrafts(
        lastId: String?,
        pageSize: Int,
        callback: (Resource<MivoViaDraftListData>) -> Unit
    ) {
        val params = mutableListOf<Pair<String, String>>()
        // Values below one are raised to one: pageSize 0 or -5 sends pageSize=1.
        params += "pageSize" to pageSize.coerceAtLeast(1).toString()
        // Null and empty cursors are both left out, so they produce the same URL; a non-empty
        // lastId such as "123" adds lastId=123 after pageSize.
        lastId?.takeIf { it.isNotEmpty() }?.let { params += "lastId" to it }

        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_DRAFT_LIST,
            params = params
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaDraftListData>>() {}.type,
            callback = callback
        )
    }

    /**
     * Queries quota information.
     * Endpoint: activity/club/ai/video/limit/count
     */
    fun getLimitCount(callback: (Resource<MivoViaLimitCount>) -> Unit) {
        val requestParams = buildRequestParams(path = PATH_AI_VIDEO_LIMIT_COUNT)
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaLimitCount>>() {}.type,
            callback = callback
        )
    }

    /**
     * Reads detail info of a generated AI video task.
     * Endpoint: activity/club/ai/video/job/info
     */
    fun getJobInfo(
        id: String,
        callback: (Resource<MivoViaJobInfoEntity>) -> Unit
    ) {
        // Same local guard as getTemplateInfo: a blank id, including whitespace only, is reported
        // through the callback without sending anything.
        if (id.isBlank()) {
            callback(Resource.ofError("LOCAL_PARAMETER_ERROR", "任务信息不完整"))
            return
        }

        // As a GET, this single pair becomes &id= followed by the encoded id in the URL.
        val params = listOf("id" to id)
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_JOB_INFO,
            params = params
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaJobInfoEntity>>() {}.type,
            callback = callback
        )
    }

    /**
     * Publishes a generated video.
     * Endpoint: activity/club/ai/video/publish
     */
    fun publishVideo(
        requestBody: MivoViaPublishRequest,
        callback: (Resource<MivoViaPublishResponse>) -> Unit
    ) {
        // Same shape as generateVideo: a POST whose only payload is the Gson JSON body, with no
        // form pairs.
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_PUBLISH,
            isPost = true,
            postBody = Gson().toJson(requestBody)
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<MivoViaPublishResponse>>() {}.type,
            callback = callback
        )
    }

    /**
     * Stops a running AI video job.
     * Endpoint: activity/club/ai/video/job/stop
     */
    fun stopJob(
        id: String,
        callback: (Resource<Boolean>) -> Unit
    ) {
        if (id.isBlank()) {
            callback(Resource.ofError("LOCAL_PARAMETER_ERROR", "任务信息不完整"))
            return
        }

        // Unlike the other POST calls with a body, the id goes as a form pair and there is no JSON
        // body.
        val params = listOf("id" to id)
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_JOB_STOP,
            params = params,
            isPost = true
        )
        // The reply is read by StatusResponseCallback, which looks only at the envelope code and
        // reports true on success, ignoring any data.
        sendStatusRequest(
            requestParams = requestParams,
            operationName = "stopJob",
            callback = callback
        )
    }

    /**
     * Deletes one draft.
     * Endpoint: activity/club/ai/video/delete
     */
    fun deleteDraft(
        id: String,
        callback: (Resource<List<String>>) -> Unit
    ) {
        // A blank id is reported through the callback here, while deleteDrafts below throws for
        // bad input instead.
        if (id.isBlank()) {
            callback(Resource.ofError("LOCAL_PARAMETER_ERROR", "任务信息不完整"))
            return
        }

        // The single id is sent under the key id, whereas deleteDrafts repeats the key ids; both
        // go to the same delete path.
        val params = listOf("id" to id)
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_DELETE,
            params = params,
            isPost = true
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<List<String>>>() {}.type,
            callback = callback
        )
    }

    /**
     * Deletes multiple drafts in one request.
     * Endpoint: activity/club/ai/video/delete
     */
    fun deleteDrafts(
        ids: List<String>,
        callback: (Resource<List<String>>) -> Unit
    ) {
        // Checked before any request: an empty list, or one whose entries are all empty, throws
        // IllegalArgumentException to the caller instead of reaching the callback.
        require(ids.isNotEmpty()) { "deleteDrafts: ids must not be empty" }
        // Empty strings are dropped, but whitespace-only ones pass, because isNotEmpty is used
        // here rather than isBlank.
        val validIds = ids.filter { it.isNotEmpty() }
        require(validIds.isNotEmpty()) { "deleteDrafts: ids must contain a non-empty value" }

        // One pair per id with the same key repeated, e.g. ["a", "", "b"] becomes ids=a and ids=b
        // as two form pairs.
        val params = validIds.map { "ids" to it }
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_DELETE,
            params = params,
            isPost = true
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<List<String>>>() {}.type,
            callback = callback
        )
    }

    /**
     * Deletes all drafts of current user.
     * Endpoint: activity/club/ai/video/delete
     */
    fun deleteAllDrafts(callback: (Resource<List<String>>) -> Unit) {
        // The pairs that select every draft come from MivoViaRequestParams; the path and reply
        // type match the single and batch deletes.
        val requestParams = buildRequestParams(
            path = PATH_AI_VIDEO_DELETE,
            params = MivoViaRequestParams.deleteAllParams(),
            isPost = true
        )
        sendTypedRequest(
            requestParams = requestParams,
            type = object : TypeToken<MivoViaApiResponse<List<String>>>() {}.type,
            callback = callback
        )
    }

    /** Cancels all in-flight AI video requests for current repository tag. */
    fun cancelRequests() {
        // Every send in this class passes requestTag as its key, so this uses that same key to
        // cancel them.
        CartoonRequestManager.getInstance().cancelByKey(requestTag)
    }

    // Builds GET/POST request params with query or form items and an optional JSON body.
    private fun buildRequestParams(
        path: String,
        params: List<Pair<String, String>> = emptyList(),
        isPost: Boolean = false,
        postBody: String? = null
    ): RequestParams<Any> {
        val requestParams = RequestParams<Any>()
        // The URL starts as base plus path, then appendDefaultParams adds shared parameters to the
        // same buffer before any call-specific items.
        val urlBuilder = StringBuffer(BASE_URL).append(path)
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        // For POST, the parameters stay out of the URL and are set on requestParams.params as
        // name/value pairs.
        if (isPost) {
            requestParams.url = urlBuilder.toString()
            // 2 selects POST
            requestParams.method = 2
            requestParams.params = params.map { (key, value) ->
                BasicNameValuePair(key, value)
            }
            // The JSON content type and body are set only for a non-blank body, so stopJob and the
            // deletes send form pairs alone, while generateVideo and publishVideo send JSON.
            if (!postBody.isNullOrBlank()) {
                requestParams.contentType = CONTENT_TYPE_JSON
                requestParams.setBody(postBody)
            }
        } else {
            // For GET, params are appended to the URL; requestParams.params is not set in this
            // branch.
            appendQueryParams(urlBuilder, params)
            requestParams.url = urlBuilder.toString()
        }
        requestParams.disableAutoAddParams()
        return requestParams
    }

    // Appends encoded query items to the URL in the given order.
    private fun appendQueryParams(
        urlBuilder: StringBuffer,
        params: List<Pair<String, String>>
    ) {
        // Each item is prefixed with '&' and no '?' is added here, so the items follow straight
        // after whatever appendDefaultParams wrote. Keys and values are encoded separately, so an
        // '=' or '&' inside a value cannot split it.
        params.forEach { (key, value) ->
            urlBuilder.append(
                "&${urlEncode(key)}=${urlEncode(value)}"
            )
        }
    }

    /**
     * URLEncoder applies form encoding in UTF-8: a space becomes '+', and a keyword such as "a&b"
     * becomes "a%26b".
     */
    private fun urlEncode(value: String): String {
        return URLEncoder.encode(value, Charsets.UTF_8.name())
    }

    /**
     * Used only by stopJob; operationName serves only to label the log lines.
     */
    private fun sendStatusRequest(
        requestParams: RequestParams<Any>,
        operationName: String,
        callback: (Resource<Boolean>) -> Unit
    ) {
        CartoonRequestManager.getInstance().send(
            requestTag,
            requestParams,
            StatusResponseCallback(callback, operationName)
        )
    }

    /**
     * The Type must describe MivoViaApiResponse with a data type matching T; nothing checks this
     * at compile time, so a mismatch surfaces only when the caller uses the data.
     */
    private fun <T> sendTypedRequest(
        requestParams: RequestParams<Any>,
        type: Type,
        callback: (Resource<T>) -> Unit
    ) {
        CartoonRequestManager.getInstance().send(
            requestTag,
            requestParams,
            TypedResponseCallback(type, callback)
        )
    }

    /**
     * Reduces a reply to a Boolean: true on the success code, otherwise an error, and every
     * failure path is also logged.
     */
    private class StatusResponseCallback(
        private val callback: (Resource<Boolean>) -> Unit,
        private val operationName: String
    ) : ResponseCallback<String> {

        override fun onSuccess(responseCode: Int, body: String) {
            try {
                val response = Gson().fromJson<MivoViaApiResponse<Any?>>(
                    body,
                    object : TypeToken<MivoViaApiResponse<Any?>>() {}.type
                )
                // The code is a string compared with CODE_SUCCESS; data is not read on success.
                if (response.code == CODE_SUCCESS) {
                    callback(Resource.ofSuccess(true, response.code))
                    return
                }

                // A blank msg falls back to the text form of data, and to an empty string when
                // data is null as well.
                val message = response.msg.ifBlank { response.data?.toString().orEmpty() }
                Logger2.w(
                    LOG_TAG,
                    "$operationName biz error code=${response.code}, msg=$message"
                )
                // An empty business code is replaced by the HTTP response code, e.g. code "" with
                // HTTP 200 reports error code "200".
                callback(Resource.ofError(response.code.ifEmpty { responseCode.toString() }, message))
            } catch (e: Exception) {
                // Malformed JSON, or a body from which Gson builds no object so that reading
                // response.code throws, ends here and is reported with the HTTP code and a fixed
                // local message.
                Logger2.w(LOG_TAG, "$operationName parse failed: $e")
                callback(Resource.ofError(responseCode.toString(), "数据解析失败，请重试"))
            }
        }

        /**
         * Transport failures pass the manager's error code as text and the message's string form,
         * which is empty when the message is null.
         */
        override fun onFail(errorCode: Int, message: Any?) {
            Logger2.w(LOG_TAG, "$operationName request failed code=$errorCode, msg=$message")
            callback(Resource.ofError(errorCode.toString(), message?.toString().orEmpty()))
        }
    }

    /**
     * Delivers either non-null parsed data of type T or an error, so callers never receive a
     * success Resource with null data.
     */
    private class TypedResponseCallback<T>(
        private val type: Type,
        private val callback: (Resource<T>) -> Unit
    ) : ResponseCallback<String> {

        override fun onSuccess(responseCode: Int, body: String) {
            try {
                val wrapped = Gson().fromJson<MivoViaApiResponse<Any?>>(
                    body,
                    object : TypeToken<MivoViaApiResponse<Any?>>() {}.type
                )
                // The envelope is parsed first as MivoViaApiResponse<Any?> so that a business
                // error can be reported even when its data does not match the target type T. The
                // typed parse on the success path would fail in that case and hide the real code.
                if (wrapped.code != CODE_SUCCESS) {
                    // Same message and code fallbacks as StatusResponseCallback, but nothing is
                    // logged here.
                    val message = wrapped.msg.ifBlank { wrapped.data?.toString().orEmpty() }
                    callback(Resource.ofError(wrapped.code.ifEmpty { responseCode.toString() }, message))
                    return
                }

                // Second parse of the same body, now with the full generic type, so data is built
                // as the real class rather than as Gson's generic maps.
                val response = Gson().fromJson<MivoViaApiResponse<T>>(body, type)
                // The cast is unchecked because T is erased; the actual class of data depends only
                // on the type passed in.
                @Suppress("UNCHECKED_CAST")
                val data = response.data as T?
                if (data == null) {
                    // A success code with null or missing data is still reported as an error,
                    // carrying the success code and the local parse message.
                    callback(Resource.ofError(response.code, "数据解析失败，请重试"))
                } else {
                    callback(Resource.ofSuccess(data, response.code))
                }
            } catch (e: Exception) {
                // A Gson failure in either parse is reported with the HTTP response code, not the
                // business code.
                callback(Resource.ofError(responseCode.toString(), "数据解析失败，请重试"))
            }
        }

        /**
         * Unlike StatusResponseCallback, transport failures here are passed on without logging.
         */
        override fun onFail(errorCode: Int, message: Any?) {
            callback(Resource.ofError(errorCode.toString(), message?.toString().orEmpty()))
        }
    }

    /**
     * Paths are appended to BASE_URL with nothing in between, so BASE_URL keeps its trailing slash
     * and the paths start without one.
     */
    private companion object {
        const val BASE_URL = "https://kids-api.example/"
        const val PATH_AI_VIDEO_GENERATE = "activity/club/ai/video/generate"
        const val PATH_AI_VIDEO_TEMPLATE_LIST = "activity/club/ai/video/template/list"
        const val PATH_AI_VIDEO_TEMPLATE_INFO = "activity/club/ai/video/template/info"
        const val PATH_AI_VIDEO_DRAFT_SUMMARY = "activity/club/ai/video/draft/summary"
        const val PATH_AI_VIDEO_DRAFT_LIST = "activity/club/ai/video/draft/list"
        const val PATH_AI_VIDEO_LIMIT_COUNT = "activity/club/ai/video/limit/count"
        const val PATH_AI_VIDEO_JOB_INFO = "activity/club/ai/video/job/info"
        const val PATH_AI_VIDEO_PUBLISH = "activity/club/ai/video/publish"
        const val PATH_AI_VIDEO_JOB_STOP = "activity/club/ai/video/job/stop"
        const val PATH_AI_VIDEO_DELETE = "activity/club/ai/video/delete"
        const val CONTENT_TYPE_JSON = "application/json"
        /**
         * Compared as a string with the code field of every reply envelope; any other value,
         * including an empty one, counts as a business error.
         */
        const val CODE_SUCCESS = "A00000"
        const val LOG_TAG = "MivoViaRepository"
    }

}
