/*
 * Declares the attribute id array that QYIcon passes to obtainStyledAttributes, and the position
 * of each attribute inside that array.
 */
package org.velreren.basecore.aeanimation;

public final class AnimationAttrs {
    public static final int COLOR_INDEX = 0;
    public static final int STRING_INDEX = 1;
    public static final int ALPHA_INDEX = 2;
    // styleable attribute resource ids
    public static final int[] STYLEABLE_ATTRS = new int[] {
            2130969224,
            2130969229,
            2130969677};
}
