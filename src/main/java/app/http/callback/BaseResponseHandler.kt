/*
 * Turns an OkHttp response into one of two subclass callbacks. A successful response with a body
 * is read to a string, logged under the business tag and passed to onResponseBody. Anything else
 * logs the status line and message and passes the message to onError.
 */
package app.http.callback

import java.io.IOException
import logupload.LogUploader
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException

/*
 * 网络请求基类，回调处理
 */
abstract class BaseResponseHandler(private val business: String) {
    //请求失败，则回调错误信息
    abstract fun onError(errorStr: String)

    //请求成功，则回调返回体String类型的
    @Throws(JSONException::class)
    abstract fun onResponseBody(resp: String)

    @Throws(IOException::class, JSONException::class)
    fun handleResponse(response: Response) {
        if (response.isSuccessful && response.body() != null) {
            val body: ResponseBody = response.body()!!
            // string() consumes the body, so it is read once here and the same text serves both
            // the log and the callback.
            val responseStr: String = body.string()
            LogUploader.logInfo(
                business, "CalvilinRepo",
                "<-- " + response.code() + (if (response.message().isNotEmpty()) ' ' + response.message() else "") +
                        ' ' + response.request().url()
            )
            LogUploader.logInfo(
                business, "CalvilinRepo",
                "CalvilinResponse: $responseStr"
            )
            onResponseBody(responseStr)
        } else {
            LogUploader.logInfo(
                business, "CalvilinRepo",
                "<-- " + response.code() + (if (response.message() != null && response.message().isNotEmpty()) ' ' + response.message() else "") + " " + response.request()?.url()
            )

            LogUploader.logInfo(
                business, "CalvilinRepo", "HTTP Response: ${response.message() ?: "Absent Response"}"
            )

            // A failing status and a missing body both end up here, so onError gets the HTTP
            // message rather than any body text.
            onError(response.message() ?: "Absent Response")
        }
    }

    companion object {

    }
}
