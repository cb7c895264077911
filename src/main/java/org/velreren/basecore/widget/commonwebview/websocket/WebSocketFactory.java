package org.velreren.basecore.widget.commonwebview.websocket;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The page's WebSocket, given to the web view as the JavaScript interface "WebSocketFactory":
 * the page asks getInstance(url) for a socket, which connects at once and tells the page of its
 * opening, each message, its close and every error through WebSocket.triggerEvent(...). close()
 * closes every socket that the factory opened (when the web view goes away).
 */
public class WebSocketFactory {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WebView webView;
    private final Handler handler;
    private final List<PageSocket> sockets = new ArrayList<>();

    public WebSocketFactory(WebView webView, Handler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @JavascriptInterface
    public PageSocket getInstance(String url) {
        PageSocket socket = new PageSocket(URI.create(url), "websocket_" + NEXT_ID.incrementAndGet());
        synchronized (sockets) {
            sockets.add(socket);
        }
        socket.connect();
        return socket;
    }

    public void close() {
        List<PageSocket> open;
        synchronized (sockets) {
            open = new ArrayList<>(sockets);
            sockets.clear();
        }
        for (PageSocket socket : open) {
            socket.close();
        }
    }

    private void triggerEvent(String type, String id, String data) {
        final String script = "javascript:WebSocket.triggerEvent({type:" + JSONObject.quote(type)
                + ",_target:" + JSONObject.quote(id) + ",data:" + JSONObject.quote(data == null ? "" : data) + "})";
        Runnable load = new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        };
        if (handler != null) {
            handler.post(load);
        } else if (webView != null) {
            webView.post(load);
        }
    }

    /** One socket of the page; its id names it in the events, its state follows the WebSocket API. */
    public class PageSocket extends WebSocketListener {
        public static final int CONNECTING = 0;
        public static final int OPEN = 1;
        public static final int CLOSING = 2;
        public static final int CLOSED = 3;

        private final URI uri;
        private final String id;
        private volatile int readyState = CONNECTING;
        private volatile WebSocket socket;

        PageSocket(URI uri, String id) {
            this.uri = uri;
            this.id = id;
        }

        void connect() {
            socket = CLIENT.newWebSocket(new Request.Builder().url(uri.toString()).build(), this);
        }

        @JavascriptInterface
        public String getId() {
            return id;
        }

        @JavascriptInterface
        public int getReadyState() {
            return readyState;
        }

        @JavascriptInterface
        public void send(String text) {
            WebSocket current = socket;
            if (readyState == OPEN && current != null) {
                current.send(text);
            }
        }

        @JavascriptInterface
        public void close() {
            WebSocket current = socket;
            if (readyState == CLOSING || readyState == CLOSED || current == null) {
                return;
            }
            readyState = CLOSING;
            current.close(1000, null);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            readyState = OPEN;
            triggerEvent("open", id, null);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            triggerEvent("message", id, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            readyState = CLOSING;
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            finish();
            triggerEvent("close", id, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            finish();
            triggerEvent("error", id, t == null ? null : t.getMessage());
        }

        private void finish() {
            readyState = CLOSED;
            socket = null;
            synchronized (sockets) {
                sockets.remove(this);
            }
        }
    }
}
