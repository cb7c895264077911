package com.velreren.video.child.pingback;

/**
 * The source of a pingback: the page the user came from, i.e. the page shown before the current
 * one (as ClickPingback tracks the page shows).
 */
public final class PingbackSource {

    private PingbackSource() {
    }

    /** The page shown before the current one; "" before a second page was shown. */
    public static String get() {
        String last = ClickPingback.getLastRpage();
        return last == null ? "" : last;
    }
}
