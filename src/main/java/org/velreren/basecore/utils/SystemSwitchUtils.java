/*
 * Reads whether the system has notifications enabled for this app and reports a change to a push
 * service. isNotificationEnable compares the live state with a 0/1 value kept in preferences under
 * PHONE_SYS_PUSH_SWITCH. When the two differ, it saves the new value and calls
 * uploadSystemPushSwitch. That method gets a url from buildPushSwitchUrl, which signs its
 * parameters through sign, getMD5 and bytesToHex, and then sends the request. The stored
 * preference is the only state shared between calls.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.net.Request;

public class SystemSwitchUtils {

    public static final String TAG                     = "SystemSwitchUtils";
    /**
     * Dots are written as '|' and put back by replace when the class loads, so each constant
     * equals a dotted package name to compare with context.getPackageName().
     */
    public static final String QIYI_PACKAGE_NAME       = "com|qiyi|video".replace('|', '.');
    public static final String PPS_PACKAGE_NAME        = "tv|pps|mobile".replace('|', '.');
    /**
     * A key is never placed in the url itself: sign appends it after the sorted parameters, and
     * only the resulting hash is sent.
     */
    public static final String IQIYI_APP_SERECTKEY     = "APP_SECRET_KEY_PLACEHOLDER_1";
    public static final String PPS_APP_SERECTKEY       = "APP_SECRET_KEY_PLACEHOLDER_2";


    /**
     * @DESC 判断系统通知是否被打开
     * @param context
     * @return
     */
    public static boolean isNotificationEnable(Context context, String deviceId, int regionSw) {
        boolean isNotificationEnable = false;

        //new
        isNotificationEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();

        //old
        int oldPhoneSysSw = SharedPreferencesFactory.get(context, "PHONE_SYS_PUSH_SWITCH", 0);
        DebugLog.d(TAG, "phone old sys push sw is: "+oldPhoneSysSw);

        // This is turned into 0/1 to match the stored int. Because the stored default is 0, a
        // first call with notifications on counts as a change and uploads. A first call with them
        // off saves nothing and sends nothing.
        int phoneSysSw = isNotificationEnable ? 1 : 0;
        DebugLog.d(TAG, "phone new sys push sw is: "+phoneSysSw);

        //判断状态是否发生变化
        if (oldPhoneSysSw != phoneSysSw) {
            // Only a change from the stored value saves and uploads, so repeated calls with an
            // unchanged state send nothing.
            DebugLog.d(TAG, "syspushswitch changed");
            //保存新状态到本地
            SharedPreferencesFactory.set(context,"PHONE_SYS_PUSH_SWITCH", phoneSysSw);
            //上传服务端
            uploadSystemPushSwitch(context, deviceId, regionSw);
        }
        // The live value is returned, not the stored one.
        return isNotificationEnable;
    }

    /***
     * @desc  生成系统推送开关状态 https url
     * push switch url format
     * app_id=1
     * &deviceId=1231dsfa3
     * &msg_sw=1
     * &region_sw=224
     * &pp_msg_sw=1
     * &sys_msg_sw=1
     * &sign=afbc1f402b554ea7b52e25fff3892a3c
     */
    public static String buildPushSwitchUrl(Context context, String deviceId,
        int regionSw) {
        String baseUrl = "https://push-service.example/mbdpushservice/api/v2/device/switch.action";

        String appId = null;
        String sign = null;
        // A package equal to PPS_PACKAGE_NAME gets app id 2 and PPS_APP_SERECTKEY. Every other
        // package, whatever its name, gets app id 1 and IQIYI_APP_SERECTKEY.
        if (context.getPackageName().equals(PPS_PACKAGE_NAME)) {
            sign = PPS_APP_SERECTKEY;
            appId = "2";
        } else {
            sign = IQIYI_APP_SERECTKEY;
            appId = "1";
        }

        // msg_sw and pp_msg_sw are always sent as "1".
        String msgSw = "1";
        String ppMsgSw = "1";
        boolean isNotifyEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        String sysMsgSw = isNotifyEnable ? "1" : "0"; //上传的是当前设备的值，而不是上次修改的值
        // The map holds the same six values that are appended to the url below, so the hash covers
        // every query parameter except sign. A parameter added to only one of the two makes the
        // hash and the query disagree.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("deviceId", deviceId);
        params.put("region_sw", String.valueOf(regionSw));
        params.put("msg_sw", msgSw);
        params.put("pp_msg_sw",  ppMsgSw);
        params.put("sys_msg_sw", sysMsgSw);

        //gen sign
        sign = sign(params, sign);
        // getMD5 returns upper-case hex, so the hash is lowered before it goes into the url.
        sign = sign.toLowerCase();

        //格式化请求url
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(baseUrl).append("?")
            .append("app_id").append("=").append(appId).append("&")
            .append("deviceId").append("=").append(deviceId).append("&")
            .append("region_sw").append("=").append(regionSw).append("&")
            .append("msg_sw").append("=").append(msgSw).append("&")
            .append("pp_msg_sw").append("=").append(ppMsgSw).append("&")
            .append("sys_msg_sw").append("=").append(sysMsgSw).append("&")
            .append("sign").append("=").append(sign);
        DebugLog.log(TAG, "push switch https url: ", requestUrl);

        return requestUrl.toString();
    }



    /**
     * Description: 排序构造key*sign
     */
    public static String sign(Map<String, String> params, String appSecretKey) {
        // 重新排序
        SortedMap<String, String> reOrderParams = new TreeMap<>(params);
        // 移除sign
        reOrderParams.remove("sign");
        // 生序排序，上述已经做了
        StringBuilder keyValue = new StringBuilder();
        // TreeMap walks its keys in ascending String order. For this url that builds
        // app_id=1|deviceId=abc|msg_sw=1|pp_msg_sw=1|region_sw=224|sys_msg_sw=1| followed by the
        // secret key.
        for (String key : reOrderParams.keySet()) {
            String value = reOrderParams.get(key);
            // A null or empty value adds just "key=". Every pair ends with '|', so the key follows
            // the last '|' directly.
            keyValue.append(key).append("=").append(defaultIfEmpty(value, "")).append("|");
        }

        String str = keyValue.append(appSecretKey).toString();
        return getMD5(str);
    }

    /**
     * org.apache.commons.lang 简单实现
     */
    public static String defaultIfEmpty(String source, String defaultStr) {
        // Both null and "" give defaultStr.
        return (source == null || source.isEmpty()) ? defaultStr : source;
    }

    /**
     * 是MD5的签名串
     */
    public static String getMD5(String str) {
        // Stays empty if UTF-8 or MD5 is unavailable; the exception is printed and the empty
        // string returned.
        String md5 = "";
        try {
            byte[] bytes = str.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(bytes);
            // The 16-byte MD5 digest becomes 32 hex characters.
            md5 = bytesToHex(messageDigest);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // A Java byte is signed, so a byte of 0xA5 reads as -91; adding 256 gives 165, printed
            // as a5.
            if (digital < 0) {
                digital += 256;
            }
            // Values 0 to 15 give a single hex digit, so a leading zero keeps each byte at two
            // characters: 10 becomes 0a.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * 上传系统通知开关状态到服务端
     * @param context
     * @param deviceId 设备id
     * @param regionSw 地区开关
     */
    public static void uploadSystemPushSwitch(Context context, String deviceId, int regionSw) {
        String reqUrl = buildPushSwitchUrl(context,deviceId, regionSw);
        @SuppressWarnings("unchecked")
        Request<JSONObject> switchRequest = new Request
            .Builder()
            .url(reqUrl)
            .disableAutoAddParams()
            .maxRetry(1)
            .build(JSONObject.class);

        // The request is built with maxRetry(1) and a JSONObject response type, and the result
        // goes to PushSwitchCallback2.
        switchRequest.sendRequest(new PushSwitchCallback2(context));
    }

}
