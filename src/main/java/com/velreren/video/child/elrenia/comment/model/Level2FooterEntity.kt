/*
 * Holds the footer shown under one first-level comment's replies: the parent comment, the loaded
 * replies, the reply count, whether more remain, and display flags. It registers as comment data
 * of type 11.
 */
package com.velreren.video.child.elrenia.comment.model

import app.globals.AppContext
import com.velreren.video.child.R

/**
 * 二级评论的footer数据
 */
class Level2FooterEntity(
    //一级评论数据
    var level1CommentEntity: Level1CommentEntity? = null,
    //二级评论列表
    var replyList: MutableList<Level2CommentEntity> = mutableListOf(),
    //二级评论数量
    var replyCount: Int = 0,
    //是否有剩余评论未显示
    var remaining: Boolean = true,
    //默认显示
    var isShowConcrete: Boolean = true,
    //二级评论的rootCommentID
    var rootCommentId: String = "",
    //footer 的文字显示
    var showFooterText: Boolean = false,
    //正常逻辑下都显示
    var showDivider: Boolean = true,
    //该楼层是否被展开过二级评论
    var hasBeenExpand: Boolean = false
) : ICommentData(11) {
    init {
        // The height is read from app resources once, at construction, so the application context
        // must already exist.
        itemHeight = AppContext.getAppContext().resources.getDimension(R.dimen.level2FooterHeight)
    }
}
