/*
 * Builds a landscape-typed mask from single payload bits 4 to 8, 12 and 40, set or cleared through
 * chained setters. build goes through withLandscapeType, which gives the same result as combining
 * with 0x0a00000000000000L directly. DEFAULT_MASK is built once with every payload bit set, so it
 * equals 0x0bffffffffffffffL. describe on these masks reports none of this builder's bits.
 */
package app.pelravo;

public class LandscapeExtraMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new LandscapeExtraMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0a00000000000000L;

    public LandscapeExtraMaskBuilder() {}

    public LandscapeExtraMaskBuilder setFlag64(boolean enable) {
        setMask(enable, 64L);
        return this;
    }

    /**
     * Can be called repeatedly; each call reads the current flags.
     */
    public long build() {
        cachedMask = ComponentMasks.withLandscapeType(flags);
        return cachedMask;
    }

    /**
     * Leaves only type-range bits in flags, so the next build returns the bare landscape type.
     */
    public LandscapeExtraMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag4096(boolean enable) {
        setMask(enable, 4096L);
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag32(boolean enable) {
        setMask(enable, 32L);
        return this;
    }

    public LandscapeExtraMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag1099511627776(boolean enable) {
        setMask(enable, 1099511627776L);
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag256(boolean enable) {
        setMask(enable, 256L);
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag16(boolean enable) {
        setMask(enable, 16L);
        return this;
    }

    public LandscapeExtraMaskBuilder setFlag128(boolean enable) {
        setMask(enable, 128L);
        return this;
    }

}
