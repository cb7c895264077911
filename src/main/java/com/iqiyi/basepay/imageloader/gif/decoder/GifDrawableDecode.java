/*
 * Turns a GIF stream into a GifDrawable: it reads every byte into memory, parses the header with a
 * pooled parser, decodes only the first frame with a pooled decoder, and hands data, header and
 * frame to GifDrawable. Both pools are static, so every instance shares them, and their methods
 * are synchronized. decode returns the parser and decoder to their pools in a finally block, so
 * they are reused even when no drawable is made.
 */
package com.iqiyi.basepay.imageloader.gif.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.iqiyi.basepay.imageloader.gif.GifDrawable;
import com.iqiyi.basepay.imageloader.gif.GifHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class GifDrawableDecode  {

    public static final String TAG = GifDrawableDecode.class.toString();


    private final Context context;
    private final HeaderParserPool headerPool;
    private final GifDecoderPool decoderPool;

    private static final HeaderParserPool defaultHeaderPool = new HeaderParserPool();
    private static final GifDecoderPool defaultDecoderPool = new GifDecoderPool();

    public GifDrawableDecode(Context context) {
        this.context = context;
        // Every instance uses the shared static pools rather than its own.
        this.headerPool = defaultHeaderPool;
        this.decoderPool = defaultDecoderPool;
    }


    /**
     * Returns null when the stream can't be read, the header is rejected or the first frame fails;
     * width and height go to GifDrawable unchanged.
     */
    public GifDrawable decode(InputStream source, int width, int height) {
        byte[] data = readStream(source);
        if (data == null) {
            return null;
        }
        final GifHeaderParser parser = headerPool.obtain(data);
        final GifDecoder decoder = decoderPool.obtain();
        try {
            return createDrawable(data, width, height, parser, decoder);
        } finally {
            // Releasing is safe once createDrawable returns because GifDrawable is built from
            // data, header and the frame, not from the parser or decoder.
            headerPool.release(parser);
            decoderPool.release(decoder);
        }
    }

    private static byte[] readStream(InputStream is) {
        // 1024 << 4 is 16384 bytes, used as both the starting buffer size and the read chunk; the
        // buffer grows as needed.
        ByteArrayOutputStream buffer =
                new ByteArrayOutputStream(1024 << 4);

        try {
            int nRead;
            byte[] data = new byte[1024 << 4];
            while ((nRead = is.read(data)) != -1)
                buffer.write(data, 0, nRead);
            buffer.flush();
        } catch (IOException e) {
            Log.w(GifDrawable.TAG + TAG,"Error reading data from stream", e);
            // Any IOException drops the bytes read so far.
            return null;
        }

        return buffer.toByteArray();
    }

    private GifDrawable createDrawable(byte[] data,
                                               int width,
                                               int height,
                                               GifHeaderParser parser,
                                               GifDecoder decoder) {
        final GifHeader header = parser.parseHeader();
        // Rejects a header with no frames or a nonzero status.
        if (header.getNumFrames() <= 0 || header.getStatus() != 0) {
            // If we couldn't decode the GIF, we will end up with a frame count of 0.
            return null;
        }

        Bitmap firstFrame = decodeFirstFrame(decoder, header, data);
        if (firstFrame == null) {
            return null;
        }

        return new GifDrawable(context, width, height, header, data,firstFrame, true);
    }

   private Bitmap decodeFirstFrame(GifDecoder decoder, GifHeader header, byte[] data) {
        // The decoder is given the data and advanced before getNextFrame is asked for the bitmap.
        decoder.setData(header, data);
        decoder.advance();
        return decoder.getNextFrame();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
   static class HeaderParserPool {
        private final Queue<GifHeaderParser> pool = QueueFactory.createQueue(0);

        public synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser result = pool.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }

            // Cleared before new data is set so nothing from a previous use survives, and cleared
            // again on release.
            result.clear();
            return result.setData(data);
        }

        public synchronized void release(GifHeaderParser parser) {
            parser.clear();
            pool.offer(parser);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    static class GifDecoderPool {
        private final Queue<GifDecoder> pool = QueueFactory.createQueue(0);

        public synchronized GifDecoder obtain() {
            GifDecoder result = pool.poll();
            if (result == null) {
                result = new GifDecoder();
            }

            return result;
        }

        public synchronized void release(GifDecoder decoder) {
            // Decoders are cleared only on release, unlike parsers, which are cleared on both
            // obtain and release.
            decoder.clear();
            pool.offer(decoder);
        }
    }
}
