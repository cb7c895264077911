package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 外间距
 */

public class Margin extends Space implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ConcurrentHashMap<String, Margin> MARGINPOOL = new ConcurrentHashMap<>();

    public Margin(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.MARGIN;
    }

    public static Margin obtain(String cssName, String cssValue) {
        Margin margin;
        // The pool key combines name and value, so a margin-left and a margin-top with the same value
        // get separate instances, each with its own cssName.
        String key = cssName + ":" + cssValue;
        if ((margin = MARGINPOOL.get(key)) == null) {
            margin = new Margin(cssName, cssValue);
            MARGINPOOL.put(key, margin);
        }
        return margin;
    }
}
