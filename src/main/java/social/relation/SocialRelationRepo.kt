/*
 * Sends follow and unfollow requests for a target uid and hands the reply to FollowCallback or
 * UnfollowCallback. Both methods build the URL the same way: base URL, endpoint path, default
 * params from UrlParamBuilder, then target_uid and a qdsf value from ResourceUtils.signQuery(uid).
 * The request's automatic parameter adding is then turned off.
 */
package social.relation

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.ResourceUtils
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager

object SocialRelationRepo {

  fun follow(uid: String, success: (FollowStatus) -> Unit, fail: () -> Unit) {
    val request = RequestParams<String>()
    val buffer = StringBuffer(CartoonApi.baseUrl())
    buffer.append(CartoonApi.follow)
    UrlParamBuilder.appendDefaultParams(buffer)
    val builder = buffer
        .append("&target_uid=")
        .append(uid)
        .append("&qdsf=")
        .append(ResourceUtils.signQuery(uid))

    request.url = builder.toString()
    request.disableAutoAddParams()
    // The repo's own hashCode is the request tag, so every follow and unfollow request shares one
    // tag.
    CartoonRequestManager.getInstance().send(
        this@SocialRelationRepo.hashCode(), request,
        FollowCallback(success, uid, fail)
    )
  }

  fun unfollow(uid: String, success: (FollowStatus) -> Unit, fail: () -> Unit) {
    val request = RequestParams<String>()
    val buffer = StringBuffer(CartoonApi.baseUrl())
    buffer.append(CartoonApi.unfollow)
    UrlParamBuilder.appendDefaultParams(buffer)
    val builder = buffer
        .append("&target_uid=")
        .append(uid)
        .append("&qdsf=")
        .append(ResourceUtils.signQuery(uid))

    request.url = builder.toString()
    request.disableAutoAddParams()
    CartoonRequestManager.getInstance().send(
        this@SocialRelationRepo.hashCode(), request,
        UnfollowCallback(success, uid, fail)
    )
  }
}
