package gifdrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the header parser read from a GIF: the logical screen, the global colour table, the loop
 * count and each frame's placement, timing and data position.
 */
public class GifHeader {

    /** Parsing went well. */
    public static final int STATUS_OK = 0;
    /** The data ended early or was malformed. */
    public static final int STATUS_FORMAT_ERROR = 1;
    /** The data is not a GIF. */
    public static final int STATUS_OPEN_ERROR = 2;

    public int[] gct;
    public int status = STATUS_OK;
    public int frameCount;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int width;
    public int height;
    public boolean gctFlag;
    public int gctSize;
    public int bgIndex;
    public int pixelAspect;
    public int bgColor;
    public int loopCount;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getStatus() {
        return status;
    }

    /** The NETSCAPE loop count: 0 (also when the GIF gives none) loops forever, n plays n times. */
    public int getLoopCount() {
        return loopCount;
    }
}
