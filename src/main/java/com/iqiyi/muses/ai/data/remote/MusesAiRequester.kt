/*
 * Fetches and starts AI tasks over HTTP through the signed requester base class. Each public
 * method logs its inputs, builds key-sorted parameters and launches a coroutine on the IO
 * dispatcher. There it passes the parameters to dispatchAppendParams and then calls
 * requestSuspend, which parses the reply into AiResult. Success and failure both reach the
 * caller's RequestCallback on the main dispatcher.
 */
package com.iqiyi.muses.ai.data.remote

import model.RequestBody2
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.RequestCallback
import com.iqiyi.muses.data.remote.requester.SignedRequester
import ai.model.AiResult
import effects.Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TreeMap

class MusesAiRequester : SignedRequester() {

    /**
     * 获取AI任务结果
     */
    fun getResult(taskId: String, callback: RequestCallback<AiResult>) {
        Logger3.debug("MusesAiRequester", "getResult, taskId: $taskId")
        // sortedMapOf yields a key-ordered map, and this same instance goes first to
        // dispatchAppendParams and then to requestSuspend.
        val params = sortedMapOf("task_id" to taskId)
        launch(Dispatchers.IO) {
            runCatching {
                val path = "/backend/business/ai/get_result"
                dispatchAppendParams(params, path, "GET")
                // The anonymous TypeToken subclass keeps the generic type at runtime, so
                // requestSuspend knows to parse into AiResult.
                val type = object : TypeToken<AiResult>() {}.type
                val musesResp = requestSuspend<AiResult>(type, path, "GET", params, null)
                // This runs inside runCatching, so an exception thrown by onResponse also ends up
                // in onFailure.
                withContext(Dispatchers.Main) {
                    callback.onResponse(musesResp)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    callback.onFailure(it)
                }
            }
        }
    }

    fun initResource(
        aiCode: String,
        materialUrl: String,
        materialType: String,
        customParams: String,
        callback: RequestCallback<AiResult>,
    ) {
        Logger3.debug("MusesAiRequester", "initResource, aiCode:$aiCode, url: $materialUrl, type: $materialType, customParams: $customParams")
        // The TreeMap keeps the body fields sorted by key, and all five values are sent even when
        // one is an empty string.
        val body = RequestBody2.fromParams(TreeMap<String, String>().apply {
            put("ai_code", aiCode)
            put("user_material_url", materialUrl)
            put("user_material_type", materialType)
            put("custom_params", customParams)
            put("result_url_type", "2")
        })
        // The query starts empty and, like the body, is handed to dispatchAppendParams before it
        // is sent.
        val query = sortedMapOf<String, String>()
        launch(Dispatchers.IO) {
            runCatching {
                val path = "/backend/business/ai/initial_upload"
                dispatchAppendParams(query, path, "POST", body)
                val type = object : TypeToken<AiResult>() {}.type
                // The body is turned into a request body only here, after dispatchAppendParams has
                // seen it.
                val musesResp = requestSuspend<AiResult>(type, path, "POST", query, body.toRequestBody())
                withContext(Dispatchers.Main) {
                    callback.onResponse(musesResp)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    callback.onFailure(it)
                }
            }
        }
    }

}
