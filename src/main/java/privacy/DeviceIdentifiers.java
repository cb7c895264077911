/*
 * Keeps one static value holder for each device or user identifier the app can read, such as IMEI,
 * Wi‑Fi SSID, installed packages and clipboard contents. Each holder is built with a key string,
 * an Android permission or an empty string, a boolean flag, an int and a default value. Static
 * getters hand the same instances to every caller. The holder types (StringValue, IntValue, list,
 * package and clip values) match the kind of data each identifier yields.
 */
package privacy;

import android.Manifest;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.privacy2.ApplicationInfoListValue;
import app.privacy2.ClipDataValue;
import app.privacy2.ClipDescriptionValue;
import app.privacy2.IntValue;
import app.privacy2.PackageInfoListValue;
import app.privacy2.PackageInfoValue;
import app.privacy2.StringValue;

import java.util.ArrayList;

public class DeviceIdentifiers {
  /**
   * No permission string is attached to the Android ID, nor below to the hardware address.
   */
  private static volatile StringValue ANDROID_ID =
      new StringValue(
          "androidId",
          "",
          false,
          2,
          "");

  /**
   * BSSID and SSID are tied to fine location permission and share the int 4 with the network type
   * entry.
   */
  private static volatile StringValue BSSID =
      new StringValue(
          "bssid",
          Manifest.permission.ACCESS_FINE_LOCATION,
          false,
          4,
          "");

  private static volatile StringValue DEVICE_ID =
      new StringValue(
          "deviceId",
          Manifest.permission.READ_PHONE_STATE,
          false,
          1,
          "");

  /**
   * Each *_INDEX entry pairs with its base entry: same permission and same int, with the flag true
   * instead of false. This holds for device ID, IMEI, MEID and subscriber ID.
   */
  private static volatile StringValue DEVICE_ID_INDEX =
      new StringValue(
          "deviceIdIndex",
          Manifest.permission.READ_PHONE_STATE,
          true,
          1,
          "");

  private static volatile StringValue DEVICE_SOFTWARE_VERSION =
      new StringValue(
          "deviceSoftwareVersion",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  private static volatile StringValue HARDWARE_ADDRESS =
      new StringValue(
          "hardwareAddress",
          "",
          true,
          1,
          "");

  private static volatile StringValue IMEI =
      new StringValue(
          "imei",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  private static volatile StringValue IMEI_INDEX =
      new StringValue(
          "imeiIndex",
          Manifest.permission.READ_PHONE_STATE,
          true,
          2,
          "");

  /**
   * Both installed-app lists start from their own empty ArrayList and share flag true and int 3.
   */
  private static volatile ApplicationInfoListValue INSTALLED_APPLICATIONS = new ApplicationInfoListValue(
          "installedApplications",
          "",
          true,
          3,
          new ArrayList<>());

  private static volatile PackageInfoListValue INSTALLED_PACKAGES = new PackageInfoListValue(
          "installedPackages",
          "",
          true,
          3,
          new ArrayList<>());

  private static volatile StringValue LINE1_NUMBER =
      new StringValue(
          "line1Number",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  private static volatile StringValue MEID =
      new StringValue(
          "meid",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  private static volatile StringValue MEID_INDEX =
      new StringValue(
          "meidIndex",
          Manifest.permission.READ_PHONE_STATE,
          true,
          2,
          "");

  /**
   * The permission is chosen once, at class load, from the running SDK: API 33 and above use
   * READ_BASIC_PHONE_STATE, older levels READ_PHONE_STATE. The default is
   * TelephonyManager.NETWORK_TYPE_UNKNOWN.
   */
  private static volatile IntValue NETWORK_TYPE =
      new IntValue(
          "networkType",
          (Build.VERSION.SDK_INT >= 33) ?
              (Manifest.permission.READ_BASIC_PHONE_STATE) :
              (Manifest.permission.READ_PHONE_STATE),
          false,
          4,
          TelephonyManager.NETWORK_TYPE_UNKNOWN);

  /**
   * Starts from a null default rather than an empty object, unlike the list entries above.
   */
  private static volatile PackageInfoValue PACKAGE_INFO = new PackageInfoValue(
          "packageInfo",
          "",
          true,
          3,
          null);

  /**
   * Both clipboard entries carry no permission string and start from a null default.
   */
  private static volatile ClipDataValue PRIMARY_CLIP_DATA = new ClipDataValue(
          "primaryClip",
          "",
          false,
          3,
          null);

  private static volatile ClipDescriptionValue PRIMARY_CLIP_DESCRIPTION = new ClipDescriptionValue(
          "primaryClipDescription",
          "",
          false,
          3,
          null);

  private static volatile StringValue SIM_SERIAL_NUMBER =
      new StringValue(
          "simSerialNumber",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  private static volatile StringValue SSID =
      new StringValue(
          "ssid",
          Manifest.permission.ACCESS_FINE_LOCATION,
          false,
          4,
          "");

  private static volatile StringValue SUBSCRIBER_ID =
      new StringValue(
          "subscriberId",
          Manifest.permission.READ_PHONE_STATE,
          false,
          1,
          "");

  private static volatile StringValue SUBSCRIBER_ID_INDEX =
      new StringValue(
          "subscriberIdIndex",
          Manifest.permission.READ_PHONE_STATE,
          true,
          1,
          "");

  private static volatile StringValue VOICE_MAIL_NUMBER =
      new StringValue(
          "voiceMailNumber",
          Manifest.permission.READ_PHONE_STATE,
          false,
          2,
          "");

  /**
   * Defaults to 02:00:00:00:00:00, the fixed address Android reports when the real Wi‑Fi MAC is
   * hidden, instead of an empty string; its permission is ACCESS_WIFI_STATE.
   */
  private static volatile StringValue WIFI_MAC_ADDRESS =
      new StringValue(
          "wifiMacAddress",
          Manifest.permission.ACCESS_WIFI_STATE,
          false,
          2,
          "02:00:00:00:00:00");

  /**
   * Each getter returns the shared static instance itself, so every caller works on the same
   * object.
   */
  public static StringValue getAndroidId() {
    return ANDROID_ID;
  }

  public static StringValue getBssid() {
    return BSSID;
  }

  public static StringValue getDeviceId() {
    return DEVICE_ID;
  }

  public static StringValue getDeviceIdIndex() {
    return DEVICE_ID_INDEX;
  }

  public static StringValue getDeviceSoftwareVersion() {
    return DEVICE_SOFTWARE_VERSION;
  }

  public static StringValue getHardwareAddress() {
    return HARDWARE_ADDRESS;
  }

  public static StringValue getImei() {
    return IMEI;
  }

  public static StringValue getImeiIndex() {
    return IMEI_INDEX;
  }

  public static ApplicationInfoListValue getInstalledApplications() {
    return INSTALLED_APPLICATIONS;
  }

  public static PackageInfoListValue getInstalledPackages() {
    return INSTALLED_PACKAGES;
  }

  public static StringValue getLine1Number() {
    return LINE1_NUMBER;
  }

  public static StringValue getMeid() {
    return MEID;
  }

  public static StringValue getMeidIndex() {
    return MEID_INDEX;
  }

  /**
   * The only getter that returns an IntValue; its permission was fixed when the class loaded.
   */
  public static IntValue getNetworkType() {
    return NETWORK_TYPE;
  }

  public static PackageInfoValue getPackageInfo() {
    return PACKAGE_INFO;
  }

  public static ClipDataValue getPrimaryClip() {
    return PRIMARY_CLIP_DATA;
  }

  public static ClipDescriptionValue getPrimaryClipDescription() {
    return PRIMARY_CLIP_DESCRIPTION;
  }

  public static StringValue getSimSerialNumber() {
    return SIM_SERIAL_NUMBER;
  }

  public static StringValue getSsid() {
    return SSID;
  }

  public static StringValue getSubscriberId() {
    return SUBSCRIBER_ID;
  }

  public static StringValue getSubscriberIdIndex() {
    return SUBSCRIBER_ID_INDEX;
  }

  public static StringValue getVoiceMailNumber() {
    return VOICE_MAIL_NUMBER;
  }

  /**
   * Like the other getters, it does no lookup of its own and only exposes the holder.
   */
  public static StringValue getWifiMacAddress() {
    return WIFI_MAC_ADDRESS;
  }
}
