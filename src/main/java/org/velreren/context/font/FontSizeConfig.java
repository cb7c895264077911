/*
 * Holds six font sizes, one for each size level, and returns them through getters. Only the
 * constructors assign the fields and there are no setters, so the values stay fixed after
 * construction. The five-argument form copies superLargeSize into superLargeSizeAlt.
 */
package org.velreren.context.font;

public class FontSizeConfig {
    private float elderSize;
    private float superLargeSize;
    private float extraLargeSize;
    private float largeSize;
    private float standardSize;
    private float superLargeSizeAlt;

    /**
     * Uses superLargeSize for both super large values.
     */
    FontSizeConfig(float standardSize, float largeSize, float extraLargeSize,
                   float superLargeSize, float elderSize) {
        this(standardSize, largeSize, extraLargeSize, superLargeSize, superLargeSize, elderSize);
    }

    public float getStandardSize() {
        return standardSize;
    }

    public float getSuperLargeSizeAlt() {
        return superLargeSizeAlt;
    }

    public float getSuperLargeSize() {
        return superLargeSize;
    }

    public float getExtraLargeSize() {
        return extraLargeSize;
    }

    public float getLargeSize() {
        return largeSize;
    }

    public float getElderSize() {
        return elderSize;
    }

    /**
     * The parameters run standard, large, extra large, super large, alternate super large, elder,
     * with elder last, not in field order. Callers must keep this order, because all the arguments
     * are floats and a swap would not be caught.
     */
    FontSizeConfig(float standardSize, float largeSize, float extraLargeSize,
                   float superLargeSize, float superLargeSizeAlt, float elderSize) {
        this.superLargeSize = superLargeSize;
        this.extraLargeSize = extraLargeSize;
        this.elderSize = elderSize;
        this.largeSize = largeSize;
        this.standardSize = standardSize;
        this.superLargeSizeAlt = superLargeSizeAlt;
    }
}
