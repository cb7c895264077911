/*
 * Host message that lets callers set headers, the host name and the port.
 */
package http.resource;

public interface WritableHttpHost extends MutableHttpMessage, HttpHost {
    void setPort(short port);

    void setHost(String host);
}
