package com.velreren.video.child.elrenia.comment.model

/**
 * 一级评论列表及接口返回数据
 */
data class Level1ResultEntity(var count: Int = 0,
                              var totalCount: Int = 0,
                              var commentReplyCount: Int = 0,
                              var remaining: Int = 0,
                              var upremaining: Int = 0,
                              var userShutUp: Boolean = false,
                              var comments: List<Level1CommentEntity>? = null,
                              var cloudControl: CloudControl? = null)
