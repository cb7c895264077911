package org.velreren.android.video.pay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured text for the pay dialogs' highlighted items.
 */
public final class TextColorUtils {

    private TextColorUtils() {
    }

    /** text drawn in color (ARGB); "" for null. */
    public static CharSequence getColoredText(String text, int color) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
