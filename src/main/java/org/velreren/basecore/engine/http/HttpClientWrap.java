package org.velreren.basecore.engine.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import logging.Logger2;

/**
 * One blocking http exchange: get or post runs the request and returns 0 when an answer came
 * (whatever its status), or an error code when none did; then getResponse holds the answer
 * (status line, headers) and getResult what the handler read from its body.
 */
public class HttpClientWrap {

    private static final String TAG = "HttpClientWrap";

    /** No answer: the connection failed or timed out. */
    public static final int ERROR_NO_RESPONSE = 1;
    /** The answer came but its body could not be read. */
    public static final int ERROR_READ_BODY = 2;

    private static final int TIMEOUT_MS = 20000;

    private HttpResponse mResponse;
    private Object mResult;

    public HttpClientWrap(Context context) {
    }

    public int get(String url, ResponseBytesHandler handler) {
        return execute(new HttpGet(url), handler);
    }

    public int post(String url, HttpEntity entity, ResponseBytesHandler handler) {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return execute(post, handler);
    }

    public HttpResponse getResponse() {
        return mResponse;
    }

    public Object getResult() {
        return mResult;
    }

    /** Drops the answer, consuming what is left of its body. */
    public void release() {
        if (mResponse != null) {
            EntityUtils.consumeQuietly(mResponse.getEntity());
        }
        mResponse = null;
        mResult = null;
    }

    private int execute(HttpUriRequest request, ResponseBytesHandler handler) {
        mResponse = null;
        mResult = null;
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS)
                .build();
        try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build()) {
            HttpResponse response = client.execute(request);
            mResponse = response;
            try {
                mResult = handler == null ? null : handler.handle(response);
            } catch (IOException e) {
                Logger2.log(TAG, "read body failed: ", e.getMessage());
                return ERROR_READ_BODY;
            }
            return 0;
        } catch (IOException e) {
            Logger2.log(TAG, "request failed: ", e.getMessage());
            return ERROR_NO_RESPONSE;
        }
    }
}
