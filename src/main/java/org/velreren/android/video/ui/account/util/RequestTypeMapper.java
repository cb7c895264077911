/*
 * Translates the page-action constants declared here into the integer request types sent for those
 * pages. For two of the actions, the type depends on earlier state, so the shared MdeviceCache is
 * consulted.
 */
package org.velreren.android.video.ui.account.util;

import com.iqiyi.passportsdk.mdevice.MdeviceCache;

public class RequestTypeMapper {
  public static final int PAGE_ACTION_REGISTER = 1;
  public static final int PAGE_ACTION_BINDPHONE = 2;
  public static final int PAGE_ACTION_VERIFYDEVICE = 3;
  public static final int PAGE_ACTION_SMSLOGIN = 4;
  /**
   * Values 1 to 17 are each used once; 12 sits out of numeric order but is still distinct.
   */
  public static final int PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE = 12;
  public static final int PAGE_ACTION_RESMSLOGIN = 5;
  public static final int PAGE_ACTION_PRIMARYDEVICE = 6;
  public static final int PAGE_ACTION_CHANGEPHONE = 7;
  public static final int PAGE_ACTION_FINDPWD = 8;
  public static final int PAGE_ACTION_VERIFICATIONPHONE = 9;
  public static final int PAGE_ACTION_VERIFYSECURITY = 10;
  public static final int PAGE_ACTION_CHANGEPWD = 11;
  public static final int PAGE_ACTION_SET_FINGER=13;
  public static final int PAGE_ACTION_RE_AUTH_FINGER=14;
  public static final int PAGE_ACTION_SEND_LOGOUT_REQUEST=15;
  public static final int PAGE_ACTION_UNFREEZE_LOGOUT=16;
  public static final int PAGE_ACTION_REQUEST_LOGOUT_PROCESS=17;

  // maps a page action to the request type used for it
  public static int getRequestType(int pageAction) {
    int type;
    // Several actions share a type through fall-through. Any unlisted action, such as 0 or 18,
    // gets 3, the same type as PAGE_ACTION_BINDPHONE.
    switch (pageAction) {
      case PAGE_ACTION_REGISTER:
      case PAGE_ACTION_SMSLOGIN:
      case PAGE_ACTION_RESMSLOGIN:
      case PAGE_ACTION_VERIFYSECURITY:
        type = 22;
        break;
      case PAGE_ACTION_BINDPHONE:
        type = 3;
        break;
      case PAGE_ACTION_VERIFYDEVICE:
        type = 18;
        break;
      case PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE:
        type = 5;
        break;
      case PAGE_ACTION_PRIMARYDEVICE:
        // The constant-first comparison is null-safe: only "1" yields 25, and null or any other
        // value yields 24.
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
          type = 25;
        } else {
          type = 24;
        }
        break;
      case PAGE_ACTION_CHANGEPHONE:
        type = 4;
        break;
      case PAGE_ACTION_CHANGEPWD:
        type = 6;
        break;
      case PAGE_ACTION_FINDPWD:
        type = 2;
        break;
      case PAGE_ACTION_VERIFICATIONPHONE:
        // Reads the cached verify-phone mode once per test: 2 gives 28, 3 gives 29, 1 or 5 gives
        // 24, 4 gives 30, and anything else, such as 0, gives 26. For example, a mode of 5 fails
        // the first two tests and maps to 24.
        if (MdeviceCache.get().getVerifyPhone() == 2) {
          type = 28;
        } else if (MdeviceCache.get().getVerifyPhone() == 3) {
          type = 29;
        } else if (MdeviceCache.get().getVerifyPhone() == 1 || MdeviceCache.get().getVerifyPhone() == 5) {
          type = 24;
        }else if(MdeviceCache.get().getVerifyPhone() == 4){
            type = 30;
        } else {
          type = 26;
        }
        break;
      case PAGE_ACTION_SET_FINGER:
        type = 32;
        break;
      case PAGE_ACTION_RE_AUTH_FINGER:
        type = 33;
        break;
      case PAGE_ACTION_SEND_LOGOUT_REQUEST:
        type = 34;
        break;
      case PAGE_ACTION_UNFREEZE_LOGOUT:
        type = 35;
        break;
      case PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
        type = 36;
        break;
      default:
        type = 3;
        break;
    }
    return type;
  }
}
