/*
 * Holds the same level, progress and score fields as IntimacyPair, keyed by friendUid instead of
 * targetUid.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyTop1Info(
    val friendUid: Long = 0L,
    val levelNum: Int = 0,
    val levelName: String = "",
    val progressPercent: Int = 0,
    val iconUrl: String = "",
    val scoreTotal: Int = 0
)
