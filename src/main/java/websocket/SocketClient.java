package websocket;

import java.net.URI;
import java.util.Iterator;

import http.resource.HttpHost;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket client over OkHttp: connect() opens the socket at the URI, and the subclass hears of
 * the opening handshake, each text message, the close (remote when the server ended it) and every
 * failure. send() writes a text frame while the socket is open.
 */
public abstract class SocketClient {
    private final URI uri;
    private final OkHttpClient client = new OkHttpClient();
    private volatile WebSocket webSocket;

    public SocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen(HttpHost handshake);

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason, boolean remote);

    public abstract void onError(Exception e);

    public void connect() {
        if (uri == null) {
            onError(new IllegalArgumentException("no socket uri"));
            return;
        }
        Request request = new Request.Builder().url(uri.toString()).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                SocketClient.this.onOpen(new Handshake(response));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                SocketClient.this.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                webSocket = null;
                SocketClient.this.onClose(code, reason, true);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                webSocket = null;
                SocketClient.this.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    public void send(String text) {
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.send(text);
        }
    }

    /** The server's handshake reply: its headers, and the host that answered. */
    private static final class Handshake implements HttpHost {
        private final Response response;

        Handshake(Response response) {
            this.response = response;
        }

        @Override
        public String getHost() {
            return response.request().url().host();
        }

        @Override
        public String getHeader(String key) {
            String value = response.header(key);
            return value == null ? "" : value;
        }

        @Override
        public boolean hasHeader(String key) {
            return response.header(key) != null;
        }

        @Override
        public byte[] getContent() {
            return new byte[0];
        }

        @Override
        public Iterator<String> headerNames() {
            return response.headers().names().iterator();
        }
    }
}
