package org.teldetix.video.facade;

import android.content.Context;

import com.velreren.video.child.httpmanager.SignatureHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the app's signature parameters (built from the Context) as headers a request does not carry yet. */
public class HttpContextInterceptor implements Interceptor {
    private final Context context;

    public HttpContextInterceptor(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> signParams = SignatureHelper.buildSignParams(context);
        if (signParams == null || signParams.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && request.header(entry.getKey()) == null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
