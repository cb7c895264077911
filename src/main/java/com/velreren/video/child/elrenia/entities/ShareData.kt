/*
 * Both flags default to true, but shareTip and shareCount have no default, so every caller must
 * pass them.
 */
package com.velreren.video.child.elrenia.entities

data class ShareData(
    val needShowShareTip: Boolean = true,
    val needShowShareButton: Boolean = true,
    val shareTip: String,
    val shareCount: Int
)
