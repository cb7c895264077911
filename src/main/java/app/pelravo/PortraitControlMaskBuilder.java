/*
 * Builds a portrait mask from pause, seekBar, currentPosition, duration, toLandscape, immersive
 * and bits 13 and 28, with build stamping the zero portrait type. DEFAULT_MASK sets every payload
 * bit, giving 0x01ffffffffffffffL. describePortrait names bits 1, 3 and 23 to 25 from this set,
 * but not 13, 14 or 28.
 */
package app.pelravo;

public class PortraitControlMaskBuilder extends FlagBase {
    public static final long DEFAULT_MASK = new PortraitControlMaskBuilder()
            .setAll()
            .build();
    private long cachedMask = 0x0000000000000000L;

    public PortraitControlMaskBuilder() {}

    public PortraitControlMaskBuilder setFlag8192(boolean enable) {
        setMask(enable, 8192L);
        return this;
    }

    public long build() {
        cachedMask = ComponentMasks.combine(0x0000000000000000L, flags);
        return cachedMask;
    }

    /**
     * Bit 23, named currentPosition by describePortrait.
     */
    public PortraitControlMaskBuilder setCurrentPosition(boolean enable) {
        setMask(enable, 8388608L);
        return this;
    }

    /**
     * After this build returns 0 and describe gives only the prefix and length.
     */
    public PortraitControlMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public PortraitControlMaskBuilder setDuration(boolean enable) {
        setMask(enable, 16777216L);
        return this;
    }

    public PortraitControlMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public PortraitControlMaskBuilder setImmersive(boolean enable) {
        setMask(enable, 16384L);
        return this;
    }

    public PortraitControlMaskBuilder setPause(boolean enable) {
        setMask(enable, 2L);
        return this;
    }

    public PortraitControlMaskBuilder setFlag268435456(boolean enable) {
        setMask(enable, 268435456L);
        return this;
    }

    public PortraitControlMaskBuilder setSeekBar(boolean enable) {
        setMask(enable, 8L);
        return this;
    }

    /**
     * Bit 25, named toLandscape by describePortrait.
     */
    public PortraitControlMaskBuilder setToLandscape(boolean enable) {
        setMask(enable, 33554432L);
        return this;
    }

}
