/*
 * Alignment style reported as INNER_ALIGN. Parsing comes from Align, and obtain caches instances
 * in the ALIGNPOOL map it inherits from Align.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class InnerAlign extends Align implements Serializable {
    private static final long serialVersionUID = 1L;

    public InnerAlign(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.INNER_ALIGN;
    }

    /**
     * ALIGNPOOL is shared with other Align subclasses under the key name+value. Whichever subclass
     * first stores a key fixes the type that later calls get back, so this returns Align rather
     * than InnerAlign.
     */
    public static Align obtain(String cssName, String cssValue) {
        String mark = cssName + cssValue;
        Align align = ALIGNPOOL.get(mark);
        if(align == null) {
            align = new InnerAlign(cssName, cssValue);
            ALIGNPOOL.put(mark, align);
        }
        return align;
    }
}
