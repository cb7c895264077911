/*
 * Builds a landscape-typed mask from back, title and immersive bits plus bits 10, 13, 29 and 36,
 * then stamps type 0x0a00000000000000L in build. DEFAULT_MASK is built once with every payload bit
 * set, giving 0x0bffffffffffffffL. Only back and title among these bits are named by
 * describeLandscape.
 */
package app.pelravo;

public class LandscapeTitleMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new LandscapeTitleMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0a00000000000000L;

    public LandscapeTitleMaskBuilder() {}

    public LandscapeTitleMaskBuilder setBack(boolean enable) {
        setMask(enable, 1L);
        return this;
    }

    public long build() {
        cachedMask = ComponentMasks.combine(0x0a00000000000000L, flags);
        return cachedMask;
    }

    /**
     * Zeroes the payload while keeping type-range bits, which build replaces anyway.
     */
    public LandscapeTitleMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public LandscapeTitleMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public LandscapeTitleMaskBuilder setFlag1024(boolean enable) {
        setMask(enable, 1024L);
        return this;
    }

    public LandscapeTitleMaskBuilder setImmersive(boolean enable) {
        setMask(enable, 16384L);
        return this;
    }

    public LandscapeTitleMaskBuilder setFlag536870912(boolean enable) {
        setMask(enable, 536870912L);
        return this;
    }

    public LandscapeTitleMaskBuilder setFlag68719476736(boolean enable) {
        setMask(enable, 68719476736L);
        return this;
    }

    public LandscapeTitleMaskBuilder setTitle(boolean enable) {
        setMask(enable, 4L);
        return this;
    }

    public LandscapeTitleMaskBuilder setFlag8192(boolean enable) {
        setMask(enable, 8192L);
        return this;
    }

    /**
     * Returns the builder unchanged; the argument sets or clears nothing.
     */
    public LandscapeTitleMaskBuilder ignoreFlag(boolean enable) {
        return this;
    }
}
