/*
 * Base for request executors: subclasses implement execute, using readStream to turn a body into
 * text and dispatchResult to pass the NetResponse to an optional callback.
 */
package org.velreren.video.v2.net;

import net.sydalor.NetResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class RequestHandler {
    public RequestHandler() {
    }

    protected abstract NetResponse<?> execute(Request<?> request, RequestHandler.ResponseCallback<?> callback);

    /**
     * Reads 4096-char chunks until read returns -1, decoding with the platform default charset; a
     * null stream yields null, not an empty string.
     */
    protected String readStream(InputStream inputStream) throws IOException {
        if(inputStream == null) {
            return null;
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            char[] cs = new char[4096];

            int len;
            while((len = reader.read(cs)) != -1) {
                builder.append(cs, 0, len);
            }

            return builder.toString();
        }
    }

    /**
     * A set exception wins: only onError runs. The same response is returned in every case.
     */
    protected NetResponse dispatchResult(NetResponse response, RequestHandler.ResponseCallback callback) {
        if(callback == null) {
            return response;
        } else if(response.exception != null) {
            callback.onError(response.exception);
            return response;
        } else {
            callback.onSuccess(response.data);
            return response;
        }
    }

    public interface ResponseCallback<T> {
        void onSuccess(T data);

        void onError(Throwable throwable);
    }
}
