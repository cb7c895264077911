/*
 * Base type for comment list items: viewType picks the row kind, and itemHeight holds its
 * precomputed pixel height.
 */
package com.velreren.video.child.elrenia.comment.model

open class ICommentData(var viewType: Int = 0, var itemHeight: Float = 0f)
