package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;

import org.velreren.basecard.v3.style.unit.Sizing;

/**
 * A length style (width, height, min width): its value is a Sizing, such as "12px", "50%" or
 * "auto".
 */
public abstract class Size extends AbsStyle<Sizing> implements Serializable {

    private static final long serialVersionUID = 1L;

    public Size(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Sizing parse(String cssValue) {
        return Sizing.obtain(cssValue);
    }
}
