/*
 * Holds two process-wide sets of URLs, a black list and a direct-return list, which are filled
 * from array-like strings and queried by exact string match. Each parse call replaces its whole
 * set, so the last string parsed wins. Until a list is parsed, its set is empty and every lookup
 * returns false.
 */
package com.velreren.video.child.view.webview;

import java.util.Arrays;
import java.util.HashSet;

public class WebBlackListParser {
    /**
     * volatile together with the double-checked lock in getInstance ensures only one instance is
     * ever built.
     */
    private static volatile WebBlackListParser INSTANCE;
    private HashSet<String> blackList;
    private HashSet<String> directReturnList;

    private WebBlackListParser() {
        blackList = new HashSet<>();
        directReturnList = new HashSet<>();
    }

    public static WebBlackListParser getInstance() {
        if (INSTANCE == null) {
            synchronized (WebBlackListParser.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebBlackListParser();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Exact string match only: a URL that differs in query, trailing slash or case is not found.
     */
    public boolean isIncludedInBlackList(String url) {
        return blackList.contains(url);
    }

    public boolean isIncludedInDirectReturnList(String url) {
        return directReturnList.contains(url);
    }

    /**
     * Strips brackets and double quotes, then splits on commas, so ["a.com","b.com"] becomes
     * {a.com, b.com}. Spaces are kept, so ["a", "b"] yields " b" with a leading space, and "[]"
     * yields a set holding just the empty string.
     */
    public void parseBlackList(String blackListStr) {
        String urlStr = blackListStr.replaceAll("\\[|\\]|\"", "");
        blackList = new HashSet<>(Arrays.asList(urlStr.split(",")));
    }

    public void parseDirectReturnList(String directReturnListStr) {
        String urlStr = directReturnListStr.replaceAll("\\[|\\]|\"", "");
        directReturnList = new HashSet<>(Arrays.asList(urlStr.split(",")));
    }
}
