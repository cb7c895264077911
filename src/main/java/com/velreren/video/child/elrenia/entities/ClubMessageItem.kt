/*
 * Holds one message entry as sender, work, comment and reply text, picture lists and image size,
 * with mostly nullable fields. The type string sorts each entry as a comment, follow or system
 * message, and followStatus wraps the private follow string.
 */
package com.velreren.video.child.elrenia.entities

import app.serialization.FieldName
import com.velreren.video.child.elrenia.comment.model.CommentPicture
import social.relation.FollowStatus

data class ClubMessageItem(
    var viewType: Int,
    val type: String?,
    val head_img: String?,
    val send_uid: String?,
    val nickname: String?,
    val expression_img: String?,
    val timestamp: String?,
    val work_type: String?,
    val work_id: String?,
    val work_img: String?,
    val work_uid: String?,
    val tvId: String?,
    val aid: String?,
    val isVideoType: Boolean = false,
    var comment: String?,
    var comment_id: String?,
    var comment_reply: String?,
    var comment_reply_id: String?,
    var img_width: Int = 0,
    var img_height: Int = 0,
    var sub_title: String?,
    var content: String?,
    var comment_reply_pic: List<CommentPicture>? = null,
    var comment_pic: List<CommentPicture>? = null,
    val levelIcon: String? = null,
    @FieldName("episode_type_v2") val episodeTypeV2: String? = null,
    private var followed: String? = "0" // 关注关系
) {

    /**
     * Works only through the private followed string: reads convert it with
     * FollowStatus.fromString, with null passed as an empty string, and writes store
     * FollowStatus.toValue.
     */
    var followStatus: FollowStatus
        get() = FollowStatus.fromString(followed ?: "")
        set(value) { followed = FollowStatus.toValue(value) }

    fun isCommentMessage(): Boolean {
        // Exact, case-sensitive match against these four strings; a null type matches none and
        // returns false.
        return (type in listOf(
            "comment_1",
            "comment_2",
            "comment_reply",
            "comment_like"
        ))
    }

    fun isFollowMessage(): Boolean {
        // A null type returns false.
        return type == "follow"
    }

    fun isSystemMessage(): Boolean {
        // Same exact match as isCommentMessage, over two strings.
        return type in listOf(
            "system_review",
            "credit_penalty",
        )
    }
}
