/*
 * Padding style built on Space's per-side spacing parser and reported as PADDING. obtain hands out
 * one cached instance per name and value pair.
 */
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
        // Keyed by cssName and cssValue, so each side keeps its own instance.
        String key = cssName + ":" + cssValue;
        // The colon keeps name and value apart in the key, so "padding" with "4px 8px" keys as
        // "padding:4px 8px". get and put are separate steps, so concurrent first calls can each
        // build an instance, and the later put wins.
        if ((padding = PADDINGPOOL.get(key)) == null) {
            padding = new Padding(cssName, cssValue);
            PADDINGPOOL.put(key, padding);
        }
        return padding;
    }
}
