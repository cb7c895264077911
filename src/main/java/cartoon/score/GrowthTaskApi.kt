package cartoon.score

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.ResponseParser
import lanmetra.RequestParams

/**
 * Requests of the growth task service: executing a task and spending points.
 */
object GrowthTaskApi {

    private fun send(requestCode: Int, sb: StringBuffer, callback: ResponseCallback<*>, parser: ResponseParser<*>?) {
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        // The URL already carries the default params.
        params.disableAutoAddParams()
        if (parser != null) {
            CartoonRequestManager.getInstance().sendWithParser(requestCode, params, callback, parser)
        } else {
            CartoonRequestManager.getInstance().send(requestCode, params, callback)
        }
    }

    /**
     * Executes the task [taskCode] of the type [typeCode] once, with the task's value [taskValue]
     * when it has one; [parser] reads the reply for [callback].
     */
    @JvmStatic
    fun <T> executeTask(
        requestCode: Int, typeCode: String?, taskCode: String?, taskValue: String?,
        callback: ResponseCallback<T>, parser: ResponseParser<T>
    ) {
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append("cartoon_function/growth_task_execute")
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&typeCode=").append(typeCode)
            .append("&channelCode=").append(taskCode)
        if (!taskValue.isNullOrEmpty()) {
            sb.append("&taskValue=").append(java.net.URLEncoder.encode(taskValue, "UTF-8"))
        }
        send(requestCode, sb, callback, parser)
    }

    /**
     * Spends [score] points of the type [typeCode]; [requestId] makes the request idempotent and
     * [channel] names where the points go. The callback gets the raw reply.
     */
    @JvmStatic
    fun consumeScore(requestCode: Int, typeCode: String?, score: String?, requestId: String?, channel: String?, callback: ResponseCallback<*>) {
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append("cartoon_function/growth_score_consume")
        UrlParamBuilder.appendDefaultParams(sb)
        sb.append("&typeCode=").append(typeCode)
            .append("&score=").append(score)
            .append("&requestId=").append(requestId)
            .append("&channelCode=").append(channel)
        send(requestCode, sb, callback, null)
    }
}
