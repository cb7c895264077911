package com.velreren.video.child.book;

/**
 * Where the child came from in the book pages, for the page pingbacks: the last page and block
 * (s2/s3), the source page and block a recording was started from, the page and block the publish
 * page was opened from, and the tag filter in use. Each page writes what it is and reads what came
 * before it.
 */
public final class BookPingbackState {
    public static String s2;
    public static String s3;
    public static String sourcePage;
    public static String sourceBlock;
    public static String fromPage;
    public static String fromBlock;
    public static String filterTag;

    private BookPingbackState() {
    }
}
