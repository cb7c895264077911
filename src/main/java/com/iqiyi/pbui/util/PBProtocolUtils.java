package com.iqiyi.pbui.util;

import android.app.Activity;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.pui.util.PBUIHelper;

/**
 * Texts of the passport pages: the masked phone number with its area code, and the default
 * protocol line with its links.
 */
public final class PBProtocolUtils {

    private PBProtocolUtils() {
    }

    /** "+86 138****0000" style text of phone (area code left out when empty). */
    public static String getFormatNumber(String areaCode, String phone) {
        return FormatStringUtils.getFormatNumber(areaCode, phone);
    }

    /** Puts the default protocol text, with its links, into tv. */
    public static void buildDefaultProtocolText(Activity activity, TextView tv) {
        PBUIHelper.buildDefaultProtocolText(activity, tv);
    }
}
