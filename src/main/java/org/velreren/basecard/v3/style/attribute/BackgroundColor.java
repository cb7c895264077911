package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class BackgroundColor extends Color implements Serializable {

    private static final long serialVersionUID = 1L;

    public BackgroundColor(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.BACK_COLOR;
    }


    /**
     * Shares COLORPOOL with the other Color subclasses, keyed by name plus value.
     */
    public static Color obtain(String cssName, String cssValueText) {
        String key = cssName + cssValueText;
        Color color = COLORPOOL.get(key);
        if (color == null) {
            color = new BackgroundColor(cssName, cssValueText);
            COLORPOOL.put(key, color);
        }
        return color;
    }
}
