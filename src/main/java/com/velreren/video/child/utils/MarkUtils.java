package com.velreren.video.child.utils;

import org.velreren.basecore.card.model.unit._MARK;

/**
 * Image addresses of the marks drawn over a card cell. A mark carries one picture (img), used as
 * a full image or as a small icon depending on where the cell draws it.
 */
public class MarkUtils {

    /** The mark's picture, or "" when there is no mark or it has no picture. */
    public static String getImageUrl(_MARK mark) {
        return mark == null || mark.img == null ? "" : mark.img;
    }

    /** The mark's picture drawn as an icon, or "" when there is none. */
    public static String getIconUrl(_MARK mark) {
        return getImageUrl(mark);
    }
}
