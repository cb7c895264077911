/*
 * Maps a line-style value to a Line constant and checks it. It has no obtain cache, so each
 * instance is built directly.
 */
package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.unit.Line;

public class LineStyle extends AbsStyle<Line> implements Serializable {
    private static final long serialVersionUID = 1L;

    public LineStyle(String cssName, String cssValue) {
        super(cssName, cssValue);
    }

    @Override protected Line parse(String cssValue) {
        // The match is exact and case-sensitive. "dotted" and "dashed" get their constants, and
        // anything else, including null or "DOTTED", falls back to SOLID.
        return "dotted".equals(cssValue) ? Line.DOTTED :
                "dashed".equals(cssValue) ? Line.DASHED :
                        Line.SOLID;
    }

    @Override public StyleType getStyleType() {
        return StyleType.LINE_STYLE;
    }

    /**
     * Rejects a missing attribute and Line.UNKNOWN.
     */
    @Override public boolean valid() {
        return mAttribute != null && mAttribute != Line.UNKNOWN;
    }
}
