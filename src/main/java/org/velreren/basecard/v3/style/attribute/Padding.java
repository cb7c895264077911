package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 内间距
 */

public class Padding extends Space implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final ConcurrentHashMap<String, Padding> PADDINGPOOL = new ConcurrentHashMap<>();

    public Padding(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.PADDING;
    }

    public static Padding obtain(String cssName, String cssValue) {
        Padding padding;
        // Keyed only by cssValue: "padding-left" and "padding-right" with equal values return the
        // same object, carrying the first name.
        if ((padding = PADDINGPOOL.get(cssValue)) == null) {
            padding = new Padding(cssName, cssValue);
            PADDINGPOOL.put(cssValue, padding);
        }
        return padding;
    }
}
