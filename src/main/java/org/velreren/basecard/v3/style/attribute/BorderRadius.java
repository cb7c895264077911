package org.velreren.basecard.v3.style.attribute;

import java.io.Serializable;
import java.util.Arrays;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.unit.Cornering;
import org.velreren.basecard.v3.style.unit.Sizing;
import com.velreren.video.child.utils.StringUtils;

public class BorderRadius extends AbsStyle<Cornering> implements Serializable {

    /**
     * Indexes into the 8-float radii array, an x/y pair per corner in clockwise order starting
     * top-left.
     */
    private static final int TL_X = 0;
    private static final int TL_Y = 1;

    private static final int TR_X = 2;
    private static final int TR_Y = 3;

    private static final int BR_X = 4;
    private static final int BR_Y = 5;

    private static final int BL_X = 6;
    private static final int BL_Y = 7;

    private static final long serialVersionUID = 1L;

    /**
     * Per instance despite the s prefix; it is filled during construction through parse.
     */
    private float[] sRadii;

    public BorderRadius(String cssName, String cssValueText) {
        super(cssName, cssValueText);
    }

    @Override
    protected Cornering parse(String cssValue) {
        // parse is called from the super constructor before the subclass fields are initialized;
        // parseCompletely therefore allocates sRadii itself.
        parseCompletely(mCssName, cssValue);
        return mAttribute;
    }

    public float[] getRadii() {
        return sRadii;
    }

    @Override
    public void update(String cssName, String cssValueText) {
        // Re-parses the stored value text; the cssValueText argument is ignored.
        parseCompletely(cssName, mCssValueText);
    }

    protected void parseCompletely(String cssName, String cssValueText) {
        if (sRadii == null) {
            sRadii = new float[8];
            Arrays.fill(sRadii, 0);
        }
        if (!StringUtils.isEmpty(cssValueText)) {
            String[] values = cssValueText.split(" ");
            if (!CollectionUtils.isEmpty(values)) {
                if (mAttribute == null) {
                    mAttribute = new Cornering();
                }

                // A single value sets all four corners: "4px" gives every radius the size of
                // "4px".
                if (values.length == 1) {
                    Sizing sizing = Sizing.obtain(values[0]);
                    mAttribute.topLeft = mAttribute.topRight = mAttribute.bottomLeft = mAttribute.bottomRight = sizing;
                    Arrays.fill(sRadii, sizing.size);
                } else {
                    // Multiple values assign corners in the order top-left, top-right,
                    // bottom-right, bottom-left. Empty tokens from repeated spaces are skipped,
                    // and values after the fourth are ignored.
                    int i = 0;
                    for (String value : values) {
                        value = value.trim();
                        if (StringUtils.isNotEmpty(value)) {
                            Sizing sizing = Sizing.obtain(value);
                            if (i == 0) {
                                mAttribute.topLeft = sizing;
                                sRadii[TL_X] = sRadii[TL_Y] = sizing.size;
                            }
                            if (i == 1) {
                                mAttribute.topRight = sizing;
                                sRadii[TR_X] = sRadii[TR_Y] = sizing.size;
                            }
                            if (i == 2) {
                                mAttribute.bottomRight = sizing;
                                sRadii[BR_X] = sRadii[BR_Y] = sizing.size;
                            }
                            if (i == 3) {
                                mAttribute.bottomLeft = sizing;
                                sRadii[BL_X] = sRadii[BL_Y] = sizing.size;
                            }
                            i++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.BORDER_RADIUS;
    }
}
