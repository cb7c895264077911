/*
 * Top-level comment row with fixed view type 0; it carries its nested Level2 replies, the last
 * Level2 comment and a Level2 footer entry.
 */
package com.velreren.video.child.elrenia.comment.model

class Level1CommentEntity
(
	var replies: List<Level2CommentEntity>? = null,
	var lastLevel2Comment: Level2CommentEntity? = null,
	var footerEntity: Level2FooterEntity? = null
) : CommonCommentEntity(viewType = 0)
