package passport.util;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * E-mail helpers of the login pages.
 */
public final class EmailUtil {

    private EmailUtil() {
    }

    public static boolean isEmail(String text) {
        return PsdkUtils.isEmail(text);
    }

    /**
     * The e-mail as the login page shows a saved one (first and last letters of the name kept, the
     * rest starred); "" for null.
     */
    public static String maskEmail(String email) {
        if (email == null) {
            return "";
        }
        return FormatStringUtils.getFormatEmail(email);
    }
}
