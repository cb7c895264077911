/*
 * Bridges the string-based ResponseCallback to a coroutine Continuation, so a template request can
 * be awaited. Every path resumes with Result.success, carrying either a success or an error
 * ApiResource, so the suspended caller receives no exception from here. When useGson is set, the
 * body is parsed as GenImageModelResp. Otherwise the response is cast directly and the resource is
 * labelled mock.
 */
package common

import com.google.gson.Gson
import com.velreren.video.child.elrenia.text2image.entity.GenImageModelResp
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2
import kotlin.coroutines.Continuation

class Text2ImageResponseCallback(
    private val useGson: Boolean,
    private val continuation: Continuation<ApiResource<GenImageModelResp>>,
) : ResponseCallback<String> {

    override fun onSuccess(code: Int, response: String) {
        if (useGson) {
            val result = try {
                Gson().fromJson(response, GenImageModelResp::class.java)
            } catch (e: Exception) {
                Logger2.log(
                    "RequestUtils", "Gson解析失败: ${
                        GenImageModelResp::class.java.simpleName
                    } ${e}"
                )
                // A parse failure yields null, which leads below to an error resource holding the
                // code and the raw body as its message.
                null
            }

            result?.let {
                val resource = ApiResource.factory.success(it, "$code")
                continuation.resumeWith(Result.success(resource))
            } ?: continuation.resumeWith(
                Result.success(ApiResource.factory.error<GenImageModelResp>("$code", response))
            )
        } else {
            val mockResult = response as GenImageModelResp

            val resource = ApiResource.factory.success(mockResult, "mock")
            continuation.resumeWith(Result.success(resource))
        }
    }

    override fun onFail(code: Int, obj: Any?) {
        val resource = ApiResource.factory.error<GenImageModelResp>("$code", obj.toString())
        continuation.resumeWith(Result.success(resource))
    }
}
