package com.velreren.video.child.elrenia.comment.model

/**
 * 云控模型
 * 仅用于评论评价的发表和赞
 * true:支持发表、点赞
 * false:不支持发表、点赞
 */
data class CloudControl(
    /**
     * default: true
     */
    var publishCommentAllowed: Boolean = true,
    /**
     * default: true
     */
    var agreeCommentAllowed: Boolean = true
)
