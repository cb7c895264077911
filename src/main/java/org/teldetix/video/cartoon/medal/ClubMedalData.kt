/*
 * Bundles a medal id and name with nested achievement and user records; topic_medal_id defaults to
 * 0, and every other field defaults to null.
 */
package org.teldetix.video.cartoon.medal

/**
 * 勋章数据
 */
data class ClubMedalData(
    var topic_medal_id: Int = 0,
    var topic_medal_name: String? = null,
    var showMedalInfo: ClubMedalInfo? = null,
    var popType: String? = null,
    var achievement: ClubAchievementInfo? = null,
    var userInfo: UserInfo? = null
){

    data class UserInfo(
        var nickname: String? = null,
        var icon: String? = null
    )
}
