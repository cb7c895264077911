/*
 * Wraps a set of HTTP endpoints for text-to-image drafts: checking and rewriting a prompt, quota,
 * model resources, submitting and resubmitting generation, polling draft status, and listing,
 * publishing, deleting or clearing drafts. Each public method builds a RequestParams from the
 * shared endpoint plus one path constant, sends it through the CartoonRequestManager singleton,
 * and gets a String body back. The body is parsed with Gson into that method's response model and
 * delivered to the caller as a Resource success or error. Nothing is cached and no state is kept
 * between calls, so callers may invoke the methods in any order; the only shared pieces are the
 * constants and the three private helpers at the bottom.
 */
package app.aiimage

import logging.Logger
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.sytevo.model.AiResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgAffectedCountResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgAsyncSubmitResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgDescModelResourceResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgDescRebuildResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgDraftListResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgDraftMessageResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgDraftStatusResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgProductionResponse
import com.velreren.video.child.elrenia.aiimage.model.AiImgQuotaResponse
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject
import java.net.URLEncoder

/**
 * A Kotlin object, so there is one instance; every request it sends passes that same instance's
 * hashCode() as the first argument to send, whether written as hashCode() or this.hashCode().
 */
object AiImageRepository {
    /**
     * Sends the prompt as a GET query parameter, so buildGetRequest URL-encodes it; for example "a
     * b&c" goes out as describe=a+b%26c rather than splitting into two parameters. The callback
     * gets a success wrapping the parsed AiResponse, or an error carrying the HTTP code as a
     * string and a fixed message.
     */
    fun checkDescribe(describe: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        val request = buildGetRequest(
            path = ACG_AI_IMAGE_DESCRIBE_CHECK_PATH,
            extraParams = listOf("describe" to describe)
        )
        // The callback below follows the same pattern as every other method here: parse on
        // success, turn a null parse into an error Resource, and map transport failures through
        // buildErrorMessage.
        CartoonRequestManager.getInstance().send(
            hashCode(),
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, response: String) {
                    // Parsing uses the raw AiResponse class, so Gson sees no type argument and any
                    // field typed by AiResponse's parameter is filled with Gson's default object
                    // types instead of a specific model. A new Gson instance is made for each
                    // response.
                    val result = try {
                        Gson().fromJson(response, AiResponse::class.java)
                    } catch (e: Exception) {
                        Logger.error("RequestUtils", "Gson解析失败: ${AiResponse::class.java.simpleName} $e")
                        null
                    }
                    // The result is null when Gson threw (caught above) and also when the body is
                    // empty, since Gson returns null for empty input; both cases reach the caller
                    // as one error with the fixed parse-failure message, and the early return
                    // keeps success from also being reported.
                    if (result == null) {
                        Logger.warn("ClubAiImageRepo", "checkDescribe parse failed")
                        callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                        return
                    }
                    callback(Resource.factory.success(result, code.toString()))
                }

                // Transport failures never reach Gson; the raw error object is logged as is, and
                // only the message shown to the caller is reduced by buildErrorMessage to one of
                // two fixed texts.
                override fun onFail(code: Int, error: Any?) {
                    Logger.warn("ClubAiImageRepo", "checkDescribe request failed code=$code, msg=$error")
                    callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
                }
            }
        )
    }

    /**
     * No extra parameters, so the URL is just endpoint, quota path and the default parameters; the
     * body is parsed into AiImgQuotaResponse.
     */
    fun getQuota(callback: (Resource<AiImgQuotaResponse>) -> Unit) {
        val request = buildGetRequest(ACG_AI_IMAGE_QUOTA_PATH)
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgQuotaResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgQuotaResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "getQuota parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "getQuota request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Same shape as getQuota, but on the draft message path and parsed into
     * AiImgDraftMessageResponse.
     */
    fun getDraftMessage(callback: (Resource<AiImgDraftMessageResponse>) -> Unit) {
        val request = buildGetRequest(ACG_AI_IMAGE_DRAFT_MESSAGE_PATH)
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgDraftMessageResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgDraftMessageResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "getDraftMessage parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "getDraftMessage request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * page is clamped before it is sent: page 0 or -3 goes out as page=1, while page 5 stays
     * page=5. So callers cannot request a page below one, and asking for zero silently returns the
     * first page.
     */
    fun getDraftList(page: Int, callback: (Resource<AiImgDraftListResponse>) -> Unit) {
        val request = buildGetRequest(
            path = ACG_AI_IMAGE_DRAFT_LIST_PATH,
            extraParams = listOf("page" to page.coerceAtLeast(1).toString())
        )
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgDraftListResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgDraftListResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "getDraftList parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "getDraftList request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * The id parameter is optional. A null, empty or all-blank resourceId such as "  " leaves
     * extraParams null and the request carries no id at all; "abc" adds &id=abc.
     */
    fun getResource(resourceId: String?, callback: (Resource<AiImgProductionResponse>) -> Unit) {
        // takeIf turns a blank id into null, and the safe calls then leave extraParams null, which
        // buildGetRequest treats the same as no extra parameters.
        val extraParams = resourceId?.takeIf { it.isNotBlank() }?.let { listOf("id" to it) }
        val request = buildGetRequest(
            path = ACG_AI_IMAGE_RESOURCE_PATH,
            extraParams = extraParams
        )
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgProductionResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgProductionResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "getResource parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "getResource request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Fetches from the description model resource path with no arguments and parses into
     * AiImgDescModelResourceResponse; the error handling matches the other methods.
     */
    fun getDescModelResource(callback: (Resource<AiImgDescModelResourceResponse>) -> Unit) {
        val request = buildGetRequest(ACG_AI_IMAGE_DESC_MODEL_RESOURCE_PATH)
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, response: String) {
                    val result = try {
                        Gson().fromJson(response, AiImgDescModelResourceResponse::class.java)
                    } catch (e: Exception) {
                        Logger.error(
                            "RequestUtils",
                            "Gson解析失败: ${AiImgDescModelResourceResponse::class.java.simpleName} $e"
                        )
                        null
                    }
                    if (result == null) {
                        Logger.warn("ClubAiImageRepo", "getDescModelResource parse failed")
                        callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                        return
                    }
                    callback(Resource.factory.success(result, code.toString()))
                }

                override fun onFail(code: Int, error: Any?) {
                    Logger.warn("ClubAiImageRepo", "getDescModelResource request failed code=$code, msg=$error")
                    callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
                }
            }
        )
    }

    /**
     * Unlike the GET helpers, this builds its request inline so it can send the prompt in a JSON
     * body and set its own timeouts. The response is parsed into AiImgDescRebuildResponse.
     */
    fun rebuildDescribe(
        describe: String,
        callback: (Resource<AiImgDescRebuildResponse>) -> Unit
    ) {
        // The URL gets only the default parameters; the prompt travels in the body, not the query
        // string.
        val request = RequestParams<Any>().apply {
            val url = StringBuffer(ACG_AI_IMAGE_ENDPOINT)
            url.append(ACG_AI_IMAGE_DESC_REBUILD_PATH)
            UrlParamBuilder.appendDefaultParams(url)
            setUrl(url.toString())
            // Method code 2 is the same one buildPostRequest sets, paired with a JSON content type
            // and body.
            setMethod(2)
            setContentType("application/json")
            // Building the body with JSONObject escapes the prompt, so quotes or newlines inside
            // describe still yield valid JSON, e.g. {"describe":"say \"hi\""}.
            setBody(JSONObject().put("describe", describe).toString())
            // Of all the requests built here, only this one sets read and connect timeouts (120000
            // and 15000); every other request keeps whatever RequestParams uses by default. If the
            // read timeout fires, the failure text usually contains "timed out" or "timeout", so
            // buildErrorMessage returns the timeout message.
            setReadTimeout(120000)
            setConnectTimeout(15000)
            disableAutoAddParams()
        }
        CartoonRequestManager.getInstance().send(
            hashCode(),
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, response: String) {
                    val result = try {
                        Gson().fromJson(response, AiImgDescRebuildResponse::class.java)
                    } catch (e: Exception) {
                        Logger.error(
                            "RequestUtils",
                            "Gson解析失败: ${AiImgDescRebuildResponse::class.java.simpleName} $e"
                        )
                        null
                    }
                    if (result == null) {
                        Logger.warn("ClubAiImageRepo", "rebuildDescribe parse failed")
                        callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                        return
                    }
                    callback(Resource.factory.success(result, code.toString()))
                }

                override fun onFail(code: Int, error: Any?) {
                    Logger.warn("ClubAiImageRepo", "rebuildDescribe request failed code=$code, msg=$error")
                    callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
                }
            }
        )
    }

    /**
     * Submits a generation job. bodyJson is passed as the body unchanged, so the caller must
     * supply valid JSON; the response is parsed into AiImgAsyncSubmitResponse, the same model
     * reGenerate uses.
     */
    fun generateAsync(bodyJson: String, callback: (Resource<AiImgAsyncSubmitResponse>) -> Unit) {
        val request = RequestParams<Any>().apply {
            val url = StringBuffer(ACG_AI_IMAGE_ENDPOINT)
            url.append(ACG_AI_IMAGE_GENERATE_ASYNC_PATH)
            UrlParamBuilder.appendDefaultParams(url)
            setUrl(url.toString())
            setMethod(2)
            setContentType("application/json")
            // No validation or re-encoding of bodyJson happens here; malformed JSON is only
            // caught, if at all, by the server.
            setBody(bodyJson)
            disableAutoAddParams()
        }
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgAsyncSubmitResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgAsyncSubmitResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "generateAsync parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "generateAsync request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Combines both styles: the draft id goes in the query string, and the caller's JSON goes in
     * the body with method code 2. Parsing and error handling match generateAsync.
     */
    fun reGenerate(draftId: String, bodyJson: String, callback: (Resource<AiImgAsyncSubmitResponse>) -> Unit) {
        val request = RequestParams<Any>().apply {
            val url = StringBuffer(ACG_AI_IMAGE_ENDPOINT)
            url.append(ACG_AI_IMAGE_RE_GENERATE_PATH)
            UrlParamBuilder.appendDefaultParams(url)
            // The id is appended by hand after the default parameters, URL-encoded as UTF-8
            // exactly as buildGetRequest would do it, so an id like "x/y" goes out as id=x%2Fy.
            url.append("&id=").append(URLEncoder.encode(draftId, Charsets.UTF_8.name()))
            setUrl(url.toString())
            setMethod(2)
            setContentType("application/json")
            setBody(bodyJson)
            disableAutoAddParams()
        }
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgAsyncSubmitResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgAsyncSubmitResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "reGenerate parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "reGenerate request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Sends the draft id as a query parameter; unlike getResource, the id is always sent, even
     * when it is empty, which yields id= with no value.
     */
    fun getDraftStatus(draftId: String, callback: (Resource<AiImgDraftStatusResponse>) -> Unit) {
        val request = buildGetRequest(
            path = ACG_AI_IMAGE_DRAFT_STATUS_PATH,
            extraParams = listOf("id" to draftId)
        )
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgDraftStatusResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgDraftStatusResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "getDraftStatus parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "getDraftStatus request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Uses buildPostRequest, so the id travels in the query string while the body is the fixed
     * "{}"; the result is parsed into AiImgAffectedCountResponse.
     */
    fun publishDraft(draftId: String, callback: (Resource<AiImgAffectedCountResponse>) -> Unit) {
        val request = buildPostRequest(
            path = ACG_AI_IMAGE_PUBLISH_PATH,
            extraParams = listOf("id" to draftId)
        )
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgAffectedCountResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgAffectedCountResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "publishDraft parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "publishDraft request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Identical request shape to publishDraft, only on the delete path; both share
     * AiImgAffectedCountResponse as the result model.
     */
    fun deleteDraft(draftId: String, callback: (Resource<AiImgAffectedCountResponse>) -> Unit) {
        val request = buildPostRequest(
            path = ACG_AI_IMAGE_DRAFT_DELETE_PATH,
            extraParams = listOf("id" to draftId)
        )
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgAffectedCountResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgAffectedCountResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "deleteDraft parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "deleteDraft request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Takes no id, so the request is the clear path plus default parameters and the "{}" body; the
     * result uses the same affected-count model as publish and delete.
     */
    fun clearDrafts(callback: (Resource<AiImgAffectedCountResponse>) -> Unit) {
        val request = buildPostRequest(path = ACG_AI_IMAGE_DRAFT_CLEAR_PATH)
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {

            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiImgAffectedCountResponse::class.java)
                } catch (e: Exception) {
                    Logger.error("RequestUtils", "Gson解析失败: ${AiImgAffectedCountResponse::class.java.simpleName} $e")
                    null
                }
                if (result == null) {
                    Logger.warn("ClubAiImageRepo", "clearDrafts parse failed")
                    callback(Resource.factory.error(code.toString(), "数据解析失败，请重试"))
                    return
                }
                callback(Resource.factory.success(result, code.toString()))
            }

            override fun onFail(code: Int, error: Any?) {
                Logger.warn("ClubAiImageRepo", "clearDrafts request failed code=$code, msg=$error")
                callback(Resource.factory.error(code.toString(), buildErrorMessage(error)))
            }

            }
        )
    }

    /**
     * Every request URL starts with this base and then appends one of the relative paths below, so
     * it must keep its trailing slash for the joined URLs to be well formed.
     */
    private const val ACG_AI_IMAGE_ENDPOINT = "https://api.service.example/"
    private const val ACG_AI_IMAGE_DRAFT_LIST_PATH = "cartoon_club_ai/text2img/draft/list"
    private const val ACG_AI_IMAGE_QUOTA_PATH = "cartoon_club_ai/text2img/quota"
    private const val ACG_AI_IMAGE_RESOURCE_PATH = "cartoon_club_ai/text2img/resource"
    private const val ACG_AI_IMAGE_DESCRIBE_CHECK_PATH = "cartoon_club_ai/text2img/describe_check"
    private const val ACG_AI_IMAGE_DESC_REBUILD_PATH = "cartoon_club_ai/text2img/desc_rebuild"
    private const val ACG_AI_IMAGE_DESC_MODEL_RESOURCE_PATH = "cartoon_club_ai/text2img/desc_modle_resource"
    private const val ACG_AI_IMAGE_GENERATE_ASYNC_PATH = "cartoon_club_ai/text2img/generate_async"
    private const val ACG_AI_IMAGE_RE_GENERATE_PATH = "cartoon_club_ai/text2img/re_generate"
    private const val ACG_AI_IMAGE_DRAFT_STATUS_PATH = "cartoon_club_ai/text2img/draft/status"
    private const val ACG_AI_IMAGE_DRAFT_MESSAGE_PATH = "cartoon_club_ai/text2img/draft/message"
    private const val ACG_AI_IMAGE_PUBLISH_PATH = "cartoon_club_ai/text2img/publish"
    private const val ACG_AI_IMAGE_DRAFT_DELETE_PATH = "cartoon_club_ai/text2img/draft/delete"
    private const val ACG_AI_IMAGE_DRAFT_CLEAR_PATH = "cartoon_club_ai/text2img/draft/clear"

    /**
     * Builds a request that carries its parameters only in the URL and sets no method, content
     * type or body, so those stay at RequestParams' defaults. extraParams may be null or empty;
     * either way the URL ends after the default parameters.
     */
    private fun buildGetRequest(
        path: String,
        extraParams: List<Pair<String, String>>? = null
    ): RequestParams<Any> {
        return RequestParams<Any>().apply {
            val url = StringBuffer(ACG_AI_IMAGE_ENDPOINT)
            url.append(path)
            UrlParamBuilder.appendDefaultParams(url)
            // Each pair is appended after the default parameters with a leading '&', and both key
            // and value are URL-encoded as UTF-8. For example, ("page","2") adds &page=2 and
            // ("describe","a b") adds &describe=a+b. The pairs keep their list order, and
            // duplicate keys are all sent.
            extraParams?.forEach { (key, value) ->
                url.append("&").append(
                    URLEncoder.encode(key, Charsets.UTF_8.name())
                ).append("=").append(
                    URLEncoder.encode(value, Charsets.UTF_8.name())
                )
            }
            setUrl(url.toString())
            // The default parameters are already written into the URL by hand above, and
            // disableAutoAddParams is then set on the request, as in every other request built in
            // this object.
            disableAutoAddParams()
        }
    }

    /**
     * Builds the URL exactly as buildGetRequest does and adds method code 2, a JSON content type
     * and a fixed body, so any data for these calls must go in extraParams rather than the body.
     */
    private fun buildPostRequest(
        path: String,
        extraParams: List<Pair<String, String>>? = null
    ): RequestParams<Any> {
        return RequestParams<Any>().apply {
            val url = StringBuffer(ACG_AI_IMAGE_ENDPOINT)
            url.append(path)
            UrlParamBuilder.appendDefaultParams(url)
            extraParams?.forEach { (key, value) ->
                url.append("&").append(
                    URLEncoder.encode(key, Charsets.UTF_8.name())
                ).append("=").append(
                    URLEncoder.encode(value, Charsets.UTF_8.name())
                )
            }
            setUrl(url.toString())
            setMethod(2)
            setContentType("application/json")
            // The body is always the empty JSON object "{}", whatever extraParams holds.
            setBody("{}")
            disableAutoAddParams()
        }
    }

    /**
     * Turns any failure value into one of two fixed user-facing messages: one for timeouts, one
     * for everything else. The matching is on the text of error.toString(), not on its type.
     */
    private fun buildErrorMessage(error: Any?): String {
        // A null error becomes the empty string, which matches neither check and so yields the
        // general network message.
        val msg = error?.toString().orEmpty()
        // Both checks ignore case. So "SocketTimeoutException: timeout" and "Read timed out" both
        // get the timeout message, while "Connection refused" or a bare HTTP status gets the
        // general one.
        return if (msg.contains("timeout", ignoreCase = true) ||
            msg.contains("timed out", ignoreCase = true)
        ) {
            "请求超时，请稍后重试"
        } else {
            "网络异常，请稍后重试"
        }
    }

}
