/*
 * Computes the last value that a stepped integer progression from a start reaches without passing
 * an end, for positive or negative steps.
 */
package app.range;

public final class RangeMath {
    private static final int floorMod(int $this$floorMod, int other) {
        int result = $this$floorMod % other;
        return result >= 0 ? result : result + other;
    }

    private static final int mod(int $this$mod, int other, int step) {
        int b = floorMod(other, step);
        return floorMod(floorMod($this$mod, step) - b, step);
    }

    public static final int lastElement(int $this$lastElement, int end, int step) {
        if (step > 0) {
            // Example: start 0, end 10, step 3 gives mod = floorMod(1 - 0, 3) = 1, so the result
            // is 9.
            return $this$lastElement < end?end - mod(end, $this$lastElement, step):end;
        } else if (step < 0) {
            return $this$lastElement > end?end + mod($this$lastElement, end, -step):end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
