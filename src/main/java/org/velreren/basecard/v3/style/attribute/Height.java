package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;

public class Height extends Size implements Serializable {
    private static Map<String, Height> HEIGHTPOOL = new ConcurrentHashMap<>();
    private static final long serialVersionUID = 1L;

    public Height(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.HEIGHT;
    }

    public static Height obtain(String cssName, String cssValueText) {
        // The private pool is keyed only by the value text, and the first cssName for a value is
        // kept.
        Height height = HEIGHTPOOL.get(cssValueText);
        if (height == null) {
            height = new Height(cssName, cssValueText);
            HEIGHTPOOL.put(cssValueText, height);
        }
        return height;
    }
}
