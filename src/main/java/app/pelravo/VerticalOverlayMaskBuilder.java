/*
 * Builds a vertical mask typed 0x0c00000000000000L from setAll only. DEFAULT_MASK equals
 * 0x0dffffffffffffffL.
 */
package app.pelravo;

public class VerticalOverlayMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new VerticalOverlayMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0c00000000000000L;

    public VerticalOverlayMaskBuilder() {
    }

    /**
     * A new builder built without setAll returns 0x0c00000000000000L.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0c00000000000000L, flags);
        return cachedMask;
    }

    public VerticalOverlayMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }
}
