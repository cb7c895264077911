/*
 * Implements ReportSink by turning ReportHub requests into HTTP calls: register installs an
 * instance, send builds a request from the endpoint alone, and sendWithParams builds a POST
 * carrying the given parameters. Both disable the client's automatic parameters and decode the
 * body to a String with StringResponseParser. Results reach the caller's StringCallback: onSuccess
 * with the body, or onError with the exception, an HTTP status code or a sentinel, and a message.
 */
package settings.bridge;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import converter.JsonConverter;
import app.reporting.ReportHub;
import app.reporting.ReportSink;
import app.response.BaseResponseConverter;
import app.traffic3.Logger2;
import callback3.StringCallback;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import util3.ExceptionUtils2;

public final class SettingsHttpBridge implements ReportSink {
    private SettingsHttpBridge() {}

    public static void register() {
        ReportHub.setSink(new SettingsHttpBridge());
    }

    @Override
    public void send(String endpoint, final StringCallback callback) {
        // An empty or null endpoint, or a null callback, is only logged and the method returns, so
        // the caller gets no callback at all in that case.
        if (TextUtils.isEmpty(endpoint) || callback == null) {
            Logger2.logError("ObreRix", "BaseLibRequest#get params err: url=" + endpoint + "; callback=" + callback);
            return;
        }
        Request request = new Request.Builder<String>()
                .url(endpoint)
                .parser(new StringResponseParser())
                .disableAutoAddParams()
                .build(String.class);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                try {
                    // -999 marks a failure with no network response, for a null exception or a
                    // missing networkResponse; otherwise the real HTTP status code, such as 404,
                    // is passed on.
                    int code = -999;
                    if (exception != null && exception.networkResponse != null) {
                        code = exception.networkResponse.statusCode;
                    }
                    // A null exception yields the message "unkown_err"; anything thrown by the
                    // caller's onError is caught and logged here, so it never escapes the HTTP
                    // callback.
                    callback.onError(exception, code, exception != null ? exception.getMessage() : "unkown_err");
                } catch (Exception e) {
                    ExceptionUtils2.logException(e);
                }
            }
        });
    }

    @Override
    public void sendWithParams(String endpoint, Map<String, String> params, final StringCallback callback) {
        if (TextUtils.isEmpty(endpoint) || callback == null) {
            Logger2.logError("ObreRix", "BaseLibRequest#post params err: url=" + endpoint + "; callback=" + callback);
            return;
        }
        Request.Builder builder = new Request.Builder<String>()
                .url(endpoint)
                .method(Request.Method.POST);
        // A null params map sends the POST with no parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder
                .disableAutoAddParams()
                .parser(new StringResponseParser())
                .build(String.class);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                try {
                    // -998 tells a POST failure with no network response apart from the -999 of
                    // send.
                    int code = -998;
                    if (exception != null && exception.networkResponse != null) {
                        code = exception.networkResponse.statusCode;
                    }
                    callback.onError(exception, code, exception != null ? exception.getMessage() : "unkown_err");
                } catch (Exception e) {
                    ExceptionUtils2.logException(e);
                }
            }
        });
    }

    /**
     * Turns the raw response bytes into a String by passing data and charset to
     * JsonConverter.decode.
     */
    static class StringResponseParser extends BaseResponseConverter<String> {
        @Override
        public String convert(byte[] data, String charset) throws IOException {
            return JsonConverter.decode(data, charset);
        }
    }
}
