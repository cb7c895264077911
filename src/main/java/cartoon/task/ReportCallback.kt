/*
 * Callback for task-complete registration that calls MissionManager.fetchMissions with an empty
 * block, whether the request succeeds or fails.
 */
package cartoon.task

import app.util9.MissionManager
import com.velreren.video.child.httpmanager.ResponseCallback

public class ReportCallback : ResponseCallback<String> {
    override fun onSuccess(requestCode: Int, response: String?) {
        MissionManager.getInstance().fetchMissions {
        }
    }

    override fun onFail(requestCode: Int, error: Any?) {
        MissionManager.getInstance().fetchMissions {
        }
    }
}
