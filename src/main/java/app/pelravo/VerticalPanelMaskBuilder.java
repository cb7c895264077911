/*
 * Builds a vertical mask typed 0x0c00000000000000L from setAll only. DEFAULT_MASK equals
 * 0x0dffffffffffffffL.
 */
package app.pelravo;

public class VerticalPanelMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new VerticalPanelMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0c00000000000000L;

    public VerticalPanelMaskBuilder() {
    }

    /**
     * A new builder built without setAll returns 0x0c00000000000000L.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0c00000000000000L, flags);
        return cachedMask;
    }

    public VerticalPanelMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }
}
