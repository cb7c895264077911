/*
 * Decodes a GIF stream into a BitmapBytes that holds the raw bytes, the parsed header and a
 * decoded first frame. decode reads the whole stream into memory and borrows a header parser and a
 * frame decoder from two pools. It parses the header, decodes one frame, and returns both helpers
 * to their pools in a finally block. The pools are static, so every instance shares the same
 * parsers and decoders. Their synchronized methods keep two threads from being handed the same
 * helper.
 */
package com.iqiyi.finance.imageloader.gif.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import gifdrawable.BitmapBytes;
import gifdrawable.GifHeader;
import gifdecoder.GifDecoder;
import gifdecoder.GifHeaderParser;
import gifdecoder.GifPools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class GifDrawableDecode {
    public static final String TAG = GifDrawableDecode.class.toString();
    private final HeaderParserPool headerPool;
    private final Context context;
    private static final HeaderParserPool defaultHeaderPool = new HeaderParserPool();
    private static final DecoderPool defaultDecoderPool = new DecoderPool();
    private final DecoderPool decoderPool;

    public GifDrawableDecode(Context context) {
        this.context = context;
        this.headerPool = defaultHeaderPool;
        this.decoderPool = defaultDecoderPool;
    }

    /**
     * Returns null instead of throwing when the header reports an error, has no frames, or the
     * first frame cannot be decoded. Width and height go to BitmapBytes untouched.
     */
    private BitmapBytes decodeGif(byte[] data, int width, int height, GifHeaderParser parser, GifDecoder decoder) {
        GifHeader header = parser.getHeader();
        // Returns null when there are no frames or the header did not parse; GIFs are accepted
        // whatever their loop count.
        if (header.getFrameCount() <= 0 || header.getStatus() != GifHeader.STATUS_OK) {
            return null;
        }
        Bitmap firstFrame = decodeBitmap(decoder, header, data);
        if (firstFrame == null) {
            return null;
        }
        return new BitmapBytes(context, width, height, header, data, firstFrame, true);
    }

    /**
     * The order matters: setData runs before process and getNextFrame, so the frame returned comes
     * from this GIF rather than from whatever the pooled decoder held before.
     */
    private Bitmap decodeBitmap(GifDecoder decoder, GifHeader header, byte[] data) {
        decoder.setData(header, data);
        decoder.process();
        return decoder.getNextFrame();
    }

    /**
     * Reads the whole stream in 16 KB chunks. On IOException null is returned, so a failed read
     * never yields truncated data; the stream is not closed here.
     */
    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            int len;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            baos.flush();
        } catch (IOException e) {
            Log.w(BitmapBytes.TAG + TAG, "Error reading data from stream", e);
            return null;
        }
        return baos.toByteArray();
    }

    public BitmapBytes decode(InputStream source, int width, int height) {
        // A failed read returns null here, before any parser or decoder is taken, so there is
        // nothing to release.
        final byte[] data = readStream(source);
        if (data == null) {
            return null;
        }
        final GifHeaderParser parser = headerPool.parse(data);
        final GifDecoder decoder = decoderPool.acquire();
        try {
            return decodeGif(data, width, height, parser, decoder);
        } finally {
            headerPool.release(parser);
            decoderPool.release(decoder);
        }
    }

    static class HeaderParserPool {
        private final Queue<GifHeaderParser> parsers = GifPools.createQueue(0);

        /**
         * Reuses a queued parser when one is free and creates one otherwise. clear runs before
         * setData, so a parser starts empty even if it was never released.
         */
        public synchronized GifHeaderParser parse(byte[] data) {
            GifHeaderParser parser = parsers.poll();
            if (parser == null) {
                parser = new GifHeaderParser();
            }
            parser.clear();
            return parser.setData(data);
        }

        public synchronized void release(GifHeaderParser parser) {
            parser.clear();
            parsers.offer(parser);
        }
    }

    static class DecoderPool {
        private final Queue<GifDecoder> decoders = GifPools.createQueue(0);

        /**
         * Hands out a queued decoder, or a new one when the queue is empty. Decoders are cleared
         * in release rather than here, and release is the only way into the queue, so every queued
         * decoder is already reset.
         */
        public synchronized GifDecoder acquire() {
            GifDecoder result = decoders.poll();
            if (result == null) {
                result = new GifDecoder();
            }
            return result;
        }

        public synchronized void release(GifDecoder decoder) {
            decoder.clear();
            decoders.offer(decoder);
        }
    }

}
