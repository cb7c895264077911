/*
 * Maps page ids 1, 4 and 5 to 22, and every other id to 0.
 */
package com.iqiyi.pui.util;

public class PageTypeMapper {

    public static int mapPageType(int pageId) {
        if (pageId == 1 || pageId == 4 || pageId == 5) {
            return 22;
        }
        return 0;
    }
}
