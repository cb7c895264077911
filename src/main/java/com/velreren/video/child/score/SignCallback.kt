/*
 * Parses the sign task response for a PadScoreSignView. A success code with a nested data.data
 * object marks the view signed and adds any positive awarded score to ScoreManager. Each failure
 * path calls onFail with its own negative code, but onFail shows the same toast for all of them.
 */
package com.velreren.video.child.score

import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject
import cartoon.score.ScoreManager
import app.util6.ToastUtils

class SignCallback(private val view: PadScoreSignView) : ResponseCallback<String?> {
    override fun onSuccess(requestCode: Int, result: String?) {
        try {
            if (result.isNullOrEmpty()) {
                onFail(-10000, null)
                return
            }

            val root = JSONObject(result)
            if (root.optString("code") == "A00000") {
                val dataWrapper = root.optJSONObject("data")
                if (dataWrapper == null) {
                    onFail(-10003, null)
                    return
                }

                val dataObj = dataWrapper.optJSONObject("data")
                if (dataObj == null) {
                    onFail(-10003, null)
                    return
                }

                // An exception here or in addScore still ends in onFail, and by then the view may
                // already show the signed state.
                PadScoreSignView.applySignResult(view, dataObj)

                val score = dataObj.optInt("score", 0)
                if (score > 0) {
                    ScoreManager.getInstance().addScore(score)
                }
            } else {
                onFail(-10002, root.optString("message"))
            }
        } catch (e: Exception) {
            onFail(-10001, null)
            e.printStackTrace()
        }
    }

    override fun onFail(code: Int, data: Any?) {
        ToastUtils.showShortText("签到失败，请稍后重试~")
    }
}
