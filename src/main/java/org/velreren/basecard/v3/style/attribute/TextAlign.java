/*
 * Text alignment style reported as TEXT_ALIGN. Parsing comes from Align, and obtain caches
 * instances in the ALIGNPOOL map it inherits from Align.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 文本对齐方式
 */

public class TextAlign extends Align implements Serializable {
    private static final long serialVersionUID = 1L;

    public TextAlign(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.TEXT_ALIGN;
    }

    /**
     * ALIGNPOOL is shared with other Align subclasses under the key name+value. The subclass that
     * first stores a key fixes what later calls get, so the declared return type is Align.
     */
    public static Align obtain(String cssName, String cssValue) {
        String mark = cssName + cssValue;
        Align align = ALIGNPOOL.get(mark);
        if(align == null) {
            align = new TextAlign(cssName, cssValue);
            ALIGNPOOL.put(mark, align);
        }
        return align;
    }
}
