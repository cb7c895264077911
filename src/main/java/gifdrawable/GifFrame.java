package gifdrawable;

/**
 * One image of a GIF: where it is drawn, how long it stays, how it is cleared afterwards, and
 * where its compressed pixels start in the data.
 */
public class GifFrame {

    public static final int DISPOSAL_UNSPECIFIED = 0;
    public static final int DISPOSAL_NONE = 1;
    public static final int DISPOSAL_BACKGROUND = 2;
    public static final int DISPOSAL_PREVIOUS = 3;

    public int ix;
    public int iy;
    public int iw;
    public int ih;
    public boolean interlace;
    public boolean transparency;
    public int dispose;
    public int transIndex;
    /** Delay in milliseconds. */
    public int delay;
    /** Offset of the image data (after the LZW minimum code size byte's position) in the data. */
    public int bufferFrameStart;
    /** The frame's own colour table, or null to use the global one. */
    public int[] lct;
}
