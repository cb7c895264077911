/*
 * Handles the score-deduction response. Both outcomes first dismiss the loading dialog. A "A0000"
 * resultCode subtracts the score from the local ScoreManager and calls nothing else. Any other or
 * missing code, an unparsable body, or a request failure opens the no-points dialog, carrying the
 * same listener.
 */
package bratara

import android.content.Context
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.pingback.BabelStatics
import app.dialog4.LoadingDialogManager
import cartoon.score.ScoreManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 接口回调函数，用来处理积分扣除接口的请求
 */
internal class BrataRaRequestCallback constructor(private val score: Int,     private val context: Context?, private val babelStatics: BabelStatics?, private val listener: () -> Unit) :
    ResponseCallback<String> {
    override fun onSuccess(resultCode: Int, s: String) {
        LoadingDialogManager.getInstance().dismissLoading()
        try {
            val response = JSONObject(s)
            if ("A0000" == response.optString("resultCode")) {
                // The success path does not call the listener.
                ScoreManager.getInstance().subtractScore(score)
            } else {
                BrataRaHelper.forwardUnlockDialog(context, babelStatics, listener)
            }
        } catch (e: JSONException) {
            BrataRaHelper.forwardUnlockDialog(context, babelStatics, listener)
        }
    }

    override fun onFail(code: Int, obj: Any) {
        LoadingDialogManager.getInstance().dismissLoading()
        BrataRaHelper.forwardUnlockDialog(context, babelStatics, listener)
    }
}
