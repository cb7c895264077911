package gifdecoder;

import android.graphics.Bitmap;

import java.util.Arrays;

import gifdrawable.GifFrame;
import gifdrawable.GifHeader;

/**
 * Decodes the frames of a GIF one at a time into a Bitmap of the logical screen size: each frame
 * is LZW-decoded from the data, mapped through its colour table and drawn over the previous
 * frame's result according to that frame's disposal method.
 */
public class GifDecoder {

    private static final int MAX_STACK_SIZE = 4096;
    private static final int NULL_CODE = -1;
    private static final int INITIAL_FRAME_POINTER = -1;

    private int[] act;
    private final int[] pct = new int[256];
    private byte[] data;
    private GifHeader header;

    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    private byte[] mainPixels;
    private int[] mainScratch;
    private int[] previousImage;

    private int framePointer = INITIAL_FRAME_POINTER;
    private boolean savePrevious;
    private int dataPosition;

    /** Takes a parsed header and the GIF it was parsed from; the first advance selects frame 0. */
    public void setData(GifHeader header, byte[] data) {
        this.header = header;
        this.data = data;
        this.framePointer = INITIAL_FRAME_POINTER;
        int size = header == null ? 0 : header.width * header.height;
        mainPixels = new byte[size];
        mainScratch = new int[size];
        previousImage = null;
        savePrevious = false;
        for (GifFrame frame : header == null ? java.util.Collections.<GifFrame>emptyList() : header.frames) {
            if (frame.dispose == GifFrame.DISPOSAL_PREVIOUS) {
                savePrevious = true;
                break;
            }
        }
    }

    /** Moves to the first frame to decode, as advance does; false when there is none. */
    public boolean process() {
        return advance();
    }

    /** Moves to the next frame, back to the first after the last; false when there are none. */
    public boolean advance() {
        if (getFrameCount() <= 0) {
            return false;
        }
        framePointer = (framePointer + 1) % getFrameCount();
        return true;
    }

    public void resetFrameIndex() {
        framePointer = INITIAL_FRAME_POINTER;
    }

    public int getCurrentFrameIndex() {
        return framePointer;
    }

    public int getFrameCount() {
        return header == null ? 0 : header.frameCount;
    }

    /** The delay of frame n in milliseconds; -1 for no such frame. */
    public int getDelay(int n) {
        if (header != null && n >= 0 && n < header.frameCount) {
            return header.frames.get(n).delay;
        }
        return -1;
    }

    public byte[] getData() {
        return data;
    }

    /** Drops the data and buffers, so that the decoder can be reused. */
    public void clear() {
        header = null;
        data = null;
        mainPixels = null;
        mainScratch = null;
        previousImage = null;
        framePointer = INITIAL_FRAME_POINTER;
    }

    /**
     * The current frame drawn over what came before it; null when no frame is selected, the
     * header has an error, or the frame has no colours.
     */
    public synchronized Bitmap getNextFrame() {
        if (header == null || data == null || header.frameCount <= 0 || framePointer < 0
                || header.status != GifHeader.STATUS_OK) {
            return null;
        }
        GifFrame currentFrame = header.frames.get(framePointer);
        GifFrame previousFrame = framePointer > 0 ? header.frames.get(framePointer - 1) : null;

        act = currentFrame.lct != null ? currentFrame.lct : header.gct;
        if (act == null) {
            return null;
        }
        if (currentFrame.transparency) {
            System.arraycopy(act, 0, pct, 0, act.length);
            act = pct;
            act[currentFrame.transIndex] = 0;
        }
        return setPixels(currentFrame, previousFrame);
    }

    private Bitmap setPixels(GifFrame currentFrame, GifFrame previousFrame) {
        int width = header.width;
        int height = header.height;
        int[] dest = mainScratch;

        if (previousFrame == null) {
            Arrays.fill(dest, 0);
        }
        // What the previous frame asked to leave behind.
        if (previousFrame != null && previousFrame.dispose > GifFrame.DISPOSAL_UNSPECIFIED) {
            if (previousFrame.dispose == GifFrame.DISPOSAL_BACKGROUND) {
                int c = currentFrame.transparency ? 0 : header.bgColor;
                for (int y = 0; y < previousFrame.ih; y++) {
                    int line = (previousFrame.iy + y) * width + previousFrame.ix;
                    int end = Math.min(line + previousFrame.iw, (previousFrame.iy + y + 1) * width);
                    for (int k = line; k < end && k < dest.length; k++) {
                        dest[k] = c;
                    }
                }
            } else if (previousFrame.dispose == GifFrame.DISPOSAL_PREVIOUS && previousImage != null) {
                System.arraycopy(previousImage, 0, dest, 0, dest.length);
            }
        }

        decodeBitmapData(currentFrame);

        // Interlaced frames store rows in four passes: every 8th row from 0, every 8th from 4,
        // every 4th from 2, every 2nd from 1.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < currentFrame.ih; i++) {
            int line = i;
            if (currentFrame.interlace) {
                if (iline >= currentFrame.ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += currentFrame.iy;
            if (line < height) {
                int k = line * width;
                int dx = k + currentFrame.ix;
                int dlim = dx + currentFrame.iw;
                if ((k + width) < dlim) {
                    dlim = k + width;
                }
                int sx = i * currentFrame.iw;
                while (dx < dlim) {
                    int index = ((int) mainPixels[sx++]) & 0xFF;
                    int c = act[index];
                    if (c != 0) {
                        dest[dx] = c;
                    }
                    dx++;
                }
            }
        }

        if (savePrevious && (currentFrame.dispose == GifFrame.DISPOSAL_UNSPECIFIED
                || currentFrame.dispose == GifFrame.DISPOSAL_NONE)) {
            if (previousImage == null) {
                previousImage = new int[dest.length];
            }
            System.arraycopy(dest, 0, previousImage, 0, dest.length);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(dest, 0, width, 0, 0, width, height);
        return result;
    }

    /** LZW-decodes the frame's sub-blocks into mainPixels, one colour index a pixel. */
    private void decodeBitmapData(GifFrame frame) {
        dataPosition = frame.bufferFrameStart;
        int npix = frame.iw * frame.ih;
        if (mainPixels == null || mainPixels.length < npix) {
            mainPixels = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }
        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }

        int dataSize = readByte();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = NULL_CODE;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        byte[] block = new byte[256];

        for (int i = 0; i < npix; ) {
            if (top == 0) {
                if (bits < codeSize) {
                    // Load more bits from the next sub-block when the current one is used up.
                    if (count == 0) {
                        count = readBlock(block);
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (((int) block[bi]) & 0xFF) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                if ((code > available) || (code == endOfInformation)) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = NULL_CODE;
                    continue;
                }
                if (oldCode == NULL_CODE) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code >= available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = ((int) suffix[code]) & 0xFF;
                pixelStack[top++] = (byte) first;

                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            mainPixels[pi++] = pixelStack[top];
            i++;
        }
        // Pixels the data did not reach stay at index 0.
        for (int i = pi; i < npix; i++) {
            mainPixels[i] = 0;
        }
    }

    private int readByte() {
        if (dataPosition < data.length) {
            return ((int) data[dataPosition++]) & 0xFF;
        }
        return 0;
    }

    /** Reads the next sub-block into block; returns its length, 0 at the terminator or the end. */
    private int readBlock(byte[] block) {
        int blockSize = readByte();
        if (blockSize <= 0) {
            return 0;
        }
        int n = Math.min(blockSize, data.length - dataPosition);
        System.arraycopy(data, dataPosition, block, 0, n);
        dataPosition += n;
        return n;
    }
}
