/*
 * Turns a GIF input stream into a GifDrawable. The stream is read fully into a byte array, and a
 * header parser and a frame decoder are borrowed from pools shared by every instance. Only the
 * first frame is decoded here, and both helpers go back to their pools in a finally block. Null is
 * returned when reading fails, when the header reports no frames or a non-zero status, or when no
 * first frame is produced.
 */
package org.velreren.basecore.imageloader.gif.GifDecode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import gifdecoder.GifDecoder;
import gifdecoder.GifHeaderParser;
import gifdrawable.GifHeader;
import widget.gif.GifDrawable;

public class GifDrawableDecode {

    public static final String TAG = GifDrawableDecode.class.toString();
    private final Context context;
    
    private final GifParserPool parserPool;
    private final GifDecoderPool decoderPool;
    /**
     * Static, so all instances borrow from the same parser and decoder pools.
     */
    private static final GifParserPool defaultParserPool = new GifParserPool();
    private static final GifDecoderPool defaultDecoderPool = new GifDecoderPool();
    
    public GifDrawableDecode(Context context){
        this.context = context;
        this.parserPool = defaultParserPool;
        this.decoderPool = defaultDecoderPool;
    }
    
    /**
     * Width and height are not used for decoding; they are passed unchanged to the GifDrawable.
     */
    public GifDrawable decode(InputStream is, int width, int height){
        byte[] data = readStream(is);
        if (data == null) {
            return null;
        }
        GifHeaderParser parser = parserPool.obtain(data);
        GifDecoder decoder = decoderPool.obtain();
        try {
            return decodeGif(data, width, height, parser, decoder);
        } finally {
            // Released even when decoding throws, so pooled objects are never lost.
            parserPool.release(parser);
            decoderPool.release(decoder);
        }
    }
    
    /**
     * A read error is logged and null is returned, so truncated data is never decoded.
     */
    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        try {
            int nRead;
            byte[] data = new byte[16384];
            // Copies in 16 KB chunks until read returns -1 at the end of the stream.
            while ((nRead = is.read(data)) != -1) {
                baos.write(data, 0, nRead);
            }
            baos.flush();
        } catch (IOException e) {
            Log.w(GifDrawable.TAG + TAG, "Error reading data from stream", e);
            return null;
        }
        return baos.toByteArray();
    }
    
    private GifDrawable decodeGif(byte[] data, int width, int height, GifHeaderParser parser, GifDecoder decoder){
        GifDrawable res = null;
        final GifHeader header = parser.getHeader();
        // A status of zero counts as a good parse; any other status, or zero frames, leaves the
        // result null.
        if (header.getFrameCount() > 0 && header.getStatus() == 0) {
            final Bitmap firstFrame = decodeFrame(decoder, header, data);
            if (firstFrame != null) {
                res = new GifDrawable(context, width, height, header, data, firstFrame, true);
            } 
        }
        return res;
    }
    
    private Bitmap decodeFrame(GifDecoder decoder, GifHeader header, byte[] data) {
        Bitmap result = null;
        decoder.setData(header, data);
        decoder.advance();
        result = decoder.getNextFrame();
        return result;
    }
    
}
