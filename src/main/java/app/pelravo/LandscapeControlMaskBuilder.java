/*
 * Builds a landscape-typed mask through chained setters that each set or clear one payload bit,
 * then build stamps type 0x0a00000000000000L over the payload. Setters return the same builder, so
 * calls may go in any order and a later call on the same bit wins. DEFAULT_MASK is built once at
 * class load with every payload bit set, giving 0x0bffffffffffffffL.
 */
package app.pelravo;

public class LandscapeControlMaskBuilder extends FlagBase {

    public static final long DEFAULT_MASK = new LandscapeControlMaskBuilder()
            .setAll().build();

    /**
     * Holds the value the last build returned; before any build it is the bare landscape type.
     */
    private long cachedMask = 0x0a00000000000000L;

    public LandscapeControlMaskBuilder() {}

    public LandscapeControlMaskBuilder setFlag35184372088832(boolean enable) {
        setMask(enable, 35184372088832L);
        return this;
    }

    public LandscapeControlMaskBuilder setDuration(boolean enable) {
        setMask(enable, 16777216L);
        return this;
    }

    public LandscapeControlMaskBuilder setFlag8192(boolean enable) {
        setMask(enable, 8192L);
        return this;
    }

    /**
     * flags is not reset, so more setter calls may follow and each build reflects the current
     * bits.
     */
    public long build() {
        cachedMask = ComponentMasks.combine(0x0a00000000000000L, flags);
        return cachedMask;
    }

    /**
     * Sets or clears bit 31 and bit 32 together; setFlag4294967296 alone changes only bit 32, and
     * a later setDanmu(false) clears both.
     */
    public LandscapeControlMaskBuilder setDanmu(boolean enable) {
        setMask(enable, 2147483648L);
        setFlag4294967296(enable);
        return this;
    }

    public LandscapeControlMaskBuilder setFlag4294967296(boolean enable) {
        setMask(enable, 4294967296L);
        return this;
    }

    /**
     * Keeps only bits 57 to 63 of flags, which build discards anyway, so a following build returns
     * just the type.
     */
    public LandscapeControlMaskBuilder clearAll() {
        flags = flags & 0xfe00000000000000L;
        return this;
    }

    public LandscapeControlMaskBuilder setAll() {
        flags = flags | 0x01ffffffffffffffL;
        return this;
    }

    public LandscapeControlMaskBuilder setImmersive(boolean enable) {
        setMask(enable, 16384L);
        return this;
    }

    public LandscapeControlMaskBuilder setFlag274877906944(boolean enable) {
        setMask(enable, 274877906944L);
        return this;
    }

    public LandscapeControlMaskBuilder setFlag2199023255552(boolean enable) {
        setMask(enable, 2199023255552L);
        return this;
    }

    /**
     * Returns the builder without touching any bit, so the argument has no effect on the mask.
     */
    @Deprecated()
    public LandscapeControlMaskBuilder ignoreLegacy(boolean value) {
        return this;
    }

    public LandscapeControlMaskBuilder setPause(boolean enable) {
        setMask(enable, 2L);
        return this;
    }

    public LandscapeControlMaskBuilder setCurrentPosition(boolean enable) {
        setMask(enable, 8388608L);
        return this;
    }

    public LandscapeControlMaskBuilder setSeekBar(boolean enable) {
        setMask(enable, 8L);
        return this;
    }

    /**
     * Bit 34 is the one describeLandscape reports as speedPlay.
     */
    public LandscapeControlMaskBuilder setSpeedPlay(boolean enable) {
        setMask(enable, 17179869184L);
        return this;
    }

    public LandscapeControlMaskBuilder setFlag67108864(boolean enable) {
        setMask(enable, 67108864L);
        return this;
    }

}
