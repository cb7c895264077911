package cartoon.score

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.ResponseParser
import lanmetra.RequestParams
import org.teldetix.video.cartoon.score.model.SignData
import score.SignProcessParser

/**
 * Requests of the points (score) task service: completing a task, reporting a finished mission,
 * spending points and reading the user's points. Each request is tagged with the caller's request
 * code so that it can be cancelled with the caller.
 */
object ScoreTaskRequests {

    private fun url(path: String): StringBuffer {
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append(path)
        UrlParamBuilder.appendDefaultParams(sb)
        return sb
    }

    private fun params(sb: StringBuffer): RequestParams<String> {
        val params = RequestParams<String>()
        params.setUrl(sb.toString())
        // The URL already carries the default params.
        params.disableAutoAddParams()
        return params
    }

    /**
     * Completes the task [channelCode] of the points type [typeCode], granting [score] points (0,
     * the default: the points the task is configured with). With a [parser] the callback gets
     * what it reads from the reply (the task's progress for [SignProcessParser]); without one it
     * gets the raw reply.
     */
    fun <T> completeTask(
        requestCode: Int, typeCode: String?, channelCode: String?, score: Int = 0,
        callback: ResponseCallback<T>, parser: ResponseParser<T>? = null
    ) {
        val sb = url("cartoon_function/score_task_complete")
        sb.append("&typeCode=").append(typeCode)
            .append("&channelCode=").append(channelCode)
            .append("&score=").append(score)
        if (parser != null) {
            CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
        } else {
            CartoonRequestManager.getInstance().send(requestCode, params(sb), callback)
        }
    }

    /**
     * Claims the points of the finished task [channelCode] of the points type [typeCode]; the
     * callback gets what [parser] reads from the reply.
     */
    fun <T> claimTaskReward(
        requestCode: Int, typeCode: String?, channelCode: String?,
        callback: ResponseCallback<T?>, parser: ResponseParser<T>
    ) {
        val sb = url("cartoon_function/score_task_reward")
        sb.append("&typeCode=").append(typeCode)
            .append("&channelCode=").append(channelCode)
        CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
    }

    /**
     * Reads page [page] (from 1) of the user's points history of the type [typeCode], filtered by
     * [recordType] ("0" all, "1" earned, "2" spent); the callback gets what [parser] reads.
     */
    fun <T> getScoreList(
        requestCode: Int, typeCode: String?, callback: ResponseCallback<T>, parser: ResponseParser<T>,
        recordType: String?, page: Int
    ) {
        val sb = url("cartoon_function/score_record_list")
        sb.append("&typeCode=").append(typeCode)
            .append("&recordType=").append(recordType)
            .append("&page=").append(page)
        CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
    }

    /**
     * Reads how far the task [channelCode] of the points type [typeCode] has got today (how many
     * times it was done) through [parser]; nothing is granted.
     */
    fun processTask(requestCode: Int, typeCode: String?, channelCode: String?, callback: ResponseCallback<SignData>, parser: ResponseParser<SignData>) {
        val sb = url("cartoon_function/score_task_process")
        sb.append("&typeCode=").append(typeCode)
            .append("&channelCode=").append(channelCode)
        CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
    }

    /**
     * Reports a finished mission; the callback gets the raw reply.
     */
    fun registerTaskComplete(
        requestCode: Int, typeCode: String?, taskCode: String?, verticalCode: String?, extraData: String?,
        callback: ResponseCallback<String>
    ) {
        val sb = url("cartoon_function/score_task_register_complete")
        sb.append("&typeCode=").append(typeCode)
            .append("&channelCode=").append(taskCode)
            .append("&verticalCode=").append(verticalCode)
        if (!extraData.isNullOrEmpty()) {
            sb.append("&extraData=").append(java.net.URLEncoder.encode(extraData, "UTF-8"))
        }
        CartoonRequestManager.getInstance().send(requestCode, params(sb), callback)
    }

    /**
     * Spends [score] points; [label] says what for. The callback gets the raw reply.
     */
    fun consumeScore(requestCode: Int, score: String?, label: String?, callback: ResponseCallback<String>) {
        val sb = url("cartoon_function/score_consume")
        sb.append("&score=").append(score)
            .append("&desc=").append(java.net.URLEncoder.encode(label ?: "", "UTF-8"))
        CartoonRequestManager.getInstance().send(requestCode, params(sb), callback)
    }

    /**
     * Reads the user's points of the type [typeCode] through [parser].
     */
    fun getScoreUserInfo(requestCode: Int, typeCode: String?, callback: ResponseCallback<SignData>, parser: ResponseParser<SignData>) {
        val sb = url("cartoon_function/score_user_info")
        sb.append("&typeCode=").append(typeCode)
        CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
    }

    /**
     * Reads the tasks of the channel group [channelGroup] with their progress for the points type
     * [typeCode]; the callback gets what [parser] reads from the reply.
     */
    fun <T> getTaskList(
        requestCode: Int, channelGroup: String?, callback: ResponseCallback<T?>, parser: ResponseParser<T>,
        typeCode: String?
    ) {
        val sb = url("cartoon_function/mission_list")
        sb.append("&channelGroup=").append(channelGroup)
            .append("&typeCode=").append(typeCode)
        CartoonRequestManager.getInstance().sendWithParser(requestCode, params(sb), callback, parser)
    }
}
