/*
 * Credits the score awarded for completing the share task. A code other than 200 goes to onFail,
 * which does nothing, and a null or zero score is ignored. Otherwise the score is added to
 * ScoreManager and shown in a toast; for example, a score of 2 adds 2 and formats 2 into the toast
 * text.
 */
package com.velreren.video.child.elrenia.view

import app.util6.ResourceUtils
import app.util6.ToastUtils
import com.velreren.video.child.R
import cartoon.score.ScoreManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.teldetix.video.cartoon.score.model.SignData

internal class ScoreAwardCallback : ResponseCallback<SignData> {
    override fun onSuccess(code: Int, retData: SignData?) {
        if (200 != code) {
            onFail(code, retData)
            return
        }
        if (retData == null || retData.score == 0) {
            return
        }
        val score = retData.score
        ScoreManager.getInstance().addScore(score)
        val format = ResourceUtils.getString(R.string.score_award_toast_format)
        val scoreToastFormat = String.format(format, score)
        ToastUtils.showShortText(scoreToastFormat)
    }

    override fun onFail(code: Int, retData: Any?) {
    }
}
