/*
 * Adapts a string response callback into two lambdas: success receives a body that
 * TextHelper.isNullString accepts, while a rejected body or a request failure goes to fail; each
 * path logs first.
 */
package app.score

import app.util6.TextHelper
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2

/**
 * 远程数据请求回调
 */
class RemotePropCallback(private val fail: () -> Unit, private val success: (String) -> Unit) :
    ResponseCallback<String?> {
    override fun onSuccess(requestKey: Int, response: String?) {
        Logger2.log(
            TAG,
            "loadRemoteProp#success"
        )
        // The early return means fail and success never both run for one response.
        if (TextHelper.isNullString(response)) {
            fail.invoke()
            return
        }
        if (response != null) {
            success.invoke(response)
        }
    }

    override fun onFail(requestKey: Int, error: Any?) {
        Logger2.log(
            TAG,
            "loadRemoteProp#fail"
        )
        fail.invoke()
    }

    companion object {
        private const val TAG = "ScoreCenterPresenter"
    }
}
