/*
 * Base message that keeps headers in a map ordered and matched case-insensitively, so
 * "Content-Type" and "content-type" name one entry. headerNames walks the names in that order, and
 * its iterator cannot remove them. getHeader returns "" rather than null for a missing key.
 */
package http.resource;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class AbstractHttpMessage implements MutableHttpMessage {
    private TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] content;

    @Override
    public void setHeader(String key, String value) {
        // A key that differs from a stored one only in case replaces the value but keeps the first
        // spelling of the key.
        headers.put(key, value);
    }

    @Override
    public boolean hasHeader(String key) {
        return this.headers.containsKey(key);
    }

    @Override
    public Iterator<String> headerNames() {
        return Collections.unmodifiableSet(this.headers.keySet()).iterator();
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public String getHeader(String key) {
        String value = headers.get(key);

        if (value == null) {
            return "";
        }

        return value;
    }
}
