/*
 * Message view that also lets callers set a header by name.
 */
package http.resource;

public interface MutableHttpMessage extends HttpMessage {
    void setHeader(String name, String value);
}
