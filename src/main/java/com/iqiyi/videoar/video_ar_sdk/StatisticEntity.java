/*
 * Gathers the fields of one statistics event into a Properties map for sending. The constructor
 * stores the context in the static mContext, which every helper here reads. It then fills the base
 * fields: a per-process UUID, the page URL, a random number, a fixed p1 value, a cached hashed
 * guid, the app version, a numeric network code, the Wi-Fi BSSID, manufacturer and model, the
 * fingerprint, the OS release and the current time. AssembleAction or AssemblePageOpen then sets
 * the t field, and StatisticModule turns the map into request parameters.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class StatisticEntity {
    /**
     * All instances share this field and each constructor overwrites it. The static GetSSID reads
     * it, so an instance must have been built first.
     */
    static protected Context mContext;
    static protected String mDeviceId = "";
    static protected String mGuid = "";
    public Properties mProperties;
    private String deviceFingerprint;
    private String pageUrl;

    /**
     * Returns the BSSID of the current Wi-Fi connection; AssembleBaseProperties maps a null result
     * to an empty string.
     */
    public static String GetSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        return bssid;
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single UUID. The value lives
     * only in this static field, so each process start gets a new one.
     */
    protected static synchronized String getDeviceId() {
        if (mDeviceId.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            mDeviceId = uuid.toString();
        }
        return mDeviceId;
    }
    protected static synchronized String getGuid() {
        if (mGuid == null || mGuid.length() == 0) {
            // Joins the device UUID, the millisecond time and a random int, which may carry a
            // minus sign, then stores the 32-hex MD5 of that text. Later calls return the cached
            // hash.
            mGuid = getDeviceId() + System.currentTimeMillis() + new Random().nextInt();
            mGuid = md5(mGuid);
        }
        return mGuid;
    }

    /**
     * Returns an empty string for null or empty input or when MD5 is unavailable. Bytes come from
     * the platform default charset, and each is printed as two lowercase hex digits.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * AssembleBaseProperties runs last because it reads pageUrl, deviceFingerprint and the newly
     * set mContext.
     */
    public StatisticEntity(Context context, String deviceFingerprint, String pageUrl) {
        mContext = context;
        this.pageUrl = pageUrl;
        this.deviceFingerprint = deviceFingerprint;
        AssembleBaseProperties();
    }

    public void AssembleAction() {
        mProperties.put("t", "");
    }

    /**
     * Properties is a Hashtable, which rejects null values, so pageUrl and deviceFingerprint must
     * be non-null.
     */
    protected void AssembleBaseProperties() {
        mProperties = new Properties();

        //Property List
        mProperties.put("u", getDeviceId());
        mProperties.put("pu",pageUrl);//page url
        // rn and stime are stored as Integer and Long objects; StatisticModule turns them into
        // text with String.valueOf.
        mProperties.put("rn", new Random().nextInt());//random number
        mProperties.put("p1", "2_22_270");
        mProperties.put("de",getGuid());
        mProperties.put("v", getLiteAppVersion());//application version
        mProperties.put("net", getNetworkInfoProperty());//network
        String wifiMac = GetSSID();
        mProperties.put("wifi_mac", wifiMac == null ? "" : wifiMac);
        mProperties.put("ua_model", String.format("%s %s", Build.MANUFACTURER, Build.MODEL));//ua model
        mProperties.put("dfp", deviceFingerprint);//device fingerprint
        mProperties.put("os", Build.VERSION.RELEASE);
        mProperties.put("stime", System.currentTimeMillis());//statistic send time
    }

    public void AssemblePageOpen() {
        mProperties.put("t", "");
    }

    public String getLiteAppVersion() {
        String version = "";
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns an empty string when there is no connectivity service or no active network.
     * Otherwise it returns WIFI or Ethernet by connection type, or else the telephony subtype
     * name, with Unknown for any subtype not listed.
     */
    public String getNetworkInfo() {
        String netType = "";
        ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            netType = "Ethernet";
        } else {
            TelephonyManager teleManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (teleManager == null) {
                return netType;
            }

            int nSubType = teleManager.getNetworkType();
            switch (nSubType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netType = "EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netType = "EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "HSPAP";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "LTE";//4g
                    break;
                default:
                    netType = "Unknown";
                    break;
            }
        }
        return netType;
    }

    /**
     * Maps the name to a numeric code as a string: LTE gives 14 and WIFI gives 1. Unknown and the
     * empty no-network result both end up at -1, the latter through the default case.
     */
    public String getNetworkInfoProperty() {
        String netType = getNetworkInfo();
        int type = 0;
        switch (netType) {
            default:
                type = -1;
                break;
            case "Unknown":
                type = -1;
                break;
            case "1xRTT":
                type = 11;
                break;
            case "CDMA":
                type = 8;
                break;
            case "EDGE":
                type = 3;
                break;
            case "EVDO_0":
                type = 9;
                break;
            case "EVDO_A":
                type = 10;
                break;
            case "GPRS":
                type = 2;
                break;
            case "HSDPA":
                type = 5;
                break;
            case "HSPAP":
                type = 12;
                break;
            case "HSPA":
                type = 7;
                break;
            case "HSUPA":
                type = 6;
                break;
            case "IOS 3G":
            case "UMTS":
                type = 4;
                break;
            case "LTE":
                type = 14;
                break;
            case "WIFI":
                type = 1;
                break;
            case "Ethernet":
                type = 13;
                break;
        }
        return String.valueOf(type);
    }
}
