/*
 * Lists three statuses, not downloaded, success and failed, and exposes them as a Kotlin
 * EnumEntries list built once from values().
 */
package com.velreren.video.child.init;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SplashAdVideoStatus {
    NOT_DOWNLOADED,
    SUCCESS,
    FAILED;
    private static final EnumEntries<SplashAdVideoStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SplashAdVideoStatus> getEntries() {
        return entries;
    }
}
