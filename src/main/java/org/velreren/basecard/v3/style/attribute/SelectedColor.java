/*
 * Colour used for the selected state, reported as SELECTED_COLOR. Parsing comes from Color, and
 * obtain caches instances in the COLORPOOL map it inherits from Color.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class SelectedColor extends Color implements Serializable {
    private static final long serialVersionUID = 1L;

    public SelectedColor(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.SELECTED_COLOR;
    }

    /**
     * COLORPOOL is shared with other Color subclasses under the key name+value. Whichever subclass
     * stores a key first fixes the instance later calls receive, so the return type is Color.
     */
    public static Color obtain(String cssName, String cssValue) {
        String mark = cssName + cssValue;
        Color color = COLORPOOL.get(mark);
        if(color == null) {
            color = new SelectedColor(cssName, cssValue);
            COLORPOOL.put(mark, color);
        }
        return color;
    }
}
