/*
 * Wraps a mini-page model as a comment-list item of type 20.
 */
package com.velreren.video.child.elrenia.comment.model

import app.globals.AppContext
import com.velreren.video.child.model.MiniPageModel
import com.velreren.video.child.R

class MerchEntity(val merchInfo: MiniPageModel) : ICommentData(20) {
    init {
        // The fixed row height comes from resources at construction.
        itemHeight = AppContext.getAppContext().resources.getDimension(R.dimen.merchItemHeight)
    }
}
