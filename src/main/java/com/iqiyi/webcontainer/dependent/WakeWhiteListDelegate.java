package com.iqiyi.webcontainer.dependent;

/**
 * Decides which app schemes a page may open.
 */
public interface WakeWhiteListDelegate {
    boolean isAllowedScheme(String scheme);
}
