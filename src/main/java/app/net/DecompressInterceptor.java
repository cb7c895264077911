/*
 * Works as an OkHttp interceptor that decodes brotli or gzip response bodies, so later code
 * receives plain bytes. Responses with no Content-Encoding, or any other one, pass through
 * unchanged.
 */
package app.net;

import java.io.IOException;

import brotli.BrotliDecoderStream;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class DecompressInterceptor implements Interceptor {
    private static final String BROTLI_FORMAT = "br";
    private static final String GZIP_FORMAT = "gzip";

    private Response decompress(Response response) throws IOException {
        String format = response.header("Content-Encoding");
        if (format != null) {
            BufferedSource source;
            ResponseBody body = response.body();
            if (BROTLI_FORMAT.equals(format)) {
                // Brotli decoding works on an InputStream, so the body's source is adapted to one
                // and wrapped back into a buffered Okio source.
                BrotliDecoderStream brotliInputStream = new BrotliDecoderStream(body.source().inputStream());
                source = Okio.buffer(Okio.source(brotliInputStream));
            }
            else if (GZIP_FORMAT.equals(format)) {
                source = Okio.buffer(new GzipSource(body.source()));
            } else {
                return response;
            }
            // Both headers are removed because they describe the encoded body. The new body is
            // given length -1, meaning unknown, since the decoded size is only known after
            // reading.
            return response.newBuilder()
                    .removeHeader("Content-Encoding")
                    .removeHeader("Content-Length")
                    .body(ResponseBody.create(body.contentType(), -1, source))
                    .build();
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return decompress(response);
    }
}
