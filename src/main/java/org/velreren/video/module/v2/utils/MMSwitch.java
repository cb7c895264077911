/*
 * Stores the module switch as an int preference under "MMV2_DYNAMIC_REGISTER" and reads it back.
 * isEnable is true only when the stored value is exactly 1, so the default 0 or a saved 2 both
 * read as disabled.
 */
package org.velreren.video.module.v2.utils;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public final class MMSwitch {

    // mm v2 模块开关
    public static boolean isEnable(Context context) {
        return 1 == SharedPreferencesFactory.get(context, "MMV2_DYNAMIC_REGISTER", 0);
    }

    // 保存开关配置
    public static void saveSwitchInfo(Context context, int switchInfo) {
        SharedPreferencesFactory.set(context, "MMV2_DYNAMIC_REGISTER", switchInfo, true);
    }

}
