package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class FontColor extends Color implements Serializable {
    private static final long serialVersionUID = 1L;

    public FontColor(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.FONT_COLOR;
    }

    @Override
    public boolean valid() {
        // A parsed color of 0 counts as invalid for font color.
        return mAttribute != null && mAttribute != 0;
    }

    public static Color obtain(String cssName, String cssValueText) {
        String key = cssName + cssValueText;
        Color color = COLORPOOL.get(key);
        if (color == null) {
            color = new FontColor(cssName, cssValueText);
            COLORPOOL.put(key, color);
        }
        return color;
    }
}
