package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class BorderColor extends Color implements Serializable {

    private static final long serialVersionUID = 1L;

    public BorderColor(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.BORDER_COLOR;
    }

    /**
     * The key is cssName + cssValueText in the pool shared by all color styles.
     */
    public static Color obtain(String cssName, String cssValueText) {
        String key = cssName + cssValueText;
        Color color = COLORPOOL.get(key);
        if (color == null) {
            color = new BorderColor(cssName, cssValueText);
            COLORPOOL.put(key, color);
        }
        return color;
    }
}
