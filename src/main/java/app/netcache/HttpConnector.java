/*
 * Abstracts opening a URL into an HttpResponse the caller must close.
 */
package app.netcache;

import java.io.IOException;

/**
 * HTTP connection handler.
 */
public interface HttpConnector {

    HttpResponse open(String url) throws IOException;

}
