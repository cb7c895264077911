package org.velreren.android.corejar.deliver;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.context.QyContext;
import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Sends statistics messages: DeliverHelper turns a message object (its {@code MessageAnnotation}
 * and fields) into a URL with the public parameters, on {@link #singlePool}, and the URL is sent
 * as a GET without the app's common parameters.
 */
public class MessageDelivery {

    private static final MessageDelivery sInstance = new MessageDelivery();

    /** The one thread messages are built on, in order. */
    public final ExecutorService singlePool = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MessageDelivery");
        t.setDaemon(true);
        return t;
    });

    private MessageDelivery() {
    }

    public static MessageDelivery getInstance() {
        return sInstance;
    }

    /** The session the messages belong to ("de"). */
    public String getSessionId() {
        return QyContext.getSessionId();
    }

    /** Builds the URL of message and sends it. */
    public void deliver(Context context, Object message) {
        if (message == null) {
            return;
        }
        DeliverHelper.constructGetUrlNew(context != null ? context : QyContext.getAppContext(), message,
                new DeliverHelper.ConstructUrlCallback() {
                    @Override
                    public void onConstruct(String url) {
                        send(url);
                    }

                    @Override
                    public void onConstructWithParamAppender(String url) {
                        send(url);
                    }
                });
    }

    /** Sends a click pingback message. */
    public void deliverClickPingback(Context context, Object clickPingback) {
        deliver(context, clickPingback);
    }

    private void send(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Request.Builder<String>()
                .url(url)
                .method(Request.Method.GET)
                .disableAutoAddParams()
                .maxRetry(1)
                .callBackOnWorkThread()
                .build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        NetLog.log("deliver ok: %s", url);
                    }

                    @Override
                    public void onErrorResponse(HttpException exception) {
                        NetLog.log("deliver failed: %s %s", url, exception);
                    }
                });
    }
}
