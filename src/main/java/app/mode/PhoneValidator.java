/*
 * Accepts only 11-digit strings that start with 1 followed by one of 3, 4, 5, 7, 8 or 9.
 */
package app.mode;

import android.text.TextUtils;

public class PhoneValidator {

    // 中国大陆手机号：1 开头，第二位为 3、4、5、7、8、9 之一，总共 11 位
    private static final String PHONE_REGEX = "^1[345879]\\d{9}$";

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches(PHONE_REGEX);
    }
}
