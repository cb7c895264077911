/*
 * Builds a vertical mask typed 0x0c00000000000000L with no single-bit setters. DEFAULT_MASK sets
 * every payload bit, giving 0x0dffffffffffffffL.
 */
package app.pelravo;

public class VerticalMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new VerticalMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0c00000000000000L;

    public VerticalMaskBuilder() {
    }

    /**
     * Without setAll this returns only the type.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0c00000000000000L, flags);
        return cachedMask;
    }

    public VerticalMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

}
