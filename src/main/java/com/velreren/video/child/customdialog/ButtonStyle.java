/*
 * Lists the three dialog button styles and exposes them as a Kotlin EnumEntries list, built once
 * from values().
 */
package com.velreren.video.child.customdialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ButtonStyle {
    PRIMARY, SECONDARY, VIP;
    private static final EnumEntries<ButtonStyle> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ButtonStyle> getEntries() {
        return ENTRIES;
    }
}
