/*
 * Steps a one-dimensional position once per update call, either springing toward a positive target
 * or speeding up along the positive direction when no target is given, and clamping it to [min,
 * max].
 */
package widget.fling;

public final class SpringFling {

    private float acceleration = 1.8f;
    private float damping = 0.85f;
    private float maxVelocity = 15f;
    /**
     * A negative value means "not started"; reset restores it so the next update begins at max.
     */
    private float position = -1;
    private float stiffness = 0.12f;
    private float velocity;

    public final float getPosition() {
        return this.position;
    }

    public final void reset() {
        this.position = -1;
        this.velocity = 0;
    }

    public final void setDamping(float damping) {
        this.damping = damping;
    }

    public final void setStiffness(float stiffness) {
        this.stiffness = stiffness;
    }

    public final void update(float target, float min, float max) {
        if (this.position < 0) {
            this.position = max;
            this.velocity = 0;
        }
        if (target > 0) {
            // For example, with position 100, target 50, velocity 0 and the default constants,
            // force = -50×0.12 = -6, velocity = -6×0.85 = -5.1, and the new position is 94.9.
            float springForce = (target - this.position) * this.stiffness;
            this.velocity = (this.velocity + springForce) * this.damping;
        } else {
            // With no positive target, velocity grows by 1.8 per step up to 15, pushing the
            // position toward max.
            this.velocity += this.acceleration;
            if (this.velocity > this.maxVelocity) {
                this.velocity = this.maxVelocity;
            }
        }
        this.position += this.velocity;
        // Hitting either bound zeroes velocity, so motion restarts from rest.
        if (this.position > max) {
            this.position = max;
            this.velocity = 0.0f;
        }
        if (this.position < min) {
            this.position = min;
            this.velocity = 0.0f;
        }
    }
}
