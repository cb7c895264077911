/*
 * Immutable level, progress and score record keyed by a target uid; every field has a default.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyPair(
    val targetUid: Long = 0L,
    val levelNum: Int = 0,
    val levelName: String = "",
    val progressPercent: Int = 0,
    val iconUrl: String = "",
    val scoreTotal: Int = 0
)
