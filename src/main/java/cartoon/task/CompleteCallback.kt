/*
 * Response callback for the mission-complete request that ignores both success and failure
 * results.
 */
package cartoon.task

import com.velreren.video.child.httpmanager.ResponseCallback

public class CompleteCallback : ResponseCallback<String> {
    override fun onSuccess(requestCode: Int, response: String?) {
        // ignore now.
    }

    override fun onFail(requestCode: Int, obj: Any) {
        // ignore now.
    }
}
