/*
 * Reads a GIF from an input stream into memory, parses its header, decodes the first frame and
 * wraps the header, the bytes and that frame in a GifDrawable. Header parsers and decoders come
 * from two static pools shared by every instance. load takes one of each and returns both in a
 * finally block, so they go back to the pool even if decoding throws. Null is returned when the
 * stream can't be read, when the header reports no frames or a nonzero status, or when the first
 * frame decodes to null.
 */
package com.velreren.financesdk.forpay.imageloader.gif.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import gifdecoder.GifDecoder;
import gifdecoder.GifHeaderParser;
import gifdrawable.GifHeader;
import widget.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class GifDrawableDecode {

    /**
     * Combined with GifDrawable.LOG_TAG_PREFIX to form the log tag used in readStream.
     */
    public static final String TAG = GifDrawableDecode.class.toString();

    /**
     * Static, so parsers and decoders are reused across all instances and loads; the pool methods
     * are synchronized because loads on different threads share them.
     */
    private static final GifHeaderParserPool defaultHeaderParserPool = new GifHeaderParserPool();
    private static final GifDecoderPool defaultDecoderPool = new GifDecoderPool();

    private final GifHeaderParserPool headerParserPool;
    private final GifDecoderPool decoderPool;
    private final Context context;


    public GifDrawableDecode(Context context) {
        this.context = context;
        this.headerParserPool = defaultHeaderParserPool;
        this.decoderPool = defaultDecoderPool;
    }

    /**
     * width and height are passed to the GifDrawable unchanged; the whole stream is buffered
     * before any parsing starts.
     */
    public GifDrawable load(InputStream stream, int width, int height) {
        byte[] data=readStream(stream);
        if (data == null) {
            return null;
        }

        // obtain clears the pooled parser and gives it the bytes, so decode can call getHeader
        // directly.
        final GifHeaderParser parser = headerParserPool.obtain(data);
        final GifDecoder decoder = decoderPool.obtain();
        try {
            return decode(data, width, height, parser, decoder);
        } finally {
            headerParserPool.release(parser);
            decoderPool.release(decoder);
        }
    }

    /**
     * An IOException is logged and null is returned, so a stream that fails midway yields no
     * truncated data.
     */
    private static byte[] readStream(InputStream is) {
        // Used both as the initial capacity and as the chunk size, so each read copies at most
        // 16384 bytes; a 40000-byte stream needs at least three reads before read returns -1.
        int bufferSize = 16384;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufferSize);
        try {
            byte[] data = new byte[bufferSize];
            int len;
            while ((len = is.read(data)) != -1) {
                buffer.write(data, 0, len);
            }
            buffer.flush();
        } catch (IOException e) {
            Log.w(GifDrawable.LOG_TAG_PREFIX+TAG, "Error reading data from stream",e);
            return null;
        }
        return buffer.toByteArray();
    }

    private GifDrawable decode(byte[] data, int width, int height, GifHeaderParser parser,
                                      GifDecoder decoder) {
        final GifHeader header = parser.getHeader();
        // A frame count of zero or less, or any nonzero status, is treated as a failed parse.
        if (header.getFrameCount() <= 0 || header.getStatus() != 0) {
            // If we couldn't decode the GIF, we will end up with a frame count of 0.
            return null;
        }else {
            Bitmap firstFrame = decodeFrame(decoder, header, data);
            if (firstFrame == null) {
                return null;
            }
            // The full byte array goes to the drawable along with the header, so it can decode
            // later frames itself.
            return new GifDrawable(context,width,height,header,data,firstFrame,true);

        }
    }


    /**
     * setData, then one advance, then getNextFrame; the bitmap returned is used by decode as the
     * drawable's first frame.
     */
    private Bitmap decodeFrame(GifDecoder decoder, GifHeader header, byte[] data) {
        decoder.setData(header, data);
        decoder.advance();
        return decoder.getNextFrame();
    }


    static class GifHeaderParserPool {
        private final Queue<GifHeaderParser> pool = QueueUtils.createQueue(0);

        /**
         * The parser is cleared before setData so no state from an earlier use carries into this
         * parse.
         */
        public synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser result = pool.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }
            result.clear();
            return result.setData(data);
        }

        /**
         * Cleared on release as well, so a parser waiting in the pool holds no data from its last
         * parse.
         */
        public synchronized void release(GifHeaderParser parser) {
            parser.clear();
            pool.offer(parser);
        }
    }

    static class GifDecoderPool {
        private final Queue<GifDecoder> pool = QueueUtils.createQueue(0);

        /**
         * Decoders are not cleared here; they are cleared when released, so every decoder in the
         * pool was cleared on its way in.
         */
        public synchronized GifDecoder obtain() {
            GifDecoder decoder = pool.poll();
            if (decoder == null) {
                decoder = new GifDecoder();
            }
            return decoder;
        }

        public synchronized void release(GifDecoder decoder) {
            decoder.clear();
            pool.offer(decoder);
        }
    }

}
