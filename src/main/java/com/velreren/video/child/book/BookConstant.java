/*
 * Holds shared constants for the book feature: method-type codes for shelf operations, list-type
 * codes for the user's book categories, and an intent key. Two mutable static strings live
 * alongside them.
 */
package com.velreren.video.child.book;

public class BookConstant {

    /**
     * Not final, so any code can reassign this shared value at runtime.
     */
    public static String s2 = "dhw_home";

    public static final int METHOD_TYPE_DELETE_ALL = 1000;
    public static final int METHOD_TYPE_DELETE_LV2ALL = 1002;
    public static final int METHOD_TYPE_DELETE_LV2 = 10001;
    public static final int METHOD_TYPE_LV2 = 10;
    public static final int METHOD_TYPE_ADD = 11;
    public static final int METHOD_TYPE_CANCEL = 12;
    public static final int METHOD_TYPE_DELETE = 13;
    public static final int METHOD_TYPE_LIST = 14;
    public static final int METHOD_TYPE_CANCELLV2 = 15;
    public static final int METHOD_TYPE_BUY_ADD = 17;
    public static final int METHOD_TYPE_RC_ADD = 16; //推荐书籍加入书架

    public static final int TYPE_LV2_DETAIL = 18; //非本地存储的详细信息

    public static final int MY_TYPE_RC = 0;
    public static final int MY_TYPE_FAVOR = 1;  //收藏
    public static final int MY_TYPE_BUY = 2;    //已购买
    public static final int MY_TYPE_LV2 = 3;
    public static final int TYPE_RECOMMEND = 4;
    public static final int MY_TYPE_RECORD = 5;
    public static final int TYPE_RECOMMEND_V2 = 6;
    /**
     * No initializer, so this stays null until some code assigns it.
     */
    public static String s3;
    public static final String BOOK_AUTO_PAGE = "bookAutoPage";
}
