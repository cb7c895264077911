/*
 * Implements DeviceIdProvider using PrivacyTVApi for network and identifier data and
 * PackageManager directly for package lookups. Raw values become strings here: DHCP DNS addresses
 * turn into dotted IPv4 text via formatIpv4, and Wi-Fi scan results turn into a JSON array of at
 * most 20 entries. SIM serial and subscriber id are always empty, and isAllowed always returns
 * true.
 */
package app.device4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;

import com.gala.video.lib.framework.core.privacy.PrivacyTVApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyDeviceInfo implements DeviceIdProvider {

    @Override
    public PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A missing package is logged and returned as null.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FpDebugLog.logString(packageName + " 不存在");
        }
        return packageInfo;
    }

    @SuppressLint("DefaultLocale")
    public final String formatIpv4(int ip) {
        final int o0 = ip & 0xff;
        final int o1 = (ip >> 8) & 0xff;
        final int o2 = (ip >> 16) & 0xff;
        final int o3 = (ip >> 24) & 0xff;

        // Formats with the default locale; the lint warning for that is suppressed.
        String formatted = String.format("%d.%d.%d.%d", o0, o1, o2, o3);

        return formatted;
    }

    @Override
    public String getWifiBssidSsid() {
        return String.format("[%s,%s]", PrivacyTVApi.Companion.getInstance().getBSSID(), PrivacyTVApi.Companion.getInstance().getSSID());
    }

    @Override
    public String getAndroidId(Context context) {
        String aID = PrivacyTVApi.Companion.getInstance().getAndroidId();

        return aID;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }


    @Override
    public String getDns() {
        if (PrivacyTVApi.Companion.getInstance().getDhcp() != null) {
            int dns1 = PrivacyTVApi.Companion.getInstance().getDhcp().dns1;
            int dns2 = PrivacyTVApi.Companion.getInstance().getDhcp().dns2;

            return formatIpv4(dns1) + "," + formatIpv4(dns2);
        }
        return "";
    }

    /**
     * 获取设备id
     */
    @Override
    public String getDeviceId(Context context) {
        String id = PrivacyTVApi.Companion.getInstance().getImei();

        return id;
    }

    @Override
    public String getSimSerialNumber(Context context) {

        return "";
    }

    @Override
    public String getSubscriberId(Context context) {

        return "";
    }


    /**
     * 局域网ip
     */
    @Override
    public String getIpAddress() {
        return PrivacyTVApi.Companion.getInstance().getIpAddress();
    }

    // WiFi 列表
    @Override
    public String getWifiList(Context context) {
        List<ScanResult> scanList = PrivacyTVApi.Companion.getInstance().getWifiScanList();

        if(scanList == null){
            // A null list and an empty list return different fixed strings, neither starting with
            // "[", so callers can tell both apart from JSON output.
            return "wifiManager.getScanResults == null";
        }

        if (scanList.size() > 0) {
            JSONArray ja = new JSONArray();
            // The cap counts positions, so null entries use up slots: 25 results with two nulls
            // among the first 20 give 18 objects.
            for (int i = 0; i < scanList.size() && i < 20; i++) {
                ScanResult sr = scanList.get(i);
                if (sr != null) {
                    String ssid = sr.SSID;
                    String bssid = sr.BSSID;
                    String capabilities = sr.capabilities;
                    int level = sr.level;
                    int frequency = sr.frequency;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ssid", ssid);
                        object.put("bssid", bssid);
                        object.put("capabilities", capabilities);
                        object.put("level", level);
                        object.put("frequency", frequency);
                    } catch (Throwable ex) {
                        DeviceInfoUtils.doNothing();
                    }
                    // If a put fails, the partly filled object is still appended.
                    ja.put(object);
                }
            }

            return ja.toString();
        }
        return "no wifilist";
    }
}
