/*
 * Helper checks for Lelink cloud devices: deriving a phone id from an IMEI by MD5, checking that a
 * uid is a whole number, and recognising a discovered UPnP device by its manufacturer name,
 * manufacturer URL and a non-empty Lelink uid.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import android.text.TextUtils;

import java.math.BigInteger;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;
import org.cybergarage.util.MD5Util;

public class LelinkUtils {

    private static final String TAG = LelinkUtils.class.getSimpleName();

    /**
     * Lelink设备的厂商
     */
    public static final String MANUFACTURER_LELINK = "LEBO";

    /**
     * Lelink设备的厂商对应的官网
     */
    public static final String MANUFACTURERURL_LELINK = "http://www.hpplay.com.cn";

    /**
     * 获取phoneId
     * @param imei imei
     * @return 获取失败时返回空字符串
     */
    public static String generatePhoneIdByImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        // Lowercases before hashing so IMEIs that differ only in case give the same id, then
        // lowercases the hex digest.
        return MD5Util.getStringMd5(imei.toLowerCase()).toLowerCase();
    }

    /**
     * 是否为符合规范的乐播uid
     *
     * @param uid
     * @return
     */
    public static boolean isAvailableUid(String uid) {
        boolean isavailable = false;
        if (TextUtils.isEmpty(uid)) {
            return isavailable;
        }
        try {
            // Only the parse matters: BigInteger accepts an optional sign and any number of
            // digits, so "-42" passes while "12a" is logged and rejected.
            new BigInteger(uid);
            isavailable = true;
        } catch (Exception e) {
            Debug.error(TAG, "Uid is not a large Number!", e);
        }
        return isavailable;
    }

    /**
     * 是否Lelink设备
     *
     * @param device device
     * @return 是或者不是
     */
    public static boolean isLelinkCloudDevice(Device device) {
        if (device == null) {
            return false;
        }

        String manufacture = device.getManufacture();
        String manufactureURL = device.getManufactureURL();
        String uid = device.getLelinkUid();

        // All three must hold; a matching manufacturer without a uid still returns false.
        return MANUFACTURER_LELINK.equals(manufacture) && MANUFACTURERURL_LELINK.equals(manufactureURL) && !TextUtils.isEmpty(uid);
    }
}
