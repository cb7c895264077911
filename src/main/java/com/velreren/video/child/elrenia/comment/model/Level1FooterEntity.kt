/*
 * Footer row of the top-level comment list, with view type 10 and a hasMore flag that defaults to
 * true.
 */
package com.velreren.video.child.elrenia.comment.model

import app.globals.AppContext

import com.velreren.video.child.R

class Level1FooterEntity(var hasMore: Boolean = true): ICommentData(10){
    init {
        // Height comes from a dimension resource at construction, so the app context must already
        // be available.
        itemHeight = AppContext.getContext().resources.getDimension(R.dimen.level1FooterHeight)
    }
}
