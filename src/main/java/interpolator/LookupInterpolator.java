/*
 * Piecewise-linear interpolator over evenly spaced sample values supplied by a subclass. Inputs at
 * or below 0 return 0, and inputs at or above 1 return 1. Any other input is blended linearly
 * between its two nearest samples.
 */
package interpolator;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    protected LookupInterpolator(float[] values) {
        this.values = values;
        // Spacing between samples on the input axis. The table needs at least two entries; with 5
        // values the step is 0.25.
        this.step = 1.0f / (this.values.length - 1);
    }

    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // The min keeps position+1 inside the array. Example with 5 values and input 0.6: position
        // is 2, and the result is values[2] + 0.4 × (values[3] − values[2]).
        int position = Math.min((int) (((float) (this.values.length - 1)) * input), this.values.length - 2);
        return this.values[position] + (((input - (((float) position) * this.step)) / this.step) * (this.values[position + 1] - this.values[position]));
    }
}
