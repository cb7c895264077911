/*
 * Carries one page of second-level replies returned by the interface, along with its counts.
 */
package com.velreren.video.child.elrenia.comment.model

/**
 * Unlike the first-level result, comments and cloudControl default to non-null empty instances.
 */
data class Level2ResultEntity(var count: Int = 0,
                              var totalCount: Int = 0,
                              var remaining: Int = 0,
                              var upremaining: Int = 0,
                              var comments: MutableList<Level2CommentEntity> = mutableListOf(),
                              var cloudControl: CloudControl = CloudControl())
