/*
 * Parses the sign-in task reply. Only code A00000 with a nested data.data object counts as
 * success; it updates the sign-in card and adds any positive score to ScoreManager. Every other
 * outcome, including a parse exception, ends in the same failure toast.
 */
package app.card.holder

import app.util6.ToastUtils
import cartoon.score.ScoreManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

class SignInCallback(
    private val holder: SignInViewHolder
) : ResponseCallback<String> {

    override fun onSuccess(code: Int, result: String?) {
        try {
            if (result.isNullOrEmpty()) {
                onFail(-10000, null)
                return
            }

            val root = JSONObject(result)
            // The distinct negative codes passed to onFail never reach the user, because onFail
            // ignores its arguments.
            if ("A00000" != root.optString("code")) {
                onFail(-10002, root.optString("message"))
                return
            }

            val dataObj = root.optJSONObject("data")
            if (dataObj != null) {
                val scoreObj = dataObj.optJSONObject("data")
                if (scoreObj != null) {
                    SignInViewHolder.handleSignResponse(holder, scoreObj)
                    val score = scoreObj.optInt("score", 0)
                    if (score > 0) {
                        ScoreManager.getInstance().addScore(score)
                    }
                    return
                }
            }
            onFail(-10003, null)

        } catch (e: Exception) {
            onFail(-10001, null)
            e.printStackTrace()
        }
    }

    override fun onFail(code: Int, error: Any?) {
        ToastUtils.showShortText("签到失败，请稍后重试~")
    }
}
