package com.iqiyi.webcontainer.model;

/**
 * Entrance tags a page opening the web container passes (first: which app, second: which
 * business line), read back from the configuration for statistics.
 */
public final class WebEntranceCons {
    /** Opened from the app itself. */
    public static final String FIRST_ENTRANCE_QYAPP = "qyapp";
    /** Opened from the baseline (main) business. */
    public static final String SECOND_ENTRANCE_BASELINE = "baseline";

    private WebEntranceCons() {
    }
}
