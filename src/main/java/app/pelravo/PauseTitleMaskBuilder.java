/*
 * Builds a mask typed 0x0200000000000000L with pause, title and bit 27 setters. DEFAULT_MASK sets
 * every payload bit, then clears bit 27, giving 0x03fffffff7ffffffL. This type matches none of the
 * three branches in ComponentDescriptions.describe, so these masks describe as unknown.
 */
package app.pelravo;

public class PauseTitleMaskBuilder extends FlagBase {
    /**
     * Order matters: setAll after setFlag134217728(false) would set bit 27 again.
     */
    public static final long DEFAULT_MASK = new PauseTitleMaskBuilder()
            .setAll()
            .setFlag134217728(false)
            .build();
    private long cachedMask = 0x0200000000000000L;

    public PauseTitleMaskBuilder() {}

    public PauseTitleMaskBuilder setPause(boolean enable) {
        setMask(enable, 2L);
        return this;
    }

    public PauseTitleMaskBuilder setTitle(boolean enable) {
        setMask(enable, 4L);
        return this;
    }

    public long build() {
        cachedMask = ComponentMasks.combine(0x0200000000000000L, flags);
        return cachedMask;
    }

    public PauseTitleMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public PauseTitleMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public PauseTitleMaskBuilder setFlag134217728(boolean enable) {
        setMask(enable, 134217728L);
        return this;
    }
}
