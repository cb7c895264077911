package gifdrawable;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A decoded GIF as the finance image loader caches it: the original bytes, which are what gets
 * written to the disk cache, with the first frame and the parsed header kept beside them.
 */
public class BitmapBytes {

    public static final String TAG = BitmapBytes.class.getSimpleName();

    private final Context context;
    private final int width;
    private final int height;
    private final GifHeader header;
    private final byte[] bytes;
    private final Bitmap firstFrame;
    private final boolean play;

    public BitmapBytes(Context context, int width, int height, GifHeader header, byte[] bytes,
                       Bitmap firstFrame, boolean play) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.header = header;
        this.bytes = bytes;
        this.firstFrame = firstFrame;
        this.play = play;
    }

    /** The GIF as it was read. */
    public byte[] getBytes() {
        return bytes;
    }
}
