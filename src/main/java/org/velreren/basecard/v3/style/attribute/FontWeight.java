package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class FontWeight extends AbsStyle<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    public FontWeight(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Integer parse(String value) {
        // Any value other than "bold" maps to 0, so a FontWeight is always valid.
        int sizing = 0;
        if ("normal".equals(value)) {
            sizing = 0;
        } else if ("bold".equals(value)) {
            sizing = 1;
        }
        return sizing;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.FONT_WEIGHT;
    }

}
