/*
 * Gathers device facts from several helpers and joins them by hand into a flat JSON object whose
 * values are all quoted strings. Model, brand, hardware and OS version are URL-encoded through
 * TextHelper before insertion; the other values are appended as they are. Any exception during
 * collection makes the whole call return an empty string rather than partial JSON. The result is
 * also logged before it is returned.
 */
package app.util6;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import app.globals.AppContext;
import utils.DeviceUtils;
import app.brivolio.DeviceCapability;
import logging.Logger2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import app.utils.SharedPrefs;
import app.screen.ScreenUtil;

public class DeviceInfo {

    // Counts the cpuN entries; falls back to one core when the directory can't be listed.
    private static int getNumberOfCPUCores() {
        try {
            // listFiles returns null when the path cannot be listed. Reading length then throws,
            // and the catch returns 1.
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // One or more digits, so cpu10 and above are counted too, and cpufreq or
                    // cpuidle are skipped.
                    return Pattern.matches("cpu[0-9]+", file.getName());
                }
            }).length;
        } catch (Exception unused) {
            return 1;
        }
    }

    private static long toMegabytes(long bytes) {
        // Two integer divisions truncate, so 1,572,864 bytes becomes 1536 KB and then 1 MB.
        return (bytes / 1024) / 1024;
    }

    private static String getPhoneType(Context context) {
        try {
            // "phone" is the telephony service name. A missing manager throws on getPhoneType and
            // the catch returns "NONE".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            int phoneType = telephonyManager.getPhoneType();
            if (phoneType == 1) {
                return "GSM";
            }
            if (phoneType == 2) {
                return "CDMA";
            }
            if (phoneType == 3) {
                return "SIP";
            }
            // Any phone type code other than 1, 2 or 3 is reported as "NONE".
            return "NONE";
        } catch (Exception unused) {
            return "NONE";
        }
    }

    public static String getDeviceInfoJson() {
        try {
            String deviceModel = DeviceUtils2.getDeviceModel();
            String phoneType = getPhoneType(AppContext.get());
            int numberOfCPUCores = getNumberOfCPUCores();
            long cpuFreq = app.device5.DeviceInfo.getCpuFreq() / 1024;
            int is64bitFlag = DeviceUtils.is64Bit() ? 1 : 0;
            String screenResolution = QyContext.getScreenResolution(null);
            double diagonalInches = ScreenUtil.getDiagonalInches(AppContext.get());
            long ramCapacity = DeviceCapability.getTotalMemory();
            long storageSize = StorageUtil.getPrimaryStorageSize();
            // Storage sizes are sent as whole megabytes.
            String str = "" + toMegabytes(storageSize);
            long secondaryStorageSize = StorageUtil.getSecondaryStorageSize();
            String str2 = "" + toMegabytes(secondaryStorageSize);
            String osVersion = DeviceUtils2.getOsVersion();
            StringBuilder sb = new StringBuilder();
            // Numbers are quoted too, so the core count appears as "core_num":"8" rather than a
            // JSON number.
            sb.append("{\"ua\":\"");
            sb.append(TextHelper.urlEncode(deviceModel));
            sb.append("\",\"bran\":\"");
            sb.append(TextHelper.urlEncode(Build.BRAND));
            sb.append("\",\"zs\":\"");
            sb.append(phoneType);
            sb.append("\",\"core_num\":\"");
            sb.append(numberOfCPUCores);
            sb.append("\",\"cpu_freq\":\"");
            sb.append(cpuFreq);
            sb.append("\",\"is64bit\":\"");
            sb.append(is64bitFlag);
            sb.append("\",\"cpu_bran\":\"");
            sb.append(TextHelper.urlEncode(Build.HARDWARE));
            sb.append("\",\"screen_reso\":\"");
            sb.append(screenResolution);
            sb.append("\",\"screen_size\":\"");
            sb.append(diagonalInches);
            sb.append("\",\"ram_capa\":\"");
            sb.append(ramCapacity);
            sb.append("\",\"store_capa\":\"");
            sb.append(str);
            sb.append("\",\"store_capa2\":\"");
            sb.append(str2);
            sb.append("\",\"os_version\":\"");
            sb.append(TextHelper.urlEncode(osVersion));
            sb.append("\",\"uuid\":\"");
            // Read from a named preferences file, with an empty string as the default.
            sb.append(SharedPrefs.getFileString(AppContext.get(), "key_iqiyi_push_uuid", "", "launch_sharePreference"));
            sb.append("\",\"gaid\":\"");
            // The gaid field is always sent empty.
            sb.append("");
            sb.append("\"}");
            String sb2 = sb.toString();
            Logger2.logAll("QosUtils", "terminal:", sb2);
            return sb2;
        } catch (Exception unused) {
            return "";
        }
    }
}
