/*
 * Closeable HTTP response exposing content type, body stream and a success flag.
 */
package app.netcache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP response abstraction.
 */
public interface HttpResponse extends Closeable {

    String getContentType();

    InputStream openStream() throws IOException;

    boolean isSuccessful();

}
