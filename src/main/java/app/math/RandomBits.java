package app.math;

/**
 * Bit helpers for random generators.
 */
public final class RandomBits {

    private RandomBits() {
    }

    /**
     * The top {@code bitCount} bits of a 32-bit value, shifted down; 0 when {@code bitCount} is 0.
     */
    public static int upperBits(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }
}
