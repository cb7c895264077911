/*
 * Handles the reply to an unfollow request the same way FollowCallback handles a follow reply. A
 * body with code "A00000" is parsed into a FollowStatus, given to success and posted on EventBus
 * with the uid. A null body, any other code or a parse error goes through onFail, which logs and
 * calls fail.
 */
package social.relation

import logging.Logger2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

class UnfollowCallback(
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

      // The status is read from the reply rather than assumed, so an unfollow can report any of
      // the four states.
      val status = root.optString("followed")
      val followStatus = FollowStatus.fromString(status)
      val now = followStatus
      // An exception thrown by success is caught below and turned into a failure, and in that case
      // the EventBus post is skipped.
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
