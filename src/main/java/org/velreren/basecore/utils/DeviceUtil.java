package org.velreren.basecore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The device facts that request parameters carry: model, OS version, user agent, SIM and cell,
 * and whether the device is rooted. Values the system does not give are "".
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getMobileModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** Maker and model, e.g. "Xiaomi MI 9". */
    public static String getDeviceName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = getMobileModel();
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : (maker + " " + model).trim();
    }

    /** The system's HTTP user agent. */
    public static String getUserAgentInfo() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The SIM's subscriber id (IMSI). */
    public static String getIMSI(Context context) {
        String imsi = com.velreren.baselib.utils.device.DeviceUtil.getSubscriberIdentity(context);
        return imsi == null ? "" : imsi;
    }

    /** The id of the cell the phone is registered in. */
    @SuppressLint("MissingPermission")
    public static String getMobileCellId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoLte) {
                        CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                        return String.valueOf(id.getCi());
                    }
                    if (cell instanceof CellInfoGsm) {
                        CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                        return String.valueOf(id.getCid());
                    }
                    if (cell instanceof CellInfoWcdma) {
                        CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                        return String.valueOf(id.getCid());
                    }
                }
            }
        } catch (Throwable ignored) {
            // no permission
        }
        return "";
    }

    /** Whether the device is rooted. */
    public static boolean isJailBreak() {
        return com.velreren.baselib.utils.device.DeviceUtil.isRooted();
    }
}
