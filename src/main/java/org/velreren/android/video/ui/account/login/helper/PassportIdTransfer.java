/*
 * Maps a passport request code to the id of the page that should handle it. Only the real-name
 * code 6000 has a mapping; every other code gives 0. The two lookups differ only in the id space
 * they return.
 */
package org.velreren.android.video.ui.account.login.helper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;

public class PassportIdTransfer {

    /**
     * The only code that either lookup below recognises.
     */
    public static final int PASSPORT_AUTH_REAL_NAME = 6000;

    // 验证新设备验证码
    public static final int PASSPORT_VERIFY_NEW_DEVICE = 6001;

    // 验证邮箱验证码
    public static final int PASSPORT_VERIFY_EMAIL_CODE = 6002;

    // 手机安全升级安验证码
    public static final int PASSPORT_VERIFY_SMS_CODE = 6003;

    // 手机安全升级认证手机/设置密码
    public static final int PASSPORT_VERIFY_SMS_UP_CODE = 6004;

    // 找回密码手机验证/设置密码
    public static final int PASSPORT_VERIFICATION_PHONE_SETPWD = 6005;

    // 编辑个人信息重新登录
    public static final int PASSPORT_EDIT_PERSONAL_INFO = 6006;

    public static final int PASSPORT_UNDERLOGIN = 6007;

    //ssoId 对应的passportId
    public static int getPassportID(int ssoId) {
        // 0 is the result for any unmapped code, e.g. 6003 gives 0.
        int passportID = 0;
        switch (ssoId) {
            case PASSPORT_AUTH_REAL_NAME:
                // Uses the enum's ordinal, so reordering the constants in UiId changes this id.
                passportID = UiId.VERIFICATION_PHONE_ENTRANCE.ordinal();
                break;
            default:
                break;
        }
        return passportID;
    }

    //ssoId 对应的轻应用passportId
    public static int getLitePassportID(int ssoId) {
        int passportID = 0;
        switch (ssoId) {
            case PASSPORT_AUTH_REAL_NAME:
                // A fixed literal, not derived from UiId, so it does not follow changes to that
                // enum.
                passportID = 16;
                break;
            default:
                break;
        }
        return passportID;
    }
}
