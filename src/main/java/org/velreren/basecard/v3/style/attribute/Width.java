/*
 * Width style that reuses Size's parsing and reports WIDTH. obtain returns one cached instance per
 * value.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

public class Width extends Size implements Serializable {
    private static final long serialVersionUID = 1L;

    private static Map<String, Width> WIDTHPOOL = new ConcurrentHashMap<>();

    public Width(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.WIDTH;
    }

    public static Width obtain(String cssName, String cssValue) {
        Width width;
        // The pool is keyed by cssValue alone, so a later call with another name but the same
        // value gets the instance that carries the first name.
        if ((width = WIDTHPOOL.get(cssValue)) == null) {
            width = new Width(cssName, cssValue);
            WIDTHPOOL.put(cssValue, width);
        }
        return width;
    }
}
