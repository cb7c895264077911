/*
 * Base for the mask builders: one payload field that subclass setters change a bit at a time.
 */
package app.pelravo;

public abstract class FlagBase {
    protected long flags = 0x0000000000000000L;

    /**
     * Example: flags 0b1010 with setMask(false, 0b0010) becomes 0b1000; enable true ORs the bits
     * in.
     */
    void setMask(boolean enable, long mask) {
        if (enable) {
            flags = flags | mask;
        } else {
            flags = flags & (~mask);
        }
    }
}
