/*
 * Builds a portrait mask from back, immersive and bits 10, 13 and 26. Portrait's type is zero, so
 * build returns just the 57 payload bits. DEFAULT_MASK is built with every payload bit set, giving
 * 0x01ffffffffffffffL.
 */
package app.pelravo;

public class PortraitBackMaskBuilder extends FlagBase {

    public static final long DEFAULT_MASK = new PortraitBackMaskBuilder()
            .setAll()
            .build();

    private long cachedMask = 0x0000000000000000L;

    public PortraitBackMaskBuilder() {

    }

    public PortraitBackMaskBuilder setFlag67108864(final boolean enabled) {
        setMask(enabled, 67108864L);
        return this;
    }

    public PortraitBackMaskBuilder setBack(final boolean enabled) {
        setMask(enabled, 1L);
        return this;
    }

    public PortraitBackMaskBuilder setFlag8192(final boolean enabled) {
        setMask(enabled, 8192L);
        return this;
    }

    /**
     * Combining with a zero type clears bits 57 to 63, so a payload-only value comes back.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0000000000000000L, flags);
        return cachedMask;
    }

    /**
     * Keeps only bits 57 to 63, so a following build returns 0.
     */
    public PortraitBackMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public PortraitBackMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public PortraitBackMaskBuilder setFlag1024(boolean enabled) {
        setMask(enabled, 1024L);
        return this;
    }

    public PortraitBackMaskBuilder setImmersive(boolean enable) {
        setMask(enable, 16384L);
        return this;
    }
}
