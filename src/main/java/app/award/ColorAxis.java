/*
 * Immutable value holding three packed ARGB ints: a tab color plus the start and end colors of a
 * gradient. Equality and hashing both use all three fields.
 */
package app.award;

public final class ColorAxis {
    private final int tabColor;
    private final int gradientStart;
    private final int gradientEnd;

    public ColorAxis(int tabSelectedColor, int gradientStartColor, int gradientEndColor) {
        this.tabColor = tabSelectedColor;
        this.gradientStart = gradientStartColor;
        this.gradientEnd = gradientEndColor;
    }

    public final int getGradientEnd() {
        return this.gradientEnd;
    }

    public final int getGradientStart() {
        return this.gradientStart;
    }

    public final int getTabColor() {
        return this.tabColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ColorAxis)) {
            return false;
        } else {
            ColorAxis otherAxis = (ColorAxis) other;
            // Fields are compared in declaration order, and the first mismatch returns false.
            if (this.tabColor != otherAxis.tabColor) {
                return false;
            } else if (this.gradientStart != otherAxis.gradientStart) {
                return false;
            } else {
                return this.gradientEnd == otherAxis.gradientEnd;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: tab 1, start 2, end 3 gives (1*31+2)*31+3 = 1026. Int arithmetic wraps on
        // overflow.
        int result = this.tabColor;
        int combined = ((result * 31) + this.gradientStart) * 31;
        return combined + this.gradientEnd;
    }

    @Override
    public String toString() {
        // The labels use the PadAwardColorAxis prefix and the constructor parameter names rather
        // than the field names.
        StringBuilder builder = (new StringBuilder()).append("PadAwardColorAxis(tabSelectedColor=").append(this.tabColor)
                .append(", ").append("gradientStartColor=").append(this.gradientStart).append(", ").append("gradientEndColor=")
                .append(this.gradientEnd).append(")");
        return builder.toString();
    }
}
