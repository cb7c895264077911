/*
 * Holds four corner radii as Sizing values, each defaulting to Sizing.UNSUPPORT. equals and
 * hashCode compare the four Sizing fields by value. The int getters truncate each Sizing.size, and
 * isValid and isCornersIdentical are built on those fields.
 */
package org.velreren.basecard.v3.style.unit;

import java.io.Serializable;

import org.velreren.basecard.v3.style.unit.Sizing.SizeUnit;

public class Cornering implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The getters and isValid need non-null values here, while equals and hashCode also accept
     * null.
     */
    public Sizing topLeft=Sizing.UNSUPPORT;
    public Sizing topRight=Sizing.UNSUPPORT;
    public Sizing bottomRight=Sizing.UNSUPPORT;
    public Sizing bottomLeft=Sizing.UNSUPPORT;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cornering cornering = (Cornering) o;

        if (topLeft != null ? !topLeft.equals(cornering.topLeft) : cornering.topLeft != null)
            return false;
        if (topRight != null ? !topRight.equals(cornering.topRight) : cornering.topRight != null)
            return false;
        if (bottomRight != null ? !bottomRight.equals(cornering.bottomRight) : cornering.bottomRight != null)
            return false;
        return bottomLeft != null ? bottomLeft.equals(cornering.bottomLeft) : cornering.bottomLeft == null;

    }

    public boolean isValid(){
        // True only when all four corners use the EXACT unit; PERCENT, AUTO, RELATIVE or EM on any
        // corner fails it.
        return (this.topLeft.unit==SizeUnit.EXACT&&topRight.unit==SizeUnit.EXACT&&bottomLeft.unit==SizeUnit.EXACT&&this.bottomRight.unit==SizeUnit.EXACT);
    }
    public boolean isCornersIdentical(){
        // Compares the truncated int sizes, so radii of 4.2 and 4.9 count as identical.
        return (getTopLeft()==getTopRight()&&getTopRight()==getBottomRight()&&getBottomRight()==getBottomLeft());
    }

    public int getTopLeft() {
        // The cast truncates toward zero, e.g. 3.7 becomes 3.
        return (int) this.topLeft.size;
    }

    public int getBottomRight() {
        return (int) this.bottomRight.size;
    }
    public int getBottomLeft() {
        return (int) this.bottomLeft.size;
    }

    public int getTopRight() {
        return (int) this.topRight.size;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order equals checks them, with 31 as the multiplier and
        // 0 for null.
        int result = topLeft != null ? topLeft.hashCode() : 0;
        result = 31 * result + (topRight != null ? topRight.hashCode() : 0);
        result = 31 * result + (bottomRight != null ? bottomRight.hashCode() : 0);
        result = 31 * result + (bottomLeft != null ? bottomLeft.hashCode() : 0);
        return result;
    }
}
