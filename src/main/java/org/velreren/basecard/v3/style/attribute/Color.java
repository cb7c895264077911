package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecore.utils.ColorUtil;
import org.velreren.basecard.v3.style.StyleType;

public class Color extends AbsStyle<Integer> implements Serializable {
    /**
     * Shared by every Color subclass; keys differ in form, since this class uses only the value
     * text.
     */
    protected static Map<String, Color> COLORPOOL = new ConcurrentHashMap<>();
    private static final long serialVersionUID = 1L;

    public Color(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Integer parse(String value) {
        return ColorUtil.parseColor(value);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.COLOR;
    }

    public static Color obtain(String cssName, String cssValueText) {
        // The key is only the value text, so the first cssName stored for a value is the one
        // returned later.
        Color color = COLORPOOL.get(cssValueText);
        if (color == null) {
            color = new Color(cssName, cssValueText);
            COLORPOOL.put(cssValueText, color);
        }
        return color;
    }
}
