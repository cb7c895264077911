/*
 * Joins text segments into one string and colours each segment with the matching entry of a
 * parallel colour array.
 */
package app.util8;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import logging.Logger2;

/** Utility methods for string color operations. */
public class StringColorUtil {

    public static void applyColors(TextView textView, String[] strArr, Integer[] numArr) {
        // Empty or mismatched arrays are logged and leave the text view unchanged.
        if (numArr.length == 0 || strArr.length != numArr.length) {
            Logger2.logWarning("StringColorUtil", "Invalid params!!");
            return;
        }

        StringBuilder buildStr = new StringBuilder();
        for (String str: strArr) {
            buildStr.append(str);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(buildStr.toString());
        int start = 0;
        for (int i = 0; i < strArr.length; i++) {
            if (!AppUtils.isNullOrEmpty(strArr[i])) {
                // A null colour becomes 0, which is fully transparent. For example, segments "Pay
                // " and "10" get spans 0 to 4 and 4 to 6.
                int color = null == numArr[i] ? 0 : numArr[i];
                ssb.setSpan(new ForegroundColorSpan(color), start, start + strArr[i].length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                start += strArr[i].length();
            }
        }
        textView.setText(ssb);
    }

}
