package com.velreren.video.child.book.res;

/**
 * Drawables of the book pages (items, tags, status flags, recording buttons), each the app's R drawable of the same name.
 */
public final class BookDrawables {

    public static final int book_item_bg_default = com.velreren.video.child.R.drawable.book_item_bg_default;
    public static final int book_item_placeholder = com.velreren.video.child.R.drawable.book_item_placeholder;
    public static final int editNormal = com.velreren.video.child.R.drawable.editNormal;
    public static final int editSelected = com.velreren.video.child.R.drawable.editSelected;
    public static final int status_flag_type4 = com.velreren.video.child.R.drawable.status_flag_type4;
    public static final int status_flag_type5 = com.velreren.video.child.R.drawable.status_flag_type5;
    public static final int status_flag_type6 = com.velreren.video.child.R.drawable.status_flag_type6;
    public static final int status_flag_type7 = com.velreren.video.child.R.drawable.status_flag_type7;
    public static final int tag_bg_alt = com.velreren.video.child.R.drawable.tag_bg_alt;
    public static final int tag_bg_default = com.velreren.video.child.R.drawable.tag_bg_default;
}
