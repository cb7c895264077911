/*
 * Maps each FollowStatus to the matching FollowStatusView show method; the when covers all four
 * sealed cases.
 */
package social.relation

import relation.FollowStatusView

object FollowStatusRenderer {
  fun render(statusView: FollowStatusView, status: FollowStatus) {
    when(status) {
      FollowStatus.Following -> statusView.showFollowing()
      FollowStatus.Followed -> statusView.showFollowed()
      FollowStatus.NotFollowed -> statusView.showNotFollowed()
      FollowStatus.Mutual -> statusView.showMutual()
    }
  }
}
