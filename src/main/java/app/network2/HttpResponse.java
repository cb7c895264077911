/*
 * Pairs an HTTP status code with the response body stream that HttpUrlClient returns.
 */
package app.network2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HttpResponse implements Response2 {
    private int statusCode;
    private InputStream stream;

    @Override
    public final String readBody()
            throws IOException {
        // Reads the stream to its end in 1024-byte chunks, then decodes the bytes with the
        // platform default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[1024];
        for (; ; ) {
            int i = this.stream.read(arrayOfByte);
            if (i == -1)
                break;
            outputStream.write(arrayOfByte, 0, i);
        }
        String result = outputStream.toString();
        outputStream.close();
        return result;
    }

    public HttpResponse(int statusCode,
                        InputStream stream) {
        this.statusCode = statusCode;
        this.stream = stream;
    }
}
