package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class BackgroundSelectedColor extends Color implements Serializable {

    private static final long serialVersionUID = 1L;

    public BackgroundSelectedColor(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.BACK_SELECTED_COLOR;
    }

    /**
     * Same shared pool as the other color styles; the key is cssName + cssValueText.
     */
    public static Color obtain(String cssName, String cssValueText) {
        String key = cssName + cssValueText;

        Color color = COLORPOOL.get(key);
        if (color == null) {
            color = new BackgroundSelectedColor(cssName, cssValueText);
            COLORPOOL.put(key, color);
        }
        return color;
    }
}
