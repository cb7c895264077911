/*
 * Aligns the second column of tab-separated text by replacing the first tab on each line with a
 * transparent ImageSpan, sized so that every value starts at the same x position.
 * buildTabAlignSpannable takes the text before each line's first tab as that line's key, measures
 * the keys with its own Paint and creates one spacer drawable per line. The spacers are cached and
 * reused until the key list changes, setTextSize is called, or recycle clears them.
 */
package com.iqiyi.video.qyplayersdk.debug.helpper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.ArrayList;
import java.util.List;

public class TabAlignHelpper {

    private static final String TAG = "{TabAlignHelpper}";
    private static final String NEW_LINE = "\n";
    private static final String TAB = "\t";

    private static final int TAB_BASE_WIDTH = 50;//px, extra space added after the widest key
    private static final boolean DEBUG = true;

    /**
     * False means the next build must re-measure keys and create new spacers.
     */
    private volatile boolean isMeasured;
    private Paint mPaint = new Paint();

    /**
     * Keys from the last measured text, compared with each new text to decide whether re-measuring
     * is needed.
     */
    private List<String> mKeys = new ArrayList<>();
    /**
     * Spacers for mKeys in line order; the i-th drawable belongs to line i.
     */
    private List<ShapeDrawable> mDrawables = new ArrayList<>();


    public TabAlignHelpper() {
    }

    private SpannableString buildSpannableStringWithImageSpan(String text, List<ShapeDrawable> drawables) {
        SpannableString ss = new SpannableString(text);
        int fromIndex = 0;
        int len = drawables.size();

        // Walks the lines in the same order as parseStringKeys, so each drawable index matches its
        // key's line, empty lines included.
        for (int i = 0; i < len; i++) {
            // The i-th drawable goes to the tab on line i; a line without a tab gets none.
            int lineEnd = text.indexOf(NEW_LINE, fromIndex);
            // The last line has no trailing newline, so it ends at the text length.
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            int index = text.indexOf(TAB, fromIndex);
            // Only the first tab is replaced; a tab found past lineEnd belongs to a later line and
            // is ignored.
            if (index >= 0 && index < lineEnd) {
                ShapeDrawable shape = drawables.get(i);
                ImageSpan span = new ImageSpan(shape);
                ss.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // After the last line fromIndex passes the text length, and indexOf then returns -1,
            // so extra iterations place nothing.
            fromIndex = lineEnd + 1;

        }
        return ss;
    }

    private List<ShapeDrawable> measureKeyWidthAndCreateTabDrawables(List<String> keys) {
        int keysCount = keys.size();
        int drawableCount = keysCount;
        float[] keyWidthARR = new float[keysCount];
        List<ShapeDrawable> tabDrawables = null;
        float maxKeyWidth = 0;

        int len = keys.size();
        for (int i = 0; i < len; i++) {
            // Widths depend on mPaint's text size, which is set through setTextSize.
            float keyWidth = mPaint.measureText(keys.get(i));
            maxKeyWidth = maxKeyWidth >= keyWidth ? maxKeyWidth : keyWidth;
            keyWidthARR[i] = keyWidth;
        }
        // For example, key widths of 30 and 80 px give a target of 80 + 50 = 130 px, so the
        // spacers are 100 and 50 px wide and both values start at 130.
        maxKeyWidth += TAB_BASE_WIDTH;
        tabDrawables = new ArrayList<>(drawableCount);
        for (int i = 0; i < drawableCount; i++) {
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.getPaint().setColor(Color.TRANSPARENT);//if debug,it can be set to RED or something others.
            // A line without a tab still counts toward the widest key, and its spacer is built
            // even though no span will use it. The width is truncated to an int.
            shapeDrawable.setBounds(0, 0, (int) (maxKeyWidth - keyWidthARR[i]), 5);
            tabDrawables.add(shapeDrawable);
        }

        return tabDrawables;

    }

    private List<String> parseStringKeys(String text) {
        List<String> keys = new ArrayList<>();
        // String.split drops trailing empty strings, so trailing newlines add no keys, while empty
        // lines in the middle stay as "" keys.
        String[] lines = text.split(NEW_LINE);
        if (null != lines) {
            for (String line : lines) {
                if (null != line) {
                    String[] item = line.split(TAB);
                    // The text before the first tab is the key; a line with no tab uses the whole
                    // line, and a line starting with a tab yields "".
                    keys.add(item[0]);
                }
            }
        }
        return keys;
    }

    // public api
    public SpannableString buildTabAlignSpannable(String text) {
        List<String> latestKeys = parseStringKeys(text);
        // List.equals compares the keys in order, so reordered lines also count as a change.
        boolean isKeyChanged = !mKeys.equals(latestKeys);
        if (isKeyChanged) {
            PlayerSdkLog.i(TAG, "keys had been changed, so need measure again.");
            isMeasured = false;
            mKeys = latestKeys;
        }

        // Also true after setTextSize or recycle, even when the keys are the same.
        if (!isMeasured) {
            PlayerSdkLog.i(TAG, "begin to measure key and create tab drawable.");
            List<ShapeDrawable> drawables = measureKeyWidthAndCreateTabDrawables(latestKeys);
            isMeasured = true;
            mDrawables = drawables;
        }

        return buildSpannableStringWithImageSpan(text, mDrawables);
    }

    /**
     * Clears the cache; the next build re-measures even if it is given the same text.
     */
    public void recycle() {
        isMeasured = false;
        mKeys.clear();
        mDrawables.clear();
    }

    /**
     * A new size changes every measured width, so the cached spacers are invalidated.
     */
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        isMeasured = false;
    }

}
