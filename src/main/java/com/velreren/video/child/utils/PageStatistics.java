package com.velreren.video.child.utils;

/**
 * The page statistics name of the screen in front: a page sets it when it resumes, before its
 * page-view pingback goes out.
 */
public final class PageStatistics {

    public static volatile String currentRpage = "";

    private PageStatistics() {
    }
}
