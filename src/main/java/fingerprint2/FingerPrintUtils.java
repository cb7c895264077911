/*
 * Gives static access to a fingerprint library. Each of the four fingerprint getters first runs
 * ensureInitialized, which on the first call builds an FpConfigure from local poster, log, storage
 * and device-info adapters, installs it and sets the debug flag. Environment-info and
 * fetch-or-request calls are also gated by isLicensed. isLicensed lets through any app whose
 * package differs from mainPackage and otherwise asks LicenseChecker. The two cached-fingerprint
 * getters skip the license check and make the same manager call.
 */
package fingerprint2;

import logging.LogHolder;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.FingerPrintDelegate;
import com.velreren.security.fingerprint.wrapper.FpConfigure;

import fingerprint.AsyncPoster;
import fingerprint.DebugLog2;
import fingerprint.DeviceInfoProvider;
import fingerprint.SpStore;

import license.LicenseChecker;

import org.velreren.context.QyContext;

public class FingerPrintUtils {
  /**
   * Built at class load by turning each '|' into '.', giving the dotted package name that
   * isLicensed compares against.
   */
  public static final String mainPackage = "com|qiyi|video".replace('|', '.');

  /**
   * The flag is set only after configureFingerPrint returns, so a configuration that throws is
   * tried again on the next call.
   */
  private static void ensureInitialized() {
    if (!initialized) {
      configureFingerPrint();
      initialized = true;
    }
  }

  private static boolean isLicensed() {
    // Apps other than the main package are always treated as licensed
    if (!isIqiyiPackage(QyContext.j())) {
      logging.Logger2.print("FpOuterUtils-->", "not iqiyi package ,so return true");
      return true;
    }
    return LicenseChecker.checkLicensed();
  }

  public static String getCachedFingerPrint2(Context cxt) {
    ensureInitialized();
    String dfp = FingerPrintManager.getInstance().getCachedFingerPrint(cxt);
    logging.Logger2.log("FpOuterUtils-->", "getCachedDfp result is : " + dfp);
    return dfp;
  }

  public static String getCachedEnvInfo2(Context cxt) {
    ensureInitialized();
    if (!isLicensed()) {
      return "";
    }
    String envInfo = FingerPrintManager.getInstance().getCachedEnvInfo(cxt);
    logging.Logger2.log("FpOuterUtils-->", "getCachedEnvInfo result is : " + envInfo);
    return envInfo;
  }

  public static String getFingerPrintOrRequest(Context cxt, Callback<String> callback) {
    ensureInitialized();
    // When unlicensed, the callback (if any) is told of the failure, no manager call is made and
    // an empty string is returned.
    if (!isLicensed()) {
      if (callback != null) {
        callback.onFailed("user not licensed");
      }
      return "";
    }
    return FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(cxt, callback);
  }

  public static String getSpCachedFingerPrint(Context cxt) {
    ensureInitialized();
    String dfp = FingerPrintManager.getInstance().getCachedFingerPrint(cxt);
    logging.Logger2.log("FpOuterUtils-->", "getSpCachedDfp result is : " + dfp);
    return dfp;
  }

  private static void configureFingerPrint() {
    FpConfigure config =
        new FpConfigure.Builder()
            .asyncPost(new AsyncPoster())
            .fingerPrintLog(new DebugLog2())
            .fingerPrintSp(new SpStore())
            .fpDeviceInfo(new DeviceInfoProvider())
            .build();
    // Installed against the value of QyContext.j(), the same value isLicensed checks.
    FingerPrintDelegate.getInstance().setFpConfig(QyContext.j(), config);
    FingerPrintManager.getInstance().setIsDebug(logging.Logger2.isDebug());
  }

  /**
   * Exact match against "com.velreren.video"; a null context throws here.
   */
  public static boolean isIqiyiPackage(Context cxt) {
    String packageName = cxt.getPackageName();
    return FingerPrintUtils.mainPackage.equals(packageName);
  }

  /**
   * Static, so configuration runs once per process; it is set to false at class initialization,
   * before any method can read it.
   */
  private static boolean initialized = false;
}
