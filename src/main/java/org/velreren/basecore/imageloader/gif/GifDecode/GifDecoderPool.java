package org.velreren.basecore.imageloader.gif.GifDecode;

import java.util.Queue;

import gifdecoder.GifDecoder;
import gifdecoder.GifPools;

/**
 * Frame decoders reused across decodes; a decoder is cleared when it comes back.
 */
class GifDecoderPool {
    private final Queue<GifDecoder> decoders = GifPools.createQueue(0);

    public synchronized GifDecoder obtain() {
        GifDecoder decoder = decoders.poll();
        if (decoder == null) {
            decoder = new GifDecoder();
        }
        return decoder;
    }

    public synchronized void release(GifDecoder decoder) {
        decoder.clear();
        decoders.offer(decoder);
    }
}
