/*
 * Holds a user's club profile as a data class. Follow state is stored as a private string and
 * exposed through the typed followStatus property. That property converts the string to a
 * FollowStatus on each read and back on each write.
 */
package com.velreren.video.child.elrenia.entities

import social.relation.FollowStatus

data class ClubMineUserInfoData(
        val nickname: String,
        val gender: Int,
        val medalCount: Int,
        val medalImg: String,
        val icon: String,
        val age: String,
        val medal: String,
        val worksNum: Int,
        val ticketsNum: Long,
        val isVip: Boolean,
        val vipBox: String?,
        val fans_num: Int,
        val followed_num: Int,
        private var followState: String,
        val description: String,
        val background: String,
        val suid: Long = 0L,
        val birthday: String = ""
) {
        /**
         * This property has no backing field. Because followState is a constructor property, each
         * set changes equals, hashCode and toString.
         */
        var followStatus: FollowStatus
                get() = FollowStatus.fromString(followState)
                set(value) {
                        followState = FollowStatus.toValue(value)
                }
}
