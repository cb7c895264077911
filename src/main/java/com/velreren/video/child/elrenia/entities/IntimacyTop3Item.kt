/*
 * Holds one friend's intimacy level, score and progress; each field defaults to zero or an empty
 * string when not given.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyTop3Item(
    val friendUid: Long = 0,
    val nickname: String = "",
    val icon: String = "",
    val levelNum: Int = 0,
    val levelName: String = "",
    val scoreTotal: Int = 0,
    val progressPercent: Int = 0,
    val levelIcon: String = "",
)
