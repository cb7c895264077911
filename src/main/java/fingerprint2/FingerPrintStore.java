/*
 * Writes a device fingerprint string into the "bi4sdk" shared-preferences file under the key
 * BI_FINGER_PRINT.
 */
package fingerprint2;

import android.content.Context;

import app.utils.SharedPrefs;

public class FingerPrintStore {

  /**
   * 缓存设备指纹
   *
   * @param cxt 上下文
   */
  public static void saveFingerPrint(Context cxt, String value) {
    SharedPrefs.putFileString(cxt, "BI_FINGER_PRINT", value, "bi4sdk");
  }
}
