/*
 * Holds one friend's intimacy entry: identity, display data, level and score progress.
 */
package com.velreren.video.child.elrenia.entities

/**
 * Every field is non-null and defaults to zero or an empty string.
 */
data class IntimacyFriendListItem (
        val friendUid:Long = 0,
        val nickname:String = "",
        val icon:String = "",
        val levelNum:Int = 0,
        val levelName:String = "",
        val scoreTotal:Int = 0,
        val progressPercent:Int = 0,
        val levelIcon:String = "",
)
