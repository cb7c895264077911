/*
 * Host endpoint that adds a host name and a short port to the inherited headers; the setters store
 * values without checking them.
 */
package http.resource;

public class HttpEndpointImpl extends AbstractHttpMessage implements WritableHttpHost {
    private String host;
    private short port;

    @Override
    public String getHost() {
        return this.host;
    }

    @Override
    public void setPort(short port) {
        this.port = port;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }
}
