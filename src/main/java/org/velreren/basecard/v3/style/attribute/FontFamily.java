package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

public class FontFamily extends AbsStyle<String> implements Serializable {

    private static final long serialVersionUID = 1L;

    public FontFamily(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected String parse(String value) {
        // Returned as lower-cased, trimmed text.
        return value;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.FONT_FAMILY;
    }

}
