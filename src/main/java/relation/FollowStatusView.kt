package relation

/**
 * A view that shows one of the four follow states between the current user and another.
 */
interface FollowStatusView {
    fun showNotFollowed()
    fun showFollowing()
    fun showFollowed()
    fun showMutual()
}
