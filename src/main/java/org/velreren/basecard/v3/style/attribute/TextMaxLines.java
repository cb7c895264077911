/*
 * Maximum-line-count style. parse accepts only digit strings, valid needs at least 1, and obtain
 * caches instances keyed by name and value joined directly.
 */
package org.velreren.basecard.v3.style.attribute;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 文本最大行数
 */
public class TextMaxLines extends AbsStyle<Integer> implements Serializable {

    private static final ConcurrentHashMap<String, TextMaxLines> TEXTMAXLINESPOOL = new ConcurrentHashMap<>();

    public TextMaxLines(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override protected Integer parse(String cssValue) {
        try {
            // A minus sign fails the digit check, so "-1" gives null without an exception. An
            // empty string passes the check but makes parseInt throw, and so does a digit string
            // too large for an int, such as "99999999999". Both exceptions are caught, printed and
            // turned into null.
            if (TextUtils.isDigitsOnly(cssValue)) {
                return Integer.parseInt(cssValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override public StyleType getStyleType() {
        return StyleType.MAX_LINES;
    }

    @Override public boolean valid() {
        // "0" parses to 0 but is not valid.
        return mAttribute != null && mAttribute >= 1;
    }

    public static TextMaxLines obtain(String cssName, String cssValue) {
        TextMaxLines textMaxLines;
        String mark = cssName + cssValue;
        if ((textMaxLines = TEXTMAXLINESPOOL.get(mark)) == null) {
            textMaxLines = new TextMaxLines(cssName, cssValue);
            TEXTMAXLINESPOOL.put(mark, textMaxLines);
        }
        return textMaxLines;
    }
}
