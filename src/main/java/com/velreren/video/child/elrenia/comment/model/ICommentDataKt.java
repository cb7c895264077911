/*
 * Integer view-type codes for comment list rows: two comment levels, their footers, the empty
 * placeholder and merchandise items.
 */
package com.velreren.video.child.elrenia.comment.model;

public final class ICommentDataKt {
    public static final int LEVEL1_COMMENT = 0;
    public static final int LEVEL2_COMMENT = 1;
    public static final int LEVEL1_COMMENT_FOOTER = 10;
    public static final int LEVEL2_COMMENT_FOOTER = 11;
    public static final int EMPTY_COMMENT = 12;
    public static final int MERCH_ITEM = 20;
}
