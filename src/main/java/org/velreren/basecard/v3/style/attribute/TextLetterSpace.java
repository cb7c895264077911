/*
 * Letter-spacing style that holds the value as a Float. It has no pool, so each instance is built
 * directly.
 */
package org.velreren.basecard.v3.style.attribute;

import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 字符间距
 */

public class TextLetterSpace extends AbsStyle<Float> implements Serializable {
    private static final long serialVersionUID = 1L;

    public TextLetterSpace(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    /**
     * Returns null for a null, empty or unparseable value, and the NumberFormatException is
     * swallowed.
     */
    @Override protected Float parse(String cssValue) {
        try {
            if (!TextUtils.isEmpty(cssValue)) {
                return Float.parseFloat(cssValue);
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override public StyleType getStyleType() {
        return StyleType.LETTER_SPACE;
    }

    @Override public boolean valid() {
        // intValue truncates toward zero, so -0.5 becomes 0 and passes, while -1.2 becomes -1 and
        // fails.
        return mAttribute != null && mAttribute.intValue() >= 0;
    }
}
