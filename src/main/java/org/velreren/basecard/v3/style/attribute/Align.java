package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.unit.Aligning;

public class Align extends AbsStyle<Aligning> implements Serializable {
    /**
     * Instances are shared through obtain, so a pooled Align must not be mutated.
     */
    protected static final ConcurrentHashMap<String, Align> ALIGNPOOL = new ConcurrentHashMap<>();
    private static final long serialVersionUID = 1L;

    public Align(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Aligning parse(String value) {
        // Unknown keywords yield null, which makes the style invalid.
        Aligning sizing = null;
        if ("center".equals(value)) {
            sizing = Aligning.CENTER;
        } else if ("left".equals(value)) {
            sizing = Aligning.LEFT;
        } else if ("right".equals(value)) {
            sizing = Aligning.RIGHT;
        } else if ("top".equals(value)) {
            sizing = Aligning.TOP;
        } else if ("bottom".equals(value)) {
            sizing = Aligning.BOTTOM;
        }
        return sizing;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.ALIGN;
    }

    public static Align obtain(String cssName, String cssValueText) {
        // The key joins name and value, so "align"+"left" is "alignleft".
        String key = cssName + cssValueText;
        Align align = ALIGNPOOL.get(key);
        // The get-then-put is not atomic; two threads may each build an instance, and the later
        // put wins.
        if (align == null) {
            align = new Align(cssName, cssValueText);
            ALIGNPOOL.put(key, align);
        }
        return align;
    }
}
