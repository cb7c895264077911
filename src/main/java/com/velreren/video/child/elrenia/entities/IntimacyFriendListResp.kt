/*
 * Immutable value holder for a coded reply that carries a list of IntimacyFriendListItem entries
 * and paging and description fields.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyFriendListResp(
    val code: String = "",
    val message: String = "",
    val list: List<IntimacyFriendListItem> = emptyList(),
    val intimacy_desc: String = "",
    val has_next: Boolean = false
)
