/*
 * Collects device properties (model, brand, radio type, CPU cores and clock, hardware name,
 * screen, RAM, storage and OS version) into a hand-built JSON object string. getTerminalParam is
 * the only public entry. It calls three private helpers: the core-count and phone-type helpers
 * catch their own exceptions and return 1 or "NONE", and bytesToMb divides by 1024 twice. Any
 * exception escaping the build makes the whole result "".
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.File;

import logging.DebugLog;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.context.QyContext;
import org.velreren.context.utils.DevHdHelper;

public class QosUtils {

    public static String getTerminalParam() {
        // Stays "" when the build below throws, so callers get either the full object or nothing.
        String terminalParam = "";
        try {
            StringBuilder jsonString = new StringBuilder();
            jsonString.append("{");
            // Model, brand, hardware and OS version go through StringUtils.encoding; the other
            // values are inserted as produced.
            jsonString.append("\"ua\":\"" + com.velreren.video.child.utils.StringUtils.encoding(DeviceUtil.getMobileModel()) + "\",");
            jsonString.append("\"bran\":\"" + com.velreren.video.child.utils.StringUtils.encoding(Build.BRAND) + "\",");
            jsonString.append("\"zs\":\"" + getPhoneTypeName(CartoonGlobalContext.getAppContext()) + "\",");
            jsonString.append("\"core_num\":\"" + getCpuCoreCount() + "\",");
            // Integer division by 1024 drops the remainder; example: a clock value of 2000 becomes
            // 1.
            jsonString.append("\"cpu_freq\":\"" + (DevHdHelper.getCpuClock() / 1024) + "\",");
            jsonString.append("\"cpu_bran\":\"" + com.velreren.video.child.utils.StringUtils.encoding(Build.HARDWARE) + "\",");
            jsonString.append("\"screen_reso\":\"" + QyContext.getResolution(null) + "\",");
            jsonString.append("\"screen_size\":\"" + ScreenTool.getScreenRealSize(CartoonGlobalContext.getAppContext()) + "\",");
            // Same integer division by 1024 as the CPU clock, so a RAM value below 1024 is
            // reported as 0.
            jsonString.append("\"ram_capa\":\"" + (HelpFunction.getRamSizeS() / 1024) + "\",");
            // Example: 5,000,000,000 bytes / 1024 / 1024 gives 4768, since each integer step
            // truncates.
            jsonString.append("\"store_capa\":\"" + bytesToMb(StorageCheckor.getInnerSDItemSize()) + "\",");
            jsonString.append("\"store_capa2\":\"" + bytesToMb(StorageCheckor.getAllExternalSDItemSize()) + "\",");
            // The closing brace is appended here, so no trailing comma precedes it.
            jsonString.append("\"os_version\":\"" + com.velreren.video.child.utils.StringUtils.encoding(DeviceUtil.getOSVersionInfo()) + "\"}");
            terminalParam = jsonString.toString();
            DebugLog.log("QosUtils", "terminal:", terminalParam);
        } catch (Exception e) {
            terminalParam = "";
        }
        return terminalParam;
    }

    // counts the cpu entries under /sys/devices/system/cpu/, 1 if they can't be read
    private static int getCpuCoreCount() {
        int coreNum = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            // listFiles returns null when the directory cannot be listed; the resulting
            // NullPointerException is caught and coreNum stays 1. An empty match list gives 0.
            coreNum = files.length;
        } catch (Exception e) {
        }
        return coreNum;
    }

    private static long bytesToMb(long bytes) {
        // Two truncating divisions; any value under 1,048,576 bytes yields 0.
        return bytes / 1024 / 1024;
    }

    private static String getPhoneTypeName(Context context) {
        String phoneType = "NONE";
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE; a null manager throws here, is
            // caught, and leaves "NONE".
            TelephonyManager tm = ((TelephonyManager) context.getSystemService("phone"));
            int phoneTypeValue = tm.getPhoneType();
            // 1, 2 and 3 are TelephonyManager.PHONE_TYPE_GSM, PHONE_TYPE_CDMA and PHONE_TYPE_SIP;
            // 0 and any other value fall through to "NONE".
            if (phoneTypeValue == 1) {
                phoneType = "GSM";
            } else if (phoneTypeValue == 2) {
                phoneType = "CDMA";
            } else if (phoneTypeValue == 3) {
                phoneType = "SIP";
            } else {
                phoneType = "NONE";
            }
        } catch (Exception ex) {
        }
        return phoneType;
    }
}
