/*
 * Turns an HTTP response callback into a resumed coroutine carrying an ApiResource of
 * TextResponse, so the suspended font request in FontUtil continues with a success or error
 * resource rather than a thrown error.
 */
package app.image4

import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.ResponseCallback
import common2.TextResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.LogHolder

/**
 * When shouldParse is true, the body is decoded from JSON with Gson. When it is false, the
 * response object itself is used as the TextResponse and tagged with the id "mock".
 */
internal class FontRequestCallback(
    val shouldParse: Boolean,
    val cont: Continuation<ApiResource<TextResponse>>,
) : ResponseCallback<String> {
    override fun onSuccess(requestId: Int, response: String) {
        if (shouldParse) {
            // Any parse exception is logged and turned into null, which takes the error branch
            // below instead of escaping the callback.
            val parsedData = try {
                Gson().fromJson(
                    response,
                    TextResponse::class.java
                )
            } catch (e: Exception) {
                LogHolder.debug(
                    "RequestUtils",
                    "Gson解析失败: ${TextResponse::class.java.getSimpleName()} $e"
                )
                null
            }

            // When parsing fails the continuation is resumed with an error resource.
            if (parsedData != null) {
                val resource = ApiResource.factory.success(
                    parsedData, "$requestId"
                )
                cont.resume(resource)
            } else {
                val resource = ApiResource.factory.error<TextResponse>(
                    requestId.toString(),
                    "Gson解析失败: ${TextResponse::class.java.getSimpleName()}"
                )
                cont.resume(resource)
            }
        } else {
            val resource = ApiResource.factory.success(
                response as TextResponse, "mock"
            )
            cont.resume(resource)
        }
    }

    /**
     * Failures also resume normally, with an error resource whose message is the error's toString,
     * which is "null" when error is null.
     */
    override fun onFail(requestId: Int, error: Any?) {
        val resource = ApiResource.factory.error<TextResponse>(
            requestId.toString(),
            error.toString()
        )
        cont.resume(resource)
    }
}
