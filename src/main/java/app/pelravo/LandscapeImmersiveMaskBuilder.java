/*
 * Builds a landscape-typed mask from bits 14, 30 and 37. Unlike most builders, DEFAULT_MASK starts
 * from clearAll, so it carries no payload bits and equals 0x0a00000000000000L exactly.
 * describeLandscape checks none of these bits, so masks from here describe with no flag names.
 */
package app.pelravo;

public class LandscapeImmersiveMaskBuilder extends FlagBase {

    public static final long DEFAULT_MASK = new LandscapeImmersiveMaskBuilder()
            .clearAll().build();

    private long cachedMask = 0x0a00000000000000L;

    public LandscapeImmersiveMaskBuilder() {}

    public long build() {
        cachedMask = ComponentMasks.withLandscapeType(flags);
        return cachedMask;
    }

    public LandscapeImmersiveMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    /**
     * Sets all 57 payload bits, including every bit this builder has no setter for.
     */
    public LandscapeImmersiveMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    @Deprecated()
    public LandscapeImmersiveMaskBuilder setFlag137438953472(boolean enable) {
        setMask(enable, 137438953472L);
        return this;
    }

    public LandscapeImmersiveMaskBuilder setImmersive(boolean enable) {
        setMask(enable, 16384L);
        return this;
    }

    public LandscapeImmersiveMaskBuilder setOptionMore(boolean enable) {
        setMask(enable, 1073741824L);
        return this;
    }
}
