package http2;

import java.io.IOException;
import java.io.InputStream;

import callback4.UploadStream;

/**
 * An upload body over another stream that can be read again from its mark: reset() and release()
 * both rewind the wrapped stream, so a part can be read once for its digest and once as the body.
 */
public class RestartableResettableInputStream extends UploadStream {

    private final InputStream in;

    public RestartableResettableInputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    /**
     * Rewinds to the mark so that the next read starts over; a stream that cannot be rewound
     * throws IllegalStateException.
     */
    @Override
    public void release() {
        try {
            in.reset();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to restart the upload stream", e);
        }
    }
}
