/*
 * Parses the JSON reply to a follow request into a FollowStatus. Only a non-null body with code
 * "A00000" succeeds: its followed field goes through FollowStatus.fromString, then to the success
 * lambda, and is then posted on EventBus paired with the target uid. A null body, any other code
 * or a parse error goes to onFail, which logs and calls fail.
 */
package social.relation

import logging.Logger2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

class FollowCallback(
    private val success: (FollowStatus) -> Unit,
    private val uid: String,
    private val fail: () -> Unit
) : ResponseCallback<String> {
  override fun onSuccess(statusCode: Int, data: String?) {
    if (data == null) {
      onFail(10001, null)
      return
    }

    try {
      val root = JSONObject(data)
      val code = root.optString("code")
      if (code != "A00000") {
        onFail(9999, "error code:" + code + ", error Message:" + root.optString("message"))
        return
      }

      val status = root.optString("followed")
      val followStatus = FollowStatus.fromString(status)
      val now = followStatus
      // success runs inside the try before the EventBus post, so an exception thrown by success is
      // also reported as a failure.
      success(now)
      EventBusUtils.post(
          ParamBuilder<Pair<String, FollowStatus>>()
              .setLimit(4272)
              .setValue(uid to followStatus)
      )
    } catch (e: java.lang.Exception) {
      onFail(10000, null)
    }
  }

  override fun onFail(code: Int, message: Any?) {
    Logger2.log(
        "SocialRelationRepo",
        "code:$code, message:$message"
    )
    fail()
  }
}
