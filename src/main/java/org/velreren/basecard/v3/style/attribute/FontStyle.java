package org.velreren.basecard.v3.style.attribute;

import android.graphics.Typeface;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;

/**
 * The "font-style" of a text: normal, italic, bold or bold-italic, as a Typeface style.
 */
public class FontStyle extends AbsStyle<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    public FontStyle(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Integer parse(String cssValue) {
        switch (cssValue) {
            case "normal":
                return Typeface.NORMAL;
            case "italic":
                return Typeface.ITALIC;
            case "bold":
                return Typeface.BOLD;
            case "bold-italic":
            case "bold_italic":
                return Typeface.BOLD_ITALIC;
            default:
                return null;
        }
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.FONT_STYLE;
    }
}
