/*
 * Pairs a row type and optional text with an optional competition record.
 */
package com.velreren.video.child.elrenia.entities

data class ClubMineCompetitionItem(
    var type: Int,
    var txt: String?,
    val data: ClubMineCompetitionData?
)
