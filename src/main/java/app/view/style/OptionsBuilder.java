/*
 * Fluent builder that holds the settings for a shadow drawable. Each setter stores one value and
 * returns the same builder, so calls can be chained. build() passes the builder itself to a new
 * ShadowDrawable, so that drawable receives whatever values the builder holds at that moment.
 * Fields without a setter call keep their initializer value or Java's zero or false default.
 */
package app.view.style;

public final class OptionsBuilder {
    private int size;
    private float distance;
    private boolean enabled;
    private float scale;
    private float strokeWidth;
    private int shadowColor;
    private float blurRadius;
    private float radius;
    private int gravity;
    private float offset;

    {
        // Instance-initializer defaults, applied to every new builder before any setter runs:
        // blurRadius evaluates to 20 and strokeWidth to 2. Size, distance, radius, gravity and
        // offset start at 0, and enabled starts false.
        shadowColor = 0x0A000000;
        blurRadius = 10 * 2;
        strokeWidth = 1 * 2;
    }

    public final OptionsBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public final OptionsBuilder setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public final OptionsBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Each call constructs a new ShadowDrawable from this builder, so one builder can produce
     * several drawables.
     */
    public final ShadowDrawable build() {
        return new ShadowDrawable(this);
    }

    public final OptionsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final OptionsBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public final int getSize() {
        return this.size;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final float getOffset() {
        return this.offset;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getShadowColor() {
        return this.shadowColor;
    }

    public final float getBlurRadius() {
        return this.blurRadius;
    }

    public final OptionsBuilder setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public final OptionsBuilder setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public final OptionsBuilder setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public final OptionsBuilder setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }
}
