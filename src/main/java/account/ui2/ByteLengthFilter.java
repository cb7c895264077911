/*
 * Limits text input to a width budget and shows a toast when an edit would exceed it.
 */
package account.ui2;

import android.text.InputFilter;
import android.text.Spanned;

import app.util6.TextHelper;
import app.util6.ToastUtils;

// 自适应汉字和英文长度的过滤器，非全中文，占1个单位长度；全中文占2个单位长度。
public class ByteLengthFilter implements InputFilter {
    /**
     * When true, whitespace and newlines in the typed text are dropped without being counted.
     */
    boolean ignoreWhitespace;
    int maxWidth;
    String overflowMessage;

    public ByteLengthFilter(int maxWidth, boolean ignoreWhitespace, String overflowMessage) {
        this.ignoreWhitespace = ignoreWhitespace;
        this.maxWidth = maxWidth;
        this.overflowMessage = overflowMessage;
    }

    private int measureWidth(String cs) {
        int width = 0;
        for (int i = 0; i < cs.length(); i++) {
            String temp = String.valueOf(cs.charAt(i));
            if (TextHelper.isAllChinese(temp)) {
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder spannable = new StringBuilder();
        // This measures the existing text without the span being replaced, so a replacement
        // is only rejected when it would not fit.
        int sourceBytes = measureWidth(dest.toString())
                - measureWidth(dest.subSequence(dstart, dend).toString());
        // Example with maxWidth 10, where dest "ab中" (width 4) is kept and "中文ab" is inserted. The
        // running width goes 6, 8, 9, 10, so the insertion is accepted. One more character would
        // reach 11 and reject it.
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            String temp = String.valueOf(ch);
            if (ignoreWhitespace && (Character.isWhitespace(ch) || ch == '\n')) {
                continue;
            }
            if (TextHelper.isAllChinese(temp)) {
                sourceBytes += 2;
            } else {
                sourceBytes += 1;
            }
            if (sourceBytes <= maxWidth) {
                spannable.append(ch);
            } else {
                ToastUtils.showShortText(overflowMessage);
                // Returning "" drops the whole insertion, including characters that fit before the
                // overflow.
                return "";
            }
        }
        // The result is a plain String, so spans on the source are not kept.
        return spannable.toString();
    }
}
