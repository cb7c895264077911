/*
 * Adapts the HTTP manager's string callback into a two-argument lambda for the award-rank request.
 * It parses the body with Gson and hands back either the parsed response or an error message,
 * never both.
 */
package app.subject.rank

import app.jalberex.ClubSubjectAwardRankResponse
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger

class RankCallback internal constructor(
    private val callback: (ClubSubjectAwardRankResponse?, String?) -> Unit
) : ResponseCallback<String> {
    override fun onSuccess(code: Int, response: String?) {
        Logger.info(
            "SubjectAwardRankRepo",
            "activityRankList response=$response"
        )
        val resp =
            try {
                Gson().fromJson(response.orEmpty(), ClubSubjectAwardRankResponse::class.java)
            } catch (e: Exception) {
                Logger.error(
                    "SubjectAwardRankRepo",
                    "parse activityRankList failed: ${e.message}"
                )
                null
            }
        // Success is accepted from either the code string or the success flag. A null parse result
        // fails both checks and falls through to the fallback message.
        if (resp?.code == "A00000" || resp?.success == true) {
            callback(resp, null)
        } else {
            callback(null, resp?.msg ?: "数据解析失败")
        }
    }

    override fun onFail(code: Int, obj: Any?) {
        Logger.error(
            "SubjectAwardRankRepo",
            "activityRankList failed: code=$code, obj=$obj"
        )
        callback(null, obj?.toString() ?: "请求失败")
    }
}
