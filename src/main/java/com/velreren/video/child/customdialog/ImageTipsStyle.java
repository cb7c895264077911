/*
 * Lists the three image tip styles for dialogs and exposes them through getEntries as a Kotlin
 * EnumEntries list, built once when the enum loads.
 */
package com.velreren.video.child.customdialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageTipsStyle {
    POSITIVE,
    NEGATIVE, HAPPY;

    private static final EnumEntries<ImageTipsStyle> ENTRIES_BRIDGE = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ImageTipsStyle> getEntries() {
        return ENTRIES_BRIDGE;
    }
}
