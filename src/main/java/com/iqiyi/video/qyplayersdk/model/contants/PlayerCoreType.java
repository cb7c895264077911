/*
 * Lists the player core type codes and packs a core type together with its version into one
 * number.
 */
package com.iqiyi.video.qyplayersdk.model.contants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PlayerCoreType {
    public static final int CORE_TYPE_BIG_CORE = 1;
    public static final int CORE_TYPE_SYSTEM_CORE = 4;
    public static final int CORE_TYPE_SIMPLIFIED_BIG_CORE = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoreType {
    }

    /**
     * Multiplies the core type by ten and adds a version: the system core uses
     * systemCoreVersionType, and any other type uses bigCoreVersionType. For example, type 4 with
     * system version 2 gives 42, and type 1 with big version 3 gives 13.
     */
    public static int getCoreCodecPlayerValue(int coreType, int bigCoreVersionType, int systemCoreVersionType) {
        int finalVideoValue;
        if (coreType == PlayerCoreType.CORE_TYPE_SYSTEM_CORE) {
            finalVideoValue = PlayerCoreType.CORE_TYPE_SYSTEM_CORE * 10 + systemCoreVersionType;
        } else {
            finalVideoValue = coreType * 10 + bigCoreVersionType;
        }

        return finalVideoValue;
    }
}
