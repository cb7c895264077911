package qtp.stream;

import com.norvabex.qtp.QtpRequest;
import com.norvabex.qtp.QtpStream;
import com.norvabex.qtp.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a QtpStream as an InputStream, counting the bytes delivered by the read methods. Once the
 * stream reports it is finished, it tells an optional ReadListener the running total. Closing it
 * also closes the response and request it was built with.
 */
public class QtpInputStream extends InputStream {
    QtpStream stream;
    QtpRequest request;
    Response response;
    ReadListener listener;
    protected int bytesRead = 0;

    public interface ReadListener {
        void onStreamFinished(int bytesRead);
    }

    public QtpInputStream(InputStream inputStream, QtpRequest request, Response response) {
        // The cast throws ClassCastException at construction if the given stream is not a
        // QtpStream.
        this.stream = (QtpStream) inputStream;
        this.request = request;
        this.response = response;
    }

    /**
     * End-of-stream results of -1 are not added. The listener is told after every read call made
     * while isFinish() is true, so it can be told more than once.
     */
    private void onBytesRead(int len) {
        if (len >= 0) {
            bytesRead += len;
        }
        if (stream.isFinish() && listener != null) {
            listener.onStreamFinished(bytesRead);
        }
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        // Closes in order stream, response, request. The response and request are closed even
        // if an earlier close throws.
        try {
            super.close();
            stream.close();
        } finally {
            try {
                response.close();
            } finally {
                request.close();
            }
        }
    }

    /**
     * Reads done before a listener is set still count toward bytesRead but notify nobody.
     */
    public void setReadListener(ReadListener readListener) {
        listener = readListener;
    }

    @Override
    public synchronized void mark(int i) {
        stream.mark(i);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        // The single-byte read adds 1 to bytesRead for each byte delivered.
        int read = stream.read();
        onBytesRead(read < 0 ? read : 1);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are not added to bytesRead, and reset does not undo counts, so bytesRead
        // counts delivered bytes rather than the stream position.
        return stream.skip(n);
    }

    @Override
    public int read(byte b[]) throws IOException {
        int read = stream.read(b);
        onBytesRead(read);
        return read;
    }

    @Override
    public int read(byte b[], int off, int len) throws IOException {
        int read = stream.read(b, off, len);
        onBytesRead(read);
        return read;
    }
}
