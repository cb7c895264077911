/*
 * Placeholder row for an empty comment list, using view type 12 with its height taken from a
 * dimension resource.
 */
package com.velreren.video.child.elrenia.comment.model;

import com.velreren.video.child.R;


import app.globals.AppContext;

public final class CommentEmptyEntity extends ICommentData {
    public CommentEmptyEntity() {
        super(12, 0.0f);
        setItemHeight(AppContext.getContext().getResources().getDimension(R.dimen.comment_empty_height));
    }
}
