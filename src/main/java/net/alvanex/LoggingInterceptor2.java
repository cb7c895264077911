/*
 * Acts as an OkHttp interceptor that logs requests only when verbose logging is enabled for the
 * HttpLog tag. In that case it builds a single text block with the route, method, URL, protocol,
 * body type and length, and headers. After the call it appends the response status, elapsed time
 * and headers, then writes the block once through HttpLog.logForce. The request passes through
 * unchanged and the response is returned as is. Body bytes are never read, so the streams remain
 * available downstream. On failure the stack trace is appended and the original exception is
 * rethrown.
 */
package net.alvanex;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.http.HttpHeaders;

import org.velreren.net.HttpLog;

/**
 * Logs out the request information
 */
public class LoggingInterceptor2 implements Interceptor {

    /**
     * Any Content-Encoding other than identity, compared case-insensitively, counts as encoded. A
     * missing header counts as plain.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null &&
               !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Renders the full stack trace, including any cause chain, into a string that is appended to
     * the log block.
     */
    private String stackTraceToString(Throwable error) {
        StringWriter writer = new StringWriter();
        PrintWriter  printer = new PrintWriter(writer);
        try {
            error.printStackTrace(printer);
            return writer.toString();
        } finally {
            printer.close();
            // StringWriter does not need close
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        // This is checked once per call. When false the builder stays empty and every later
        // logging branch is skipped, so disabled logging costs only the two nanoTime calls.
        boolean needLog = Log.isLoggable(HttpLog.TAG, Log.VERBOSE);
        StringBuilder logger = new StringBuilder();

        if (needLog) {
            final int BUILDER_LENGTH = 512;
            logger.ensureCapacity(BUILDER_LENGTH);

            Connection connection = chain.connection();
            // Application-level interceptors have no connection, in which case the protocol is
            // reported as HTTP_1_1 and the route block is left out.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

            // log details routing info
            if (connection != null) {
                Route route = connection.route();
                logger.append("\n").append("Route=")
                      .append('(').append("address:").append(route.address().url())
                      .append(", ").append("proxy:").append(route.proxy())
                      .append(", ").append("inetSocketAddress:").append(route.socketAddress())
                      .append(')');
            }

            logger.append("\n").append("---> ")
                  .append(request.method()).append(' ')
                  .append(request.url()).append(' ')
                  .append(protocol)
                  .append('\n');

            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    logger.append("Content-Type: " + requestBody.contentType()).append('\n');
                }
                // A length of -1 means the length is unknown, as with streamed bodies, so the line
                // is omitted in that case.
                if (requestBody.contentLength() != -1) {
                    logger.append("Content-Length: " + requestBody.contentLength()).append('\n');
                }
            }

            Headers headers = request.headers();
            final int headersSize = headers.size();
            for (int i = 0; i < headersSize; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logger.append(name).append(": ").append(headers.value(i)).append('\n');
                }
            }

            logger.append("---> END ").append(request.method());

            // Only the request headers are inspected; the body itself is never examined.
            if (hasRequestBody && isEncoded(request.headers())) {
                logger.append(" (encoded body)");
            }
            logger.append("\n\n"); // add two newline at the end
        }

        // The timer wraps only proceed, so the elapsed time covers the rest of the chain and the
        // network, not the log building above.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable error) {
            if (needLog) {
                // The request block built above is kept in front of the trace, so the failure log
                // also shows what was sent.
                String forceLog = logger.append("<--- HTTP FAILED WITH EXCEPTION: \n").append(stackTraceToString(error)).toString();
                HttpLog.logForce("%s", forceLog);
            }
            // Rethrowing the same error means logging never changes what callers observe.
            throw error;
        }

        long tabNs = System.nanoTime() - startNs;
        long tabMs = TimeUnit.NANOSECONDS.toMillis(tabNs);

        // A null response is logged and returned unchanged rather than being dereferenced below.
        if (response == null) {
            if (needLog) {
                String forceLog = logger.append("<--- HTTP RESPONSE EXCEPTION, NULL VALUE\n")
                                        .toString();
                HttpLog.logForce("%s", forceLog);
            }
            return response;
        }

        // print response
        if (needLog) {
            Protocol protocol = response.protocol();
            // response.request().url() is the final request's URL, which can differ from the one
            // sent here when redirects are followed further down the chain.
            logger.append("<--- ")
                  .append(response.code()).append(' ')
                  .append(response.message()).append(' ')
                  .append(response.request().url()).append(' ')
                  .append(protocol).append(" (").append(tabMs).append("ms)").append('\n');

            Headers headers = response.headers();
            final int headersSize = headers.size();
            for (int i = 0; i < headersSize; i++) {
                logger.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
            }

            logger.append("<--- END HTTP");
            // The checks run in order and append one note only. A null body comes first, then
            // responses that carry no body by method or status, such as HEAD or 204, then encoded
            // bodies.
            if (response.body() == null) {
                logger.append(" (response body is null)");
            } else if (!HttpHeaders.hasBody(response)) {
                logger.append(" (method no response body)");
            } else if (isEncoded(response.headers())) {
                logger.append(" (encoded response body)");
            }
            // finally add a newline at the end
            logger.append('\n');

            String forceLog = logger.toString();
            HttpLog.logForce("%s", forceLog);
        }

        return response;
    }

}
