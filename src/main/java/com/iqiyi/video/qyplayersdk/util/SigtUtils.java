/*
 * Builds a tag of the form platform_id_time. The platform code comes from matching the client
 * identity against a fixed table, the id is the one QyContext returns for the app context, and the
 * time comes from the current local clock.
 */
package com.iqiyi.video.qyplayersdk.util;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Calendar;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class SigtUtils {
    public SigtUtils() {
    }

    /**
     * Each listed identity maps to "10", "5" or "11"; any identity not listed, including null,
     * keeps the "10" default.
     */
    private static String getSgtiPlatform() {
        String qyid = PlatformUtil.getClientIdentity(PlayerGlobals.appContext);
        String sigt = "10";
        if ("02022001010000000000".equals(qyid)) {
            sigt = "10";
        } else if ("02022001010010000000".equals(qyid)) {
            sigt = "10";
        } else if ("02022001020000000000".equals(qyid)) {
            sigt = "5";
        } else if ("02022001020010000000".equals(qyid)) {
            sigt = "5";
        } else if ("03022001010010000000".equals(qyid)) {
            sigt = "11";
        } else if ("03022001010000000000".equals(qyid)) {
            sigt = "11";
        }

        return sigt;
    }

    public static String initSgti() {
        String platform = getSgtiPlatform();
        String aid = QyContext.getQiyiId(PlayerGlobals.appContext);
        Calendar calendar = Calendar.getInstance();
        String sTime = "";
        // Calendar fields 2, 5, 11, 12, 13 and 14 are month, day of month, hour of day, minute,
        // second and millisecond. Each is zero-padded to two digits, and milliseconds to three,
        // giving a fixed 13-digit MMddHHmmssSSS string. The month is zero-based, hence the +1 and
        // the >8 test: index 8 becomes "09" while index 9 becomes "10".
        if (calendar.get(2) > 8) {
            sTime = sTime + (calendar.get(2) + 1);
        } else {
            sTime = sTime + "0" + (calendar.get(2) + 1);
        }

        if (calendar.get(5) > 9) {
            sTime = sTime + calendar.get(5);
        } else {
            sTime = sTime + "0" + calendar.get(5);
        }

        if (calendar.get(11) > 9) {
            sTime = sTime + calendar.get(11);
        } else {
            sTime = sTime + "0" + calendar.get(11);
        }

        if (calendar.get(12) > 9) {
            sTime = sTime + calendar.get(12);
        } else {
            sTime = sTime + "0" + calendar.get(12);
        }

        if (calendar.get(13) > 9) {
            sTime = sTime + calendar.get(13);
        } else {
            sTime = sTime + "0" + calendar.get(13);
        }

        // Milliseconds get one or two leading zeros, so 7 becomes "007" and 45 becomes "045".
        if (calendar.get(14) < 10) {
            sTime = sTime + "00" + calendar.get(14);
        } else if (calendar.get(14) < 100) {
            sTime = sTime + "0" + calendar.get(14);
        } else {
            sTime = sTime + calendar.get(14);
        }

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", new Object[]{"init sgti----->" + "：" + platform + "_" + aid + "_" + sTime});
        }

        return platform + "_" + aid + "_" + sTime;
    }
}
