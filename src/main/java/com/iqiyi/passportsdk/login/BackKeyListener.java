package com.iqiyi.passportsdk.login;

/**
 * Remembers which passport page is showing (its page tag), so the back key can be handled for
 * that page; each page sets its tag when it shows.
 */
public class BackKeyListener {

    private static final BackKeyListener INSTANCE = new BackKeyListener();

    private volatile String currentPageTag;

    private BackKeyListener() {
    }

    public static BackKeyListener getInstance() {
        return INSTANCE;
    }

    public void setCurrentPageTag(String pageTag) {
        this.currentPageTag = pageTag;
    }

    /**
     * The tag of the page showing, or null before any page set one.
     */
    public String getCurrentPageTag() {
        return currentPageTag;
    }
}
