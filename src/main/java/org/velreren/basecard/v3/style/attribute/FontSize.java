package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.unit.Sizing;

public class FontSize extends AbsStyle<Sizing> implements Serializable {
    protected static Map<String, FontSize> FONTSIZEPOOL = new ConcurrentHashMap<>();
    private static final long serialVersionUID = 1L;

    public FontSize(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }
    /**
     * Part of equals and hashCode, but set by no code in this class.
     */
    public int originalSize;

    @Override
    protected Sizing parse(String value) {
        return Sizing.obtain(value);
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.FONT_SIZE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FontSize fontSize = (FontSize) o;

        return originalSize == fontSize.originalSize;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + originalSize;
        return result;
    }

    @Override
    public boolean valid() {
        // Zero is accepted as a size; a negative size makes the style invalid.
        return mAttribute != null && mAttribute.size >= 0;
    }

    public static FontSize obtain(String cssName, String cssValueText) {
        // Keyed by value text alone, so a FontSize obtained under one cssName is returned for any
        // other name.
        FontSize fontSize = FONTSIZEPOOL.get(cssValueText);
        if (fontSize == null) {
            fontSize = new FontSize(cssName, cssValueText);
            FONTSIZEPOOL.put(cssValueText, fontSize);
        }
        return fontSize;
    }
}
