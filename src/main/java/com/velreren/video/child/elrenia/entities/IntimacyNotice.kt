/*
 * Immutable record pairing a rank and friend uid with level, progress, score and upgrade text,
 * each defaulting to zero or empty.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyNotice(
    val rank: Int = 0,
    val friendUid: Long = 0L,
    val levelNum: Int = 0,
    val levelName: String = "",
    val progressPercent: Int = 0,
    val iconUrl: String = "",
    val scoreTotal: Int = 0,
    val upgradeText: String = ""
)
