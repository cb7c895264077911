/*
 * Colour used for the pressed state, reported as PRESSED_COLOR. Parsing comes from Color, and
 * obtain caches instances in the COLORPOOL map it inherits from Color.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 被按压时的颜色
 */

public class PressedColor extends Color implements Serializable {
    private static final long serialVersionUID = 1L;

    public PressedColor(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.PRESSED_COLOR;
    }

    /**
     * COLORPOOL is shared with other Color subclasses under the key name+value. The first subclass
     * to store a key fixes the type returned for it afterwards, which is why the return type is
     * Color.
     */
    public static Color obtain(String cssName, String cssValue) {
        String mark = cssName + cssValue;
        Color color = COLORPOOL.get(mark);
        if(color == null) {
            color = new PressedColor(cssName, cssValue);
            COLORPOOL.put(mark, color);
        }
        return color;
    }
}
