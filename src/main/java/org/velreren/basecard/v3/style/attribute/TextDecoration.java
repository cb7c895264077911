/*
 * Maps a text-decoration value to a Decoration constant and compares instances by that constant.
 * The constructor makes sure the attribute is never null, which equals relies on.
 */
package org.velreren.basecard.v3.style.attribute;

import android.text.TextUtils;

import java.io.Serializable;

import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.unit.Decoration;

/**
 * 文本装饰线
 */

public class TextDecoration extends AbsStyle<Decoration> implements Serializable {

    private static final String TAG = "TextDecoration";

    private static final String TAG_NONE = "none";
    private static final String TAG_UNDERLINE = "underline";
    private static final String TAG_OVERLINE = "overline";
    private static final String TAG_THROUGHLINE = "line-through";

    private static final long serialVersionUID = 1L;

    public TextDecoration(String cssName, String cssValue) {
        super(cssName, cssValue);
        // Falls back to NONE when the superclass has left no attribute, so mAttribute.ordinal() in
        // equals cannot hit null.
        if (mAttribute == null) {
            mAttribute = Decoration.NONE;
        }
    }

    @Override protected Decoration parse(String cssValue) {
        // Every value parsed is passed to CardLog.e under TAG.
        CardLog.e(TAG, cssValue);
        // TextUtils.equals gives an exact, case-sensitive match and also takes null. Any value
        // other than the three decoration strings, including "none" and null, returns NONE.
        if (TextUtils.equals(TAG_UNDERLINE, cssValue)) {
            return Decoration.UNDERLINE;
        } else if (TextUtils.equals(TAG_OVERLINE, cssValue)) {
            return Decoration.OVERLINE;
        } else if (TextUtils.equals(TAG_THROUGHLINE, cssValue)) {
            return Decoration.THROUGHLINE;
        } else {
            return Decoration.NONE;
        }
    }

    @Override public StyleType getStyleType() {
        return StyleType.TEXT_DECORATION;
    }

    /**
     * Two decorations are equal when their constants match, so two underline styles are equal
     * whatever their cssName. Objects of other types fall back to super.equals.
     */
    @Override public boolean equals(Object obj) {
        if (obj instanceof TextDecoration) {
            return ((TextDecoration) obj).getAttribute().ordinal()
                    == mAttribute.ordinal();
        }
        return super.equals(obj);
    }
}
