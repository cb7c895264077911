/*
 * Coded reply with a visibility flag plus level, progress, score and two icon fields; all fields
 * have defaults, so it can be built with no arguments.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyRelationResp(
    val code: String = "",
    val message: String = "",
    val isVisible: Boolean = false,
    val levelNum: Int = 0,
    val levelName: String = "",
    val progressPercent: Int = 0,
    val iconUrl: String = "",
    val scoreTotal: Int = 0,
    val levelIcon: String = ""
)
