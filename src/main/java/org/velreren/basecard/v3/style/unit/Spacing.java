/*
 * Holds left, top, right and bottom spacing as Sizing values, each defaulting to Sizing.UNSUPPORT,
 * with value-based equals and hashCode over all four sides.
 */
package org.velreren.basecard.v3.style.unit;

import java.io.Serializable;

public class Spacing implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The int getters need non-null values here, though equals and hashCode accept null.
     */
    public Sizing left=Sizing.UNSUPPORT;
    public Sizing top=Sizing.UNSUPPORT;
    public Sizing right=Sizing.UNSUPPORT;
    public Sizing bottom=Sizing.UNSUPPORT;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Spacing spacing = (Spacing) o;

        if (left != null ? !left.equals(spacing.left) : spacing.left != null) return false;
        if (top != null ? !top.equals(spacing.top) : spacing.top != null) return false;
        if (right != null ? !right.equals(spacing.right) : spacing.right != null) return false;
        return bottom != null ? bottom.equals(spacing.bottom) : spacing.bottom == null;

    }

    public int getLeft() {
        // Truncates the converted size toward zero, e.g. 7.8 gives 7; a 50% side, stored as 0.5,
        // gives 0.
        return (int) this.left.size;
    }

    public int getRight() {
        return (int) this.right.size;
    }
    public int getBottom() {
        return (int) this.bottom.size;
    }

    public int getTop() {

        return (int) this.top.size;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals, with 31 as the multiplier and 0 for null.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (top != null ? top.hashCode() : 0);
        result = 31 * result + (right != null ? right.hashCode() : 0);
        result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
        return result;
    }
}
