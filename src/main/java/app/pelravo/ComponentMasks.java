/*
 * Splits a 64-bit mask into a type part and a payload part and joins them back. combine masks each
 * argument to its own part before OR-ing, so stray bits in either argument cannot leak into the
 * other part. The three with-type helpers fix the type to the portrait, landscape or vertical
 * value.
 */
package app.pelravo;

// The upper 7 bits of a mask hold the component type, the lower 57 bits hold the component flags.
public class ComponentMasks {

    public static final long payloadBits(final long mask) {
        return mask & 0x01ffffffffffffffL;
    }

    public static final long typeBits(final long mask) {
        return mask & 0xfe00000000000000L;
    }

    /**
     * Example: combine(0x0a00000000000000L, -1L) gives 0x0bffffffffffffffL, since the payload
     * argument loses its top 7 bits.
     */
    public static final long combine(final long typeMask, final long payloadMask) {
        return (typeMask & 0xfe00000000000000L) | (payloadMask & 0x01ffffffffffffffL);
    }

    public static final long withLandscapeType(final long payloadMask) {
        return combine(0x0a00000000000000L, payloadMask);
    }

    public static final long withPortraitType(final long payloadMask) {
        return combine(0x0000000000000000L, payloadMask);
    }

    public static final long withVerticalType(final long payloadMask) {
        return combine(0x0c00000000000000L, payloadMask);
    }
}
