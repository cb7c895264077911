package gifdecoder;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import gifdrawable.GifFrame;
import gifdrawable.GifHeader;

/**
 * Reads a GIF's header, colour tables, extensions and frame descriptors into a GifHeader, skipping
 * over the compressed image data (the decoder reads it later from the recorded offsets).
 */
public class GifHeaderParser {

    private static final int MAX_BLOCK_SIZE = 256;

    private final byte[] block = new byte[MAX_BLOCK_SIZE];
    private ByteBuffer rawData;
    private GifHeader header;
    private int blockSize = 0;

    /** Takes the whole GIF; a null array leaves a header with an open error. */
    public GifHeaderParser setData(byte[] data) {
        reset();
        if (data != null) {
            rawData = ByteBuffer.wrap(data);
            rawData.rewind();
            rawData.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            rawData = null;
            header.status = GifHeader.STATUS_OPEN_ERROR;
        }
        return this;
    }

    /** Drops the data and the header read from it, so that the parser can be reused. */
    public void clear() {
        rawData = null;
        header = null;
    }

    /** Parses the data given to setData; an error shows in the header's status. */
    public GifHeader getHeader() {
        if (rawData == null) {
            throw new IllegalStateException("You must call setData() before getHeader()");
        }
        if (err()) {
            return header;
        }
        readHeader();
        if (!err()) {
            readContents();
            if (header.frameCount < 0) {
                header.status = GifHeader.STATUS_FORMAT_ERROR;
            }
        }
        return header;
    }

    private void reset() {
        rawData = null;
        java.util.Arrays.fill(block, (byte) 0);
        header = new GifHeader();
        blockSize = 0;
    }

    private void readContents() {
        boolean done = false;
        while (!(done || err())) {
            int code = read();
            switch (code) {
                case 0x2C: // image descriptor
                    if (header.currentFrame == null) {
                        header.currentFrame = new GifFrame();
                    }
                    readBitmap();
                    break;
                case 0x21: // extension
                    code = read();
                    switch (code) {
                        case 0xF9: // graphics control
                            header.currentFrame = new GifFrame();
                            readGraphicControlExt();
                            break;
                        case 0xFF: // application
                            readBlock();
                            StringBuilder app = new StringBuilder();
                            for (int i = 0; i < 11; i++) {
                                app.append((char) block[i]);
                            }
                            if ("NETSCAPE2.0".equals(app.toString())) {
                                readNetscapeExt();
                            } else {
                                skip();
                            }
                            break;
                        default: // comment, plain text and others
                            skip();
                            break;
                    }
                    break;
                case 0x3B: // trailer
                    done = true;
                    break;
                case 0x00: // stray zero
                default:
                    header.status = GifHeader.STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    private void readGraphicControlExt() {
        read(); // block size
        int packed = read();
        header.currentFrame.dispose = (packed & 0x1C) >> 2;
        if (header.currentFrame.dispose == 0) {
            header.currentFrame.dispose = GifFrame.DISPOSAL_NONE;
        }
        header.currentFrame.transparency = (packed & 1) != 0;
        int delayInHundredths = readShort();
        // Very short delays are raised to 100 ms, as browsers do.
        if (delayInHundredths < 2) {
            delayInHundredths = 10;
        }
        header.currentFrame.delay = delayInHundredths * 10;
        header.currentFrame.transIndex = read();
        read(); // block terminator
    }

    private void readBitmap() {
        header.currentFrame.ix = readShort();
        header.currentFrame.iy = readShort();
        header.currentFrame.iw = readShort();
        header.currentFrame.ih = readShort();

        int packed = read();
        boolean lctFlag = (packed & 0x80) != 0;
        int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
        header.currentFrame.interlace = (packed & 0x40) != 0;
        header.currentFrame.lct = lctFlag ? readColorTable(lctSize) : null;

        header.currentFrame.bufferFrameStart = rawData.position();
        skipImageData();
        if (err()) {
            return;
        }
        header.frameCount++;
        header.frames.add(header.currentFrame);
    }

    private void readNetscapeExt() {
        do {
            readBlock();
            if (block[0] == 1) {
                int b1 = ((int) block[1]) & 0xFF;
                int b2 = ((int) block[2]) & 0xFF;
                header.loopCount = (b2 << 8) | b1;
            }
        } while (blockSize > 0 && !err());
    }

    private void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return;
        }
        readLSD();
        if (header.gctFlag && !err()) {
            header.gct = readColorTable(header.gctSize);
            header.bgColor = header.gct == null ? 0 : header.gct[header.bgIndex % header.gct.length];
        }
    }

    private void readLSD() {
        header.width = readShort();
        header.height = readShort();
        int packed = read();
        header.gctFlag = (packed & 0x80) != 0;
        header.gctSize = 2 << (packed & 7);
        header.bgIndex = read();
        header.pixelAspect = read();
    }

    private int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        try {
            rawData.get(c);
            tab = new int[MAX_BLOCK_SIZE];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xFF;
                int g = ((int) c[j++]) & 0xFF;
                int b = ((int) c[j++]) & 0xFF;
                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
        }
        return tab;
    }

    private void skipImageData() {
        read(); // LZW minimum code size
        skip();
    }

    private void skip() {
        int size;
        do {
            size = read();
            int newPosition = Math.min(rawData.position() + size, rawData.limit());
            rawData.position(newPosition);
        } while (size > 0);
    }

    private void readBlock() {
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            try {
                while (n < blockSize) {
                    int count = blockSize - n;
                    rawData.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                header.status = GifHeader.STATUS_FORMAT_ERROR;
            }
        }
    }

    private int read() {
        try {
            return rawData.get() & 0xFF;
        } catch (Exception e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return 0;
        }
    }

    private int readShort() {
        try {
            return rawData.getShort() & 0xFFFF;
        } catch (Exception e) {
            header.status = GifHeader.STATUS_FORMAT_ERROR;
            return 0;
        }
    }

    private boolean err() {
        return header.status != GifHeader.STATUS_OK;
    }
}
