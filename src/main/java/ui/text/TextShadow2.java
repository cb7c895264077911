/*
 * Immutable value holding a shadow's blur radius, x and y offsets and packed int color, compared
 * by value.
 */
package ui.text;

/**
 * 阴影参数：模糊半径、x/y 偏移与颜色
 */
public final class TextShadow2 {
    private final float radius;
    private final float dx;
    private final float dy;
    private final int color;

    public TextShadow2(final float radius, final float dx, final float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * The x-offset of the original in relation to its shadow.
     */
    public final float getDx() {
        return this.dx;
    }

    /**
     * The y-offset of the original in relation to its shadow.
     */
    public final float getDy() {
        return this.dy;
    }

    /**
     * The blur radius of the shadow.
     * 阴影的模糊半径
     */
    public final float getRadius() {
        return this.radius;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextShadow2)) {
            return false;
        } else {
            TextShadow2 shadow = (TextShadow2) other;
            // Float.compare instead of == makes NaN equal to NaN and 0.0f differ from -0.0f,
            // matching the bit patterns hashCode uses.
            if (Float.compare(this.radius, shadow.radius) != 0) {
                return false;
            } else if (Float.compare(this.dx, shadow.dx) != 0) {
                return false;
            } else if (Float.compare(this.dy, shadow.dy) != 0) {
                return false;
            } else {
                return this.color == shadow.color;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with multiplier 31; with all three floats 0f
        // their bits are 0, so the hash equals the color.
        int result = Float.floatToIntBits(this.radius);
        result = result * 31 + Float.floatToIntBits(this.dx);
        result = result * 31 + Float.floatToIntBits(this.dy);
        return result * 31 + this.color;
    }

    @Override
    public String toString() {
        // The color prints as a signed decimal int, e.g. opaque black 0xFF000000 prints as
        // -16777216.
        return "Shadow(radius=" + this.radius + ", dx=" + this.dx + ", dy=" + this.dy + ", color=" + this.color + ')';
    }
}
