/*
 * Wraps the activity home page, template, related-work and AI line/video generation endpoints in
 * one singleton that callers reach through callback lambdas. Each public method builds a
 * RequestParams through one of three URL builders, sends it with CartoonRequestManager, parses the
 * String body with Gson and reports a Resource success or error. fetchHomePage and
 * fetchRelatedWorks also write the shared activity fields that the status and share helpers read.
 * activityId must be set before the activity requests, because its current value is copied into
 * their query. Generation responses come in three shapes: whole-body models, a resultCode envelope
 * holding a clubAiLinesVideoWork object, and plain JSON lists.
 */
package app.syrovel

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.sytevo.model.AiRemixGetTemplateResp
import com.velreren.video.child.elrenia.sytevo.model.AiRemixRelatedWorksEntity
import com.velreren.video.child.elrenia.sytevo.model.AiRemixTemplateListResp
import com.velreren.video.child.elrenia.sytevo.model.AiResponse
import com.velreren.video.child.elrenia.sytevo.model.AiWorkStatusResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoice
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceCreateResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceDetailResponse
import com.velreren.video.child.elrenia.sytevo.model.toDubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.sytevo.model.toDubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Resource
import java.net.URLEncoder
import logging.Logger2
import com.velreren.video.child.R

/**
 * 网络仓库
 * 封装所有对 app 接口的请求
 */
object SyteVoRepo {
    private const val TAG = "SyteVoRepo"

    // ── 共享可变状态 ──
    var title: String? = null
    /**
     * Nothing in this object reads or writes shareContent or shareUrl. They are plain holders for
     * callers.
     */
    @Volatile
    var shareContent: String? = null
    @Volatile
    var shareUrl: String? = null
    /**
     * Both fetchHomePage and fetchRelatedWorks write shareCover and title, so the last response to
     * arrive wins. fetchRelatedWorks writes null here when its activityInfo is missing.
     */
    var shareCover: String? = null
    /**
     * Sent as activity_id by fetchHomePage, fetchMoreHomeWorks, fetchRelatedWorks and
     * fetchTemplateList. If no caller sets it first, the default 0 is sent as "0".
     */
    var activityId: Long = 0L

    /**
     * Read by getStatusText, getStatusTextRes and getStatusBgColor. It is overwritten on each
     * parsed home page, and a missing head entity resets it to 3, the same value it starts with.
     */
    var status: Int = 3

    /**
     * IpList 下标映射（ipId 字符串 -> index）
     */
    private val ipIndexMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Returns the live map rather than a copy. Callers see it cleared and refilled by every
     * successful fetchHomePage, and their own edits change the repository's map.
     */
    fun getIpIndexMap(): MutableMap<String, Int> = ipIndexMap

    /**
     * Prefers endTimeStamp over the endTime text and always returns seconds as a decimal string. A
     * null entity, or one with neither field set, gives "".
     */
    fun formatEndTime(entity: DubHomeTitleEntity?): String {
        if (entity == null) return ""
        val ts = entity.endTimeStamp
        if (ts != null) {
            // 毫秒时间戳转为秒
            val seconds = if (ts > 9999999999L) ts / 1000 else ts
            return seconds.toString()
        }
        // The endTime text is returned as it stands, with no unit conversion, so its format is
        // whatever the server sent.
        return entity.endTime ?: ""
    }

    fun getStatusText(includeTryHint: Boolean = false): String {
        return statusTextOf(status, includeTryHint)
    }

    /**
     * -1, 0 and 1/2 each have their own text. Every other code falls through to the last text,
     * including the default status 3 and any unexpected value.
     */
    fun statusTextOf(statusCode: Int, includeTryHint: Boolean): String {
        return when (statusCode) {
            -1 -> "未开始"
            0 -> "立即创作"
            1, 2 -> "评奖中"
            else -> "已结束"
        }
    }

    /**
     * Returns a drawable resource id, not a string. Only status 0 picks one of the two ongoing
     * images, with the hint variant chosen by includeTryHint. Every other status gives the
     * inactive image.
     */
    fun getStatusTextRes(includeTryHint: Boolean = false): Int {
        return if (status == 0) {
            if (includeTryHint) R.drawable.statusOngoingHint else R.drawable.statusOngoing
        } else {
            R.drawable.statusInactive
        }
    }

    /**
     * Status 3, which is also the default and the fallback when the head entity is missing, picks
     * the first color string. Every other status gets the second.
     */
    fun getStatusBgColor(): String {
        return if (status == 3) "#66000000" else "#FFFFFFFF"
    }

    /**
     * Always requests page 1. Besides delivering the entity, it refreshes status, ipIndexMap,
     * title and shareCover before invoking respCb, so the callback already sees the updated
     * fields.
     */
    fun fetchHomePage(respCb: (Resource<DubHomePageEntity?>) -> Unit) {
        val params = listOf(
            "activity_id" to activityId.toString(),
            "page" to "1"
        )
        val request = buildRequestUrl(CartoonApi.CLUB_AI_CREATION_HOME_PAGE, params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val dubHomePageEntity = try {
                    Gson().fromJson(response, DubHomePageEntity::class.java)
                } catch (e: Exception) {
                    Logger2.log(TAG, "getHomePageData Json Parse Err: $e")
                    null
                }
                // When the body fails to parse, an error is delivered to respCb. Shared state such
                // as status and title is left untouched in that case.
                if (dubHomePageEntity != null) {
                    val headStatus = dubHomePageEntity.mHomeHeadEntity?.status ?: 3
                    status = headStatus
                    // The map is cleared before it is refilled, so ipIds from an earlier response
                    // do not survive. Entries with a null id are skipped, but the indices are not
                    // shifted. For example, [A(id 5), B(null), C(id 9)] gives {"5"→0, "9"→2}.
                    ipIndexMap.clear()
                    dubHomePageEntity.mIpList?.forEachIndexed { index, ipEntity ->
                        ipEntity.id?.let { id ->
                            ipIndexMap[id.toLong().toString()] = index
                        }
                    }
                    dubHomePageEntity.mHomeHeadEntity?.let {
                        title = it.title
                        shareCover = it.shareCover
                    }
                    respCb.invoke(Resource.factory.ofSuccess(dubHomePageEntity, code.toString()))
                } else {
                    respCb.invoke(Resource.factory.ofError(code.toString(), "Json Parse Err"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                respCb.invoke(Resource.factory.ofError(code.toString(), error.toString()))
            }
        })
    }

    /**
     * Hits the same endpoint as fetchHomePage but with the caller's page. It writes no shared
     * fields, so paging does not disturb status or the ip map.
     */
    fun fetchMoreHomeWorks(page: Int, respCb: (Resource<List<DubWorkEntity>>) -> Unit) {
        val params = listOf(
            "activity_id" to activityId.toString(),
            "page" to page.toString()
        )
        val request = buildRequestUrl(CartoonApi.CLUB_AI_CREATION_HOME_PAGE, params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val dubHomePageEntity = try {
                    Gson().fromJson(response, DubHomePageEntity::class.java)
                } catch (e: Exception) {
                    Logger2.log(TAG, "getMoreHomePageWorkData Json Parse Err: $e")
                    null
                }
                // A parse failure is reported as an error. A null work list is delivered as an
                // empty list, which callers cannot tell apart from a last page.
                if (dubHomePageEntity != null) {
                    respCb.invoke(Resource.factory.ofSuccess(dubHomePageEntity.mDubWorkList ?: emptyList(), code.toString()))
                } else {
                    respCb.invoke(Resource.factory.ofError(code.toString(), "Json Parse Err"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                respCb.invoke(Resource.factory.ofError(code.toString(), error.toString()))
            }
        })
    }

    /**
     * Uses the snake_case template_id key and no activity_id.
     */
    fun fetchTemplateDetail(templateId: Long, respCb: (Resource<DubTemplateEntity?>) -> Unit) {
        val params = listOf("template_id" to templateId.toString())
        val request = buildRequestUrl(CartoonApi.CLUB_AI_CREATION_DETAIL_GET_TEMPLATE, params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val resp = try {
                    Gson().fromJson(response, AiRemixGetTemplateResp::class.java)
                } catch (e: Exception) {
                    Logger2.log(TAG, "getTemplateDetail Json Parse Err: $e")
                    null
                }
                // entity is null when the body failed to parse, when data is absent, or when the
                // mapper returns null. All three cases give the same error text.
                val entity = resp?.data?.toDubTemplateEntity()
                if (entity != null) {
                    respCb.invoke(Resource.factory.ofSuccess(entity, code.toString()))
                } else {
                    respCb.invoke(Resource.factory.ofError(code.toString(), "getTemplateDetail parse failed"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                respCb.invoke(Resource.factory.ofError(code.toString(), error.toString()))
            }
        })
    }

    /**
     * The page counts from whatever the caller passes. The current activityId is added so related
     * works are scoped to the activity.
     */
    fun fetchRelatedWorks(templateId: Long, page: Int, respCb: (Resource<DubTemplateDetailBottomEntity?>) -> Unit) {
        val params = listOf(
            "template_id" to templateId.toString(),
            "activity_id" to activityId.toString(),
            "page" to page.toString()
        )
        val request = buildRequestUrl(CartoonApi.CLUB_AI_CREATION_RELATED_WORK, params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val relatedEntity = try {
                    Gson().fromJson(response, AiRemixRelatedWorksEntity::class.java)
                } catch (e: Exception) {
                    Logger2.log(TAG, "getTemplateDetailBottomList Json Parse Err: $e")
                    null
                }
                val entity = relatedEntity?.toDubTemplateDetailBottomEntity()
                if (entity != null) {
                    // These writes happen before respCb runs. If activityInfo is null, both fields
                    // are set to null and the home page values are replaced.
                    shareCover = entity.activityInfo?.shareCover
                    title = entity.activityInfo?.title
                    respCb.invoke(Resource.factory.ofSuccess(entity, code.toString()))
                } else {
                    respCb.invoke(Resource.factory.ofError(code.toString(), "relatedWorks parse failed"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                respCb.invoke(Resource.factory.ofError(code.toString(), error.toString()))
            }
        })
    }

    fun fetchTemplateList(ipId: Long, respCb: (Resource<List<DubTemplateEntity?>>) -> Unit) {
        val params = listOf(
            "activity_id" to activityId.toString(),
            "ipId" to ipId.toString()
        )
        val request = buildRequestUrl(CartoonApi.CLUB_AI_CREATION_TEMPLATE_LIST, params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val resp = try {
                    Gson().fromJson(response, AiRemixTemplateListResp::class.java)
                } catch (e: Exception) {
                    Logger2.log(TAG, "getTemplateList Json Parse Err: $e")
                    null
                }
                // Only an explicit success == false counts as a server failure, and it reports the
                // server's msg. A null success is treated as success, and a null list becomes an
                // empty success list.
                if (resp == null || resp.success == false) {
                    val msg = resp?.msg ?: "getTemplateList parse failed"
                    respCb.invoke(Resource.factory.ofError(code.toString(), msg))
                } else {
                    val list = resp.list?.map { it.toDubTemplateEntity() } ?: emptyList()
                    respCb.invoke(Resource.factory.ofSuccess(list, code.toString()))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                respCb.invoke(Resource.factory.ofError(code.toString(), error.toString()))
            }
        })
    }

    // ── AI 创作生成相关接口 ──

    fun checkKeywords(keywords: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        val params = listOf("keywords" to keywords)
        // From here on, requests go through buildRequestWithParams, which URL-encodes keys and
        // values. User-typed keywords with spaces or '&' therefore arrive intact.
        val request = buildRequestWithParams("cartoon_club_ai/generate/keywords_check", params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val result = try {
                    Gson().fromJson(response, AiResponse::class.java)
                } catch (e: Exception) {
                    Logger2.log("SyteVoRepo", "keywordsCheck Json Parse Err: $e")
                    null
                }
                if (result != null) callback.invoke(Resource.factory.ofSuccess(result, code.toString()))
                else callback.invoke(Resource.factory.ofError(code.toString(), "parse error"))
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    /**
     * Adding and re-recording share postVoiceCreateRequest, so both yield a
     * ClubAiUserVoiceCreateResponse or a "parse error". Re-recording also sends the existing voice
     * id.
     */
    fun addUserVoice(voiceUrl: String, callback: (Resource<ClubAiUserVoiceCreateResponse>) -> Unit) {
        postVoiceCreateRequest("addUserVoice",
            buildRequestWithParams("cartoon_club_ai/generate/add_user_voice", listOf("voice_url" to voiceUrl)), callback)
    }

    fun rerecordUserVoice(voiceId: String, voiceUrl: String, callback: (Resource<ClubAiUserVoiceCreateResponse>) -> Unit) {
        postVoiceCreateRequest("rerecordUserVoice",
            buildRequestWithParams("cartoon_club_ai/generate/rerecord_user_voice", listOf("id" to voiceId, "voice_url" to voiceUrl)), callback)
    }

    fun fetchUserVoiceList(callback: (Resource<List<ClubAiUserVoice>>) -> Unit) {
        val request = buildRequestWithParams("cartoon_club_ai/generate/list_user_voice")
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                val list = try {
                    // A TypeToken is needed because a plain List class literal would lose the
                    // ClubAiUserVoice element type, and Gson would then build untyped maps.
                    val type = object : TypeToken<List<ClubAiUserVoice>>() {}.type
                    Gson().fromJson<List<ClubAiUserVoice>>(response, type)
                } catch (e: Exception) {
                    Logger2.log("SyteVoRepo", "listUserVoice parse err: $e")
                    null
                }
                // A body that fails to parse is reported as an error, so it is distinguishable
                // from a user who has no voices.
                if (list != null) callback.invoke(Resource.factory.ofSuccess(list, code.toString()))
                else callback.invoke(Resource.factory.ofError(code.toString(), "parse error"))
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    fun fetchUserVoiceDetail(voiceId: String, timeoutMs: Int? = null, callback: (Resource<ClubAiUserVoiceDetailResponse>) -> Unit) {
        val request = buildRequestWithParams("cartoon_club_ai/generate/get_user_voice", listOf("id" to voiceId))
        // When timeoutMs is given, the same value is applied to the connect, read and write
        // timeouts. A null timeoutMs leaves the request's defaults alone.
        if (timeoutMs != null) { request.setConnectTimeout(timeoutMs); request.setReadTimeout(timeoutMs); request.setWriteTimeout(timeoutMs) }
        postVoiceDetailRequest("getUserVoice", request, callback)
    }

    /**
     * Name updates, deletion, continued cloning, publishing and draft deletion all use
     * postAiResponseRequest. They succeed whenever the body parses as AiResponse, whatever result
     * it carries.
     */
    fun updateUserVoiceName(voiceId: String, voiceName: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        postAiResponseRequest("updateUserVoiceName",
            buildRequestWithParams("cartoon_club_ai/generate/update_user_voice_name", listOf("id" to voiceId, "voice_name" to voiceName)), callback)
    }

    fun deleteUserVoice(voiceId: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        postAiResponseRequest("deleteUserVoice",
            buildRequestWithParams("cartoon_club_ai/generate/delete_user_voice", listOf("id" to voiceId)), callback)
    }

    fun continueCloneUserVoice(voiceId: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        postAiResponseRequest("continueCloneUserVoice",
            buildRequestWithParams("cartoon_club_ai/generate/continue_clone_user_voice", listOf("id" to voiceId)), callback)
    }

    /**
     * templateId is always sent. style and theme are added only when non-blank after trimming, and
     * the result must be a clubAiLinesVideoWork with the success resultCode.
     */
    fun createLines(style: String?, theme: String?, templateId: String, callback: (Resource<ClubAiLinesVideoWork>) -> Unit) {
        postLinesVideoRequest("createLines",
            buildRequestWithParams("cartoon_club_ai/generate/create_lines", buildTemplateParams(templateId, style, theme)), callback)
    }

    /**
     * The work id is appended after templateId, style and theme, so it is the last query pair.
     */
    fun recreateLines(style: String?, theme: String?, workId: String, templateId: String, callback: (Resource<ClubAiLinesVideoWork>) -> Unit) {
        postLinesVideoRequest("recreateLines",
            buildRequestWithParams("cartoon_club_ai/generate/recreate_lines",
                buildTemplateParams(templateId, style, theme).apply { add("id" to workId) }), callback)
    }

    fun checkLines(workId: String, callback: (Resource<AiWorkStatusResponse>) -> Unit) {
        postWorkStatusRequest("checkLines",
            buildRequestWithParams("cartoon_club_ai/generate/check_lines", listOf("id" to workId)), callback)
    }

    /**
     * Only template_id is required. id and voice are added only when non-blank, and voice travels
     * under the key dialect. A blank or null linesBody is sent as the JSON array "[]", so the body
     * is never empty here.
     */
    fun createVideo(id: String?, templateId: String, voice: String?, linesBody: String?, callback: (Resource<ClubAiLinesVideoWork>) -> Unit) {
        val params = mutableListOf("template_id" to templateId)
        if (!id.isNullOrBlank()) params.add("id" to id)
        if (!voice.isNullOrBlank()) params.add("dialect" to voice)
        val request = buildJsonBodyRequest("cartoon_club_ai/generate/create_video", params, linesBody?.takeIf { it.isNotBlank() } ?: "[]")
        postLinesVideoRequest("createVideo", request, callback)
    }

    fun checkVideo(workId: String, callback: (Resource<AiWorkStatusResponse>) -> Unit) {
        postWorkStatusRequest("checkVideo",
            buildRequestWithParams("cartoon_club_ai/generate/check_video", listOf("id" to workId)), callback)
    }

    fun publishVideo(workId: String, callback: (Resource<AiResponse<*>>) -> Unit) {
        postAiResponseRequest("publishVideo",
            buildRequestWithParams("cartoon_club_ai/generate/publish_video", listOf("id" to workId)), callback)
    }

    /**
     * Uses the camelCase templateId key, unlike template_id in fetchTemplateDetail and
     * createVideo. The parsing duplicates postLinesVideoRequest but logs under its own label.
     */
    fun fetchTemplateInfo(templateId: String, workId: String?, callback: (Resource<ClubAiLinesVideoWork>) -> Unit) {
        val params = mutableListOf("templateId" to templateId).also { if (!workId.isNullOrBlank()) it.add("id" to workId) }
        val request = buildRequestWithParams("cartoon_club_ai/generate/get_template_info", params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                try {
                    val json = JsonParser().parse(response).asJsonObject
                    val rc = json.get("resultCode")?.asString; val msg = json.get("message")?.asString
                    val workJson = json.getAsJsonObject("clubAiLinesVideoWork")
                    // Success needs both the exact resultCode literal and a non-null work object.
                    // The early return keeps the error line below from also running.
                    if (rc == "A00000" && workJson != null) {
                        val work = Gson().fromJson(workJson.toString(), ClubAiLinesVideoWork::class.java)
                        if (work != null) { callback.invoke(Resource.factory.ofSuccess(work, code.toString())); return }
                    }
                    // The error code is the server resultCode when present, otherwise the HTTP
                    // code as text. For example, resultCode "X1" with message "m" gives
                    // ofError("X1", "m"). A missing message becomes "".
                    callback.invoke(Resource.factory.ofError(rc ?: code.toString(), msg ?: ""))
                } catch (e: Exception) { logg("getTemplateInfo parse err: $e")
                    callback.invoke(Resource.factory.ofError(code.toString(), "parse error")) }
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    /**
     * page and pageSize are passed through unchecked.
     */
    fun fetchDraftList(page: Int, pageSize: Int, callback: (Resource<List<ClubAiLinesVideoWork>>) -> Unit) {
        val params = listOf("page" to page.toString(), "pageSize" to pageSize.toString())
        val request = buildRequestWithParams("cartoon_club_ai/generate/get_draft_list", params)
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String) {
                try {
                    val json = JsonParser().parse(response).asJsonObject
                    val rc = json.get("resultCode")?.asString; val msg = json.get("message")?.asString
                    if (rc == "A00000") {
                        val arr = json.getAsJsonArray("clubAiLinesVideoWorkList")
                        // A missing clubAiLinesVideoWorkList with the success code is reported as
                        // an empty success list, not as an error.
                        val list = if (arr != null) { Gson().fromJson<List<ClubAiLinesVideoWork>>(arr, object : TypeToken<List<ClubAiLinesVideoWork>>() {}.type) ?: emptyList() } else emptyList()
                        callback.invoke(Resource.factory.ofSuccess(list, code.toString()))
                    } else callback.invoke(Resource.factory.ofError(rc ?: code.toString(), msg ?: ""))
                } catch (e: Exception) { logg("getDraftList parse err: $e")
                    callback.invoke(Resource.factory.ofError(code.toString(), "parse error")) }
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    fun deleteDraft(ids: List<Long>, callback: (Resource<AiResponse<*>>) -> Unit) {
        // An empty list throws IllegalArgumentException on the caller's stack before any request
        // is sent. For example, [3, 7] is joined to "3,7" and then encoded as "3%2C7" by
        // appendParams.
        require(ids.isNotEmpty()) { "deleteDraft: ids must not be empty" }
        postAiResponseRequest("deleteDraft",
            buildRequestWithParams("cartoon_club_ai/generate/delete_club_ai_video", listOf("ids" to ids.joinToString(","))), callback)
    }

    /**
     * Uses the same endpoint as deleteDraft, with the literal "all" in place of an id list.
     */
    fun clearAllDrafts(callback: (Resource<AiResponse<*>>) -> Unit) {
        postAiResponseRequest("clearAllDrafts",
            buildRequestWithParams("cartoon_club_ai/generate/delete_club_ai_video", listOf("ids" to "all")), callback)
    }

    // ── 内部通用请求回调包装 ──

    private fun postAiResponseRequest(operation: String, request: RequestParams<Any>, callback: (Resource<AiResponse<*>>) -> Unit) {
        // The callback gets success for any body Gson can map to AiResponse. Callers must check
        // the fields inside the response themselves. Only an exception or a null parse becomes
        // "parse error".
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                val result = parseResponse(data, operation)
                if (result != null) callback.invoke(Resource.factory.ofSuccess(result, code.toString()))
                else callback.invoke(Resource.factory.ofError(code.toString(), "parse error"))
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    private fun postVoiceCreateRequest(operation: String, request: RequestParams<Any>, callback: (Resource<ClubAiUserVoiceCreateResponse>) -> Unit) {
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                val result = parseVoiceCreateResponse(data, operation)
                if (result != null) callback.invoke(Resource.factory.ofSuccess(result, code.toString()))
                else callback.invoke(Resource.factory.ofError(code.toString(), "parse error"))
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    private fun postVoiceDetailRequest(operation: String, request: RequestParams<Any>, callback: (Resource<ClubAiUserVoiceDetailResponse>) -> Unit) {
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                val result = parseVoiceDetail(data, operation)
                if (result != null) callback.invoke(Resource.factory.ofSuccess(result, code.toString()))
                else callback.invoke(Resource.factory.ofError(code.toString(), "parse error"))
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    /**
     * Reads the envelope with JsonParser first, so resultCode and message are available even when
     * the work object is absent. Any exception, such as a non-object body, becomes "parse error"
     * with the HTTP code.
     */
    private fun postLinesVideoRequest(operation: String, request: RequestParams<Any>, callback: (Resource<ClubAiLinesVideoWork>) -> Unit) {
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                try {
                    val json = JsonParser().parse(data).asJsonObject
                    val rc = json.get("resultCode")?.asString; val msg = json.get("message")?.asString
                    val workJson = json.getAsJsonObject("clubAiLinesVideoWork")
                    if (rc == "A00000" && workJson != null) {
                        val work = Gson().fromJson(workJson.toString(), ClubAiLinesVideoWork::class.java)
                        if (work != null) { callback.invoke(Resource.factory.ofSuccess(work, code.toString())); return }
                    }
                    callback.invoke(Resource.factory.ofError(rc ?: code.toString(), msg ?: ""))
                } catch (e: Exception) { logg("$operation parse err: $e")
                    callback.invoke(Resource.factory.ofError(code.toString(), "parse error")) }
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    private fun postWorkStatusRequest(operation: String, request: RequestParams<Any>, callback: (Resource<AiWorkStatusResponse>) -> Unit) {
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                try {
                    val json = JsonParser().parse(data).asJsonObject
                    val rc = json.get("resultCode")?.asString; val msg = json.get("message")?.asString
                    val workJson = json.getAsJsonObject("clubAiLinesVideoWork")
                    val work = workJson?.let { Gson().fromJson(it.toString(), ClubAiLinesVideoWork::class.java) }
                    // Success is reported whatever resultCode says, as long as the JSON parses.
                    // AiWorkStatusResponse carries rc, msg and a possibly null work, so polling
                    // callers decide from rc themselves.
                    callback.invoke(Resource.factory.ofSuccess(AiWorkStatusResponse(rc, msg, work), code.toString()))
                } catch (e: Exception) { logg("$operation parse err: $e")
                    callback.invoke(Resource.factory.ofError(code.toString(), "parse error")) }
            }
            override fun onFail(code: Int, error: Any?) { callback.invoke(Resource.factory.ofError(code.toString(), error.toString())) }
        })
    }

    // ── 内部工具方法 ──

    private fun buildTemplateParams(templateId: String, style: String?, theme: String?): MutableList<Pair<String, String>> {
        val params = mutableListOf("templateId" to templateId)
        // Values are trimmed, and blank results are dropped. For example, "  cute " is sent as
        // "cute", while "   " adds no style pair at all.
        if (style != null) style.trim().takeIf { it.isNotEmpty() }?.let { params.add("style" to it) }
        if (theme != null) theme.trim().takeIf { it.isNotEmpty() }?.let { params.add("theme" to it) }
        return params
    }

    /**
     * Gson returns null for a null data string. That null and any parse exception both reach the
     * caller as null, and the post wrapper turns it into "parse error".
     */
    private fun parseResponse(data: String?, operation: String): AiResponse<*>? {
        return try { Gson().fromJson(data, AiResponse::class.java) }
        catch (e: Exception) { logg("$operation Json Parse Err: $e"); null }
    }

    private fun parseVoiceCreateResponse(data: String?, operation: String): ClubAiUserVoiceCreateResponse? {
        return try { Gson().fromJson(data, ClubAiUserVoiceCreateResponse::class.java) }
        catch (e: Exception) { logg("$operation Json Parse Err: $e"); null }
    }

    private fun parseVoiceDetail(data: String?, operation: String): ClubAiUserVoiceDetailResponse? {
        return try { Gson().fromJson(data, ClubAiUserVoiceDetailResponse::class.java) }
        catch (e: Exception) { logg("$operation Json Parse Err: $e"); null }
    }

    /**
     * All generation calls log through here under the same tag text as TAG.
     */
    private fun logg(msg: String) = Logger2.log("SyteVoRepo", msg)

    // 参数原样拼接，不做 URL 编码
    private fun buildRequestUrl(path: String, params: List<Pair<String, String>>?): RequestParams<Any> {
        val request = RequestParams<Any>()
        val url = StringBuffer("https://kids-api.example/").apply {
            append(path)
            UrlParamBuilder.appendDefaultParams(this)
            // Values are written raw. Every caller passes only numbers converted to text, so no
            // encoding is needed. Each pair becomes "&k=v" right after the default params, and no
            // '?' is added here.
            params?.forEach { (k, v) -> append("&$k=$v") }
        }
        request.setUrl(url.toString())
        request.disableAutoAddParams()
        return request
    }

    // 参数经 URL 编码后拼接
    private fun buildRequestWithParams(path: String, params: List<Pair<String, String>>? = null): RequestParams<Any> {
        val request = RequestParams<Any>()
        val url = StringBuffer("https://kids-api.example/").apply {
            append(path)
            UrlParamBuilder.appendDefaultParams(this)
            // Identical to buildRequestUrl except that appendParams encodes each key and value.
            appendParams(this, params)
        }
        request.setUrl(url.toString())
        request.disableAutoAddParams()
        return request
    }

    private fun appendParams(buffer: StringBuffer, params: List<Pair<String, String>>?) {
        params?.forEach { (k, v) ->
            buffer.append("&")
            // Encodes with URLEncoder in UTF-8, so a space becomes '+' and ',' becomes "%2C".
            buffer.append(URLEncoder.encode(k, Charsets.UTF_8.name()))
            buffer.append("=")
            buffer.append(URLEncoder.encode(v, Charsets.UTF_8.name()))
        }
    }

    private fun buildJsonBodyRequest(path: String, params: List<Pair<String, String>>?, body: String?): RequestParams<Any> {
        val request = RequestParams<Any>()
        val url = StringBuffer("https://kids-api.example/").apply {
            append(path); UrlParamBuilder.appendDefaultParams(this); appendParams(this, params)
        }
        request.setUrl(url.toString()); request.setMethod(2)
        // Content type and body are set only for a non-blank body, so a blank one sends neither.
        // The query params are still encoded into the URL as in buildRequestWithParams.
        if (!body.isNullOrBlank()) { request.setContentType("application/json"); request.setBody(body) }
        request.disableAutoAddParams()
        return request
    }
}
