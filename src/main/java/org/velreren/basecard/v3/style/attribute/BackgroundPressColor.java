package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 背景颜色按下
 */
public class BackgroundPressColor extends Color implements Serializable {


    private static final long serialVersionUID = 1L;

    public BackgroundPressColor(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.BACK_PRESSED_COLOR;
    }


    /**
     * The key is the name plus the value text. A Color of another subclass stored under the same
     * key is returned unchanged.
     */
    public static Color obtain(String cssName, String cssValueText) {
        String key = cssName + cssValueText;
        Color color = COLORPOOL.get(key);
        if (color == null) {
            color = new BackgroundPressColor(cssName, cssValueText);
            COLORPOOL.put(key, color);
        }
        return color;
    }

}
