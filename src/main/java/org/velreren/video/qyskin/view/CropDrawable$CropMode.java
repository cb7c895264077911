/*
 * Ways a drawable can be scaled or cropped into its bounds. getEntries hands out one EnumList,
 * built from values() when the class loads and shared by every caller.
 */
package org.velreren.video.qyskin.view;

import enumlist.EnumEntriesFactory;
import enumlist.EnumList;

public enum CropDrawable$CropMode {

    CENTER_CROP,

    FIT_CENTER,

    CENTER_INSIDE,

    CIRCLE_CROP,

    FILL_XY,
    TOP_CROP,
    BOTTOM_CROP,
    WIDTH_FIT_CENTER_CROP,

    ;

    private static final EnumList<CropDrawable$CropMode> ENTRIES = EnumEntriesFactory.of(values());

    public static EnumList<CropDrawable$CropMode> getEntries() {
        return ENTRIES;
    }

}
