/*
 * Read-only message view: headers by name, the header names and the raw content bytes.
 */
package http.resource;

import java.util.Iterator;

public interface HttpMessage {
    String getHeader(String key);

    boolean hasHeader(String key);

    byte[] getContent();

    Iterator<String> headerNames();
}
