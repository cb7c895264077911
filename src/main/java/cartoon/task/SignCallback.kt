/*
 * Callback typed for SignData responses from the growth-task call in MissionBase; both outcomes
 * are ignored.
 */
package cartoon.task

import com.velreren.video.child.httpmanager.ResponseCallback
import org.teldetix.video.cartoon.score.model.SignData

public class SignCallback : ResponseCallback<SignData> {

    override fun onSuccess(requestCode: Int, data: SignData?) {
        // ignore now
    }

    override fun onFail(requestCode: Int, obj: Any) {
        // ignore now
    }
}
