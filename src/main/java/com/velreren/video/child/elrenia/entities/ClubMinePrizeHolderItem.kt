/*
 * Pairs a mutable integer type and optional text with an optional prize record.
 */
package com.velreren.video.child.elrenia.entities

data class ClubMinePrizeHolderItem(
    var type: Int,
    var txt: String?,
    val data: ClubMinePrizeData?
)
