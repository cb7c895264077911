/*
 * A serializable named group of comment pictures, with an empty picture list and empty strings by
 * default.
 */
package com.velreren.video.child.elrenia.comment.model

import java.io.Serializable

/**
 * 评论图片分组VO
 */
data class CommentPicGroup(
    val group_name: String = "",
    val group_code: String = "",
    val group_icon: String = "",
    val pics: List<CommentPic> = emptyList()
) :Serializable {
    companion object {
      private const val serialVersionUID: Long = 1L
    }
}
