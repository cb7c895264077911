/*
 * Minimum-width style that reuses Size's parsing and reports MIN_WIDTH. obtain returns one cached
 * instance per value.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

/**
 * 最小宽度
 */

public class MinWidth extends Size implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final Map<String, MinWidth> MIN_WIDTH_POOL = new ConcurrentHashMap<>(8);

    public MinWidth(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override public StyleType getStyleType() {
        return StyleType.MIN_WIDTH;
    }

    public static MinWidth obtain(String cssName, String cssValue) {
        MinWidth minWidth;
        // The pool is keyed by cssValue alone. Calls with different names but the same value share
        // the instance built with the first caller's name.
        if ((minWidth = MIN_WIDTH_POOL.get(cssValue)) == null) {
            minWidth = new MinWidth(cssName, cssValue);
            MIN_WIDTH_POOL.put(cssValue, minWidth);
        }
        return minWidth;
    }
}
