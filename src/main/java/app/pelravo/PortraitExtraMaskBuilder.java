/*
 * Builds a portrait mask from bits 4 to 8 through chained setters. build uses withPortraitType, so
 * the result is the payload alone. DEFAULT_MASK sets every payload bit, giving
 * 0x01ffffffffffffffL, and describe names none of these bits.
 */
package app.pelravo;

public class PortraitExtraMaskBuilder extends FlagBase {

    public static final long DEFAULT_MASK = new PortraitExtraMaskBuilder().setAll().build();
    private long cachedMask = 0x0000000000000000L;

    public PortraitExtraMaskBuilder() {

    }

    public PortraitExtraMaskBuilder setFlag64(boolean enable) {
        setMask(enable, 64L);
        return this;
    }

    /**
     * Drops any type-range bits in flags, so the result always has zero type.
     */
    public long build() {
        cachedMask = ComponentMasks.withPortraitType(flags);
        return cachedMask;
    }

    /**
     * Zeroes the payload; a following build returns 0.
     */
    public PortraitExtraMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public PortraitExtraMaskBuilder setFlag32(boolean enable) {
        setMask(enable, 32L);
        return this;
    }

    public PortraitExtraMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public PortraitExtraMaskBuilder setFlag256(boolean enable) {
        setMask(enable, 256L);
        return this;
    }

    public PortraitExtraMaskBuilder setFlag16(boolean enable) {
        setMask(enable, 16L);
        return this;
    }

    public PortraitExtraMaskBuilder setFlag128(boolean enable) {
        setMask(enable, 128L);
        return this;
    }
}
