/*
 * Holds one emoji reaction: its expression id, effect image, like count and liked state.
 */
package com.velreren.video.child.elrenia.entities

data class ClubEmojiData(
    val expression_id: String,
    val effects_img: String = "https://images.cdn.example/ext/common/lego/212917c5dbca44fcacb2886564ac337b.webp",
    var count: Int,
    var isLike: Boolean = false
)
