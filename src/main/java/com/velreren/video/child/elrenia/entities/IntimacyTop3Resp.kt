/*
 * Pairs a status code and message with a list of entries that defaults to empty rather than null.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyTop3Resp(
    val code: String = "",
    val message: String = "",
    val list: List<IntimacyTop3Item> = emptyList(),
)
