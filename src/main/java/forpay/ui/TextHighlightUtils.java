/*
 * Turns text with {...} markers into a SpannableString: the braces are removed and the enclosed
 * text is coloured, bolded or made clickable. Each highlight method clears the shared static
 * ranges list and stores the input in the static text field. parseBraces then strips one brace
 * pair per recursive call and records its span, and the spans are applied over the recorded
 * ranges. Because text and ranges are shared statics, calls must not overlap across threads, and
 * each call discards the previous call's ranges.
 */
package forpay.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>高亮文字工具类。</p>
 */
public class TextHighlightUtils {
    /**
     * Working copy of the input. parseBraces rewrites it as braces are removed, and it is valid
     * only during one highlight call.
     */
    private static String text;
    /**
     * Ranges found in the current call, in left-to-right order. Cleared at the start of every
     * highlight call.
     */
    final static List<Range2> ranges = new ArrayList<>();

    /**
     * Callbacks for a click on a highlighted range. Both are called, in this order, for each
     * click.
     */
    public interface OnSpanClickListener {
        /**
         * 单击其中一个高亮文字
         *
         * @param range
         */
        void onRangeClick(Range2 range);

        /**
         * 点击某个区域时，获取这个区域对应的标签对集合
         *
         * @param range
         * @param tags
         */
        void onTagsClick(Range2 range, List<String> tags);
    }

    /**
     * 全角转换为半角
     *
     * @param input
     * @return
     */
    public static String toHalfWidth(String input) {
        // A null input throws here.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // 65248 is 0xFEE0, the gap between the full-width forms U+FF01 to U+FF5E and ASCII
                // 0x21 to 0x7E: full-width U+FF21 becomes 'A' (U+0041).
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }

    /**
     * 给特殊的文字着色，默认是在{ }中间的文字,颜色由外部传入。如<br/>
     * {一年后}正式{开通vip}服务<br/>
     * 解析结果<br/>
     * 1.一年后正式开通vip服务</br>
     * 颜色由外部传递进来<br/>
     *
     * @param text
     * @param color 高亮文字颜色
     * @return
     */
    public static SpannableString highlightColor(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        // Clear before parsing, so ranges from an earlier call are not coloured again.
        ranges.clear();
        TextHighlightUtils.text = text;
        parseBraces();

        // Built from the brace-free text, whose indices match the recorded ranges.
        SpannableString spannableString = new SpannableString(TextHighlightUtils.text);
        for (Range2 range : ranges) {
            spannableString.setSpan(new ForegroundColorSpan(color), range.start, range.end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 给特殊的文字添加不同点击事件，{}中的文字标记这些特殊可点击文字，颜色由外部传入。如<br/>
     * {一年后}正式{开通vip}服务<br/>
     * 解析结果<br/>
     * 1.一年后正式开通vip服务</br>
     * 点击‘一年后’、‘开通vip’执行同一个点击事件<br/>
     * 颜色由外部传递进来<br/>
     *
     * @param text
     * @param color    高亮文字颜色
     * @param listener 点击事件，通过Range得到被点击的{}区域
     *
     * @return
     */
    public static SpannableString highlightWithClick(String text, @ColorInt int color,
                                                     OnSpanClickListener listener) {
        // No tags are passed, so onTagsClick receives null.
        return highlightWithClickAndTags(null, text, color, listener);
    }

    /**
     * 点击标签括对中的文字时，获取点击标签对组成数组对应的标签数组
     *
     * @param tags     根据ranges的顺序，创建tags，不要打乱顺序
     * @param text
     * @param color
     * @param listener
     * @return
     */
    public static SpannableString highlightWithClickAndTags(final List<String> tags,
                                                            String text, @ColorInt int color, final OnSpanClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        ranges.clear();
        TextHighlightUtils.text = text;
        parseBraces();
        SpannableString spannableString = new SpannableString(TextHighlightUtils.text);

        for (Range2 range : ranges) {
            spannableString.setSpan(new ForegroundColorSpan(color), range.start, range.end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Each range gets its own span bound to its Range2, so the listener learns which pair
            // was clicked. A null listener throws on the first click. As with any ClickableSpan,
            // clicks arrive only when the TextView uses a link movement method.
            spannableString.setSpan(new NoUnderlineClickableSpan(range, color) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    listener.onRangeClick(getRange());
                    // The whole tags list is passed; the clicked Range2's index selects its entry,
                    // so tags must follow the order of the brace pairs.
                    listener.onTagsClick(getRange(), tags);
                }
            }, range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 高亮文字加粗
     *
     * @param text 文字
     * @return
     */
    public static SpannableString highlightBold(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        ranges.clear();
        TextHighlightUtils.text = text;
        parseBraces();

        SpannableString spannableString = new SpannableString(TextHighlightUtils.text);
        for (Range2 range : ranges) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // Bold and colour are applied over the same range.
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), range.start,
                    range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, range.start, range.end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private static List<Range2> parseBraces() {
        // Handles only the first '{' per call and then recurses, so nested braces are not
        // supported. Parsing stops, leaving any remaining braces in place, when '{' is the last
        // character or has no later '}'.
        int start = text.indexOf("{");
        if (start < 0) {
            return ranges;
        }
        if (start == text.length() - 1) {
            return ranges;
        }
        int end = text.indexOf("}", start);
        // end == -1 means this '{' has no closing '}', so parsing ends here.
        if (end - start == 0 || end == -1) {
            return ranges;
        }
        // Indices refer to the text after both braces are removed: for "a{bc}d", start 1 and end 4
        // give Range2(1, 3), which covers "bc" in "abcd".
        Range2 range2 = new Range2(start, end - 1);
        ranges.add(range2);
        range2.setIndex(ranges.size() - 1);
        // Removing the '{' shifts the '}' one place left, which is why it is searched for again
        // from start.
        text = text.substring(0, start) + text.substring(start + 1, text.length());
        start = text.indexOf("}", start);
        text = text.substring(0, start) + text.substring(start + 1, text.length());
        // Recursion depth equals the number of brace pairs.
        parseBraces();
        return ranges;
    }

    /**
     * A highlighted span: start is inclusive and end exclusive in the brace-free text, and index
     * is its position in ranges.
     */
    public static class Range2 {
        int start;
        int end;
        int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Range2(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Clickable span without underline. updateDrawState does not call super, so no link colour is
     * applied and the ForegroundColorSpan colour shows.
     */
    static class NoUnderlineClickableSpan extends ClickableSpan {
        private Range2 range;
        int color;

        public NoUnderlineClickableSpan(Range2 range, int color) {
            this.range = range;
            this.color = color;
        }

        public Range2 getRange() {
            return range;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        /**
         * Does nothing; the anonymous subclass in highlightWithClickAndTags overrides it to
         * dispatch clicks.
         */
        @Override
        public void onClick(@NonNull View widget) {
        }
    }
}
