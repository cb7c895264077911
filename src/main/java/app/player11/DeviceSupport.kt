/*
 * Answers device and remote-config questions for the player. The manufacturer checks compare
 * Build.MANUFACTURER case-insensitively, and the switches read LorleLio values on every access
 * instead of caching them. The system notification check combines both: it walks a comma-separated
 * list from config and reads a per-manufacturer flag.
 */
package app.player11

import android.os.Build
import android.text.TextUtils
import org.velreren.context.QyContext
import app.lorlelio.LorleLio

/**
 * 操作系统是否支持
 */
object DeviceSupport {

    /**
     * 是否是荣耀设备
     */
    @JvmStatic
    val isHonorDevice: Boolean
        get() = Build.MANUFACTURER.equals("honor", ignoreCase = true)

    /**
     * 是否是oppo设备
     */
    @JvmStatic
    val isOppoDevice: Boolean
        get() = Build.MANUFACTURER.equals("oppo", ignoreCase = true)

    /**
     * abs偏好是否开
     */
    @JvmStatic
    val isRalleNoEnabled: Boolean
        get() = LorleLio.getInstance().getIntValue(QyContext.j(), "abs_preference") == 1

    /**
     * 系统通知栏是否支持
     */
    @JvmStatic
    val isSysNotificationSupported: Boolean
        get() {
            val configValue = LorleLio.getInstance().getQiyiTech("supt_sys_notification")
            if (TextUtils.isEmpty(configValue)) {
                return false
            }
            // Trailing empty entries are dropped, so "vivo,oppo," becomes two entries. Entries are
            // not trimmed, so " oppo" would not match.
            val devices = configValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val len = devices.size
            val sc = LorleLio.getInstance()
            var i = 0
            // The first entry that decides wins. An entry equal to the manufacturer returns that
            // brand's flag, and an "other" entry returns the generic flag. With "vivo,other", a
            // vivo device reads sys_noti_vivo and any other maker reads sys_noti_other. With
            // "other,vivo", even a vivo device reads sys_noti_other.
            while (i < len) {
                if (Build.MANUFACTURER.equals(devices[i], ignoreCase = true)) {
                    // If the matching manufacturer is not one of the five brands below, nothing is
                    // returned here and the loop moves on, so it can still reach a later "other"
                    // entry.
                    if (Build.MANUFACTURER.equals("vivo", ignoreCase = true)) {
                        return sc.getIntValue("sys_noti_vivo") == 1
                    } else if (Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
                        return sc.getIntValue("sys_noti_oppo") == 1
                    } else if (Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
                        return sc.getIntValue("sys_noti_xiaomi") == 1
                    } else if (Build.MANUFACTURER.equals("honor", ignoreCase = true)) {
                        return sc.getIntValue("sys_noti_honor") == 1
                    } else if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
                        return sc.getIntValue("sys_noti_huawei") == 1
                    }
                } else if ("other".equals(devices[i], ignoreCase = true)) {
                    return sc.getIntValue("sys_noti_other") == 1
                }
                i++
            }
            return false
        }

    /**
     * 是否是vivo设备
     */
    @JvmStatic
    val isVivoDevice: Boolean
        get() = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    /**
     * 是否是小米设备
     */
    @JvmStatic
    val isXiaomiDevice: Boolean
        get() = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)

    /**
     * 新音频焦点是否开启
     */
    @JvmStatic
    val isNewAudioFocusEnabled: Boolean
        get() = LorleLio.getInstance().getIntValue("new_audio_focus") == 1

    /**
     * ABS最低档位配置TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_ABSminimum
     */
    @JvmStatic
    val minimumAbsLevel: Int
        get() {
            val value = LorleLio.getInstance().getQiyiTech("TBA-ADR_PHA-ADR_TBA-APL_PHA-APL_1_ABSminimum")
            // Maps the configured label to a level value: "240P" gives 128 and "360P" gives 4,
            // while "480P", any other string or null give 8.
            return if (value == "240P") {
                128
            } else if (value == "360P") {
                4
            } else if (value == "480P") {
                8
            } else {
                8
            }
        }
}
