/*
 * Builds a portrait mask whose only single-bit setter is bit 27; build returns the payload with
 * zero type. DEFAULT_MASK sets every payload bit, giving 0x01ffffffffffffffL.
 */
package app.pelravo;

public class PortraitBasicMaskBuilder extends FlagBase {

    public static final long DEFAULT_MASK = new PortraitBasicMaskBuilder()
            .setAll().build();

    private long cachedMask = 0x0000000000000000L;

    public PortraitBasicMaskBuilder() {}

    public long build() {
        cachedMask = ComponentMasks.combine(0x0000000000000000L, flags);
        return cachedMask;
    }

    /**
     * After this build returns 0.
     */
    public PortraitBasicMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public PortraitBasicMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public PortraitBasicMaskBuilder setFlag134217728(boolean enable) {
        setMask(enable, 134217728L);
        return this;
    }
}
