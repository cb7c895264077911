package social.relation

object FollowStatusRenderer {
  fun render(statusView: AudioAuthDialog, status: FollowStatus) {
    // The when covers all four objects, so a new status must be added here too.
    when(status) {
      FollowStatus.Following -> statusView.showFollowing()
      FollowStatus.Followed -> statusView.showFollowed()
      FollowStatus.NotFollowed -> statusView.showNotFollowed()
      FollowStatus.Mutual -> statusView.showMutual()
    }
  }
}
