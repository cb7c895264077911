/*
 * Immutable shadow value (radius, x and y offsets, int colour) with value equality, so shadows
 * built from equal arguments are equal and hash alike.
 */
package ui2;

public final class Shadow2 {
	private final float radius;
	private final float dx;
	private final float dy;
	private final int color;

	public Shadow2(float radius, float dx, float dy, int color) {
		this.radius = radius;
		this.dx = dx;
		this.dy = dy;
		this.color = color;
	}

	public final float getRadius() {
		return radius;
	}

	public final float getDx() {
		return dx;
	}

	public final float getDy() {
		return dy;
	}

	public final int getColor() {
		return color;
	}

	@Override
	public boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof Shadow2)) return false;
		Shadow2 that = (Shadow2) other;
		// Float.compare makes NaN equal itself and 0.0f differ from -0.0f, consistent with the
		// floatToIntBits hashing below.
		if(Float.compare(radius, that.radius) != 0) return false;
		if(Float.compare(dx, that.dx) != 0) return false;
		if(Float.compare(dy, that.dy) != 0) return false;
		return color == that.color;
	}

	@Override
	public int hashCode() {
		int result = Float.floatToIntBits(radius);
		result = 31 * result + Float.floatToIntBits(dx);
		result = 31 * result + Float.floatToIntBits(dy);
		result = 31 * result + color;
		return result;
	}

	@Override
	public String toString() {
		// Prints the label UIShadow and the colour as a signed decimal int.
		return "UIShadow{" +
			" radius:" + radius +
			", dx:" + dx +
			", dy:" + dy +
			" color:" + color +
			" }";
	}
}
