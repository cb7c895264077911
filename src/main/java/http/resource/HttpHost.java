/*
 * Message that also reports the host it belongs to.
 */
package http.resource;

public interface HttpHost extends HttpMessage {
    String getHost();
}
