/*
 * Models four follow states and converts them to and from the string codes "0" to "3". fromString
 * maps any unknown string, including an empty one, to NotFollowed, and isFollowing is true for
 * Following and Mutual.
 */
package social.relation

sealed class FollowStatus {

  object NotFollowed: FollowStatus()
  object Following: FollowStatus()
  object Followed: FollowStatus()
  object Mutual: FollowStatus()


  companion object {
    fun fromString(value: String): FollowStatus {
      return when (value) {
        "3" -> Mutual
        "1" -> Following
        "2" -> Followed
        else -> NotFollowed
      }
    }

    fun toValue(value: FollowStatus): String {
      return if (value == Following) {
        "1";
      } else if (value == Followed) {
        "2";
      } else if (value == Mutual) {
        "3"
      } else {
        "0";
      }
    }

    fun isFollowing(status: FollowStatus) = status == Following || status == Mutual
  }
}
