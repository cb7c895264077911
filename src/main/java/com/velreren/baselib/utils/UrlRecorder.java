package com.velreren.baselib.utils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the last pages the app's web views started loading, newest first (at most MAX_URLS).
 */
public final class UrlRecorder {

    private static final int MAX_URLS = 10;

    private static final Deque<String> URLS = new ArrayDeque<>();

    private UrlRecorder() {
    }

    public static synchronized void record(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        URLS.addFirst(url);
        while (URLS.size() > MAX_URLS) {
            URLS.removeLast();
        }
    }
}
