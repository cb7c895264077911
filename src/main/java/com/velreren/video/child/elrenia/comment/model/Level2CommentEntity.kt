package com.velreren.video.child.elrenia.comment.model

/**
  * 二级评论数据
  */
class Level2CommentEntity(
    var replySource: Level2CommentEntity? = null,
    var level1Comment: Level1CommentEntity = Level1CommentEntity()
) : CommonCommentEntity(viewType = 1)
