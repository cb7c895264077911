/*
 * One serializable comment picture with a name, code and URL, each defaulting to an empty string.
 */
package com.velreren.video.child.elrenia.comment.model

import java.io.Serializable

/**
 * 评论图片VO
 */
data class CommentPic(
    val pic_name: String = "",
    val pic_code: String = "",
    val pic_url: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
