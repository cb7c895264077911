package org.velreren.basecore.imageloader.gif.GifDecode;

import java.util.Queue;

import gifdecoder.GifHeaderParser;
import gifdecoder.GifPools;

/**
 * Header parsers reused across decodes; a parser is cleared before it takes new data and again
 * when it comes back, so nothing of an earlier GIF is kept.
 */
class GifParserPool {
    private final Queue<GifHeaderParser> parsers = GifPools.createQueue(0);

    public synchronized GifHeaderParser obtain(byte[] data) {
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
