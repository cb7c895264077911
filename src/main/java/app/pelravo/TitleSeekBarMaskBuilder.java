/*
 * Builds a mask typed 0x0800000000000000L from title and seekBar bits 2 and 3. DEFAULT_MASK sets
 * every payload bit, giving 0x09ffffffffffffffL. describe has no branch for this type and returns
 * the unknown text.
 */
package app.pelravo;

public class TitleSeekBarMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new TitleSeekBarMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0800000000000000L;

    public TitleSeekBarMaskBuilder() {}

    /**
     * Each call recombines the type with the current flags.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0800000000000000L, flags);
        return cachedMask;
    }

    public TitleSeekBarMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public TitleSeekBarMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public TitleSeekBarMaskBuilder setTitle(boolean enable) {
        setMask(enable, 4L);
        return this;
    }

    public TitleSeekBarMaskBuilder setSeekBar(boolean enable) {
        setMask(enable, 8L);
        return this;
    }

}
