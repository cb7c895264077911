package com.velreren.qytraffic.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import callback3.StringCallback;
import com.velreren.baselib.utils.ExceptionReporter;

/**
 * One call of the traffic client: once bound to its executor it runs there, sends the request
 * over HttpURLConnection and hands the answer's text to the request's callback (onSuccess for a
 * 2xx answer, onError with the status code or the exception otherwise). A request that allows
 * retry is sent once more after an I/O failure.
 */
public class MivoViaPreSubmitEvent implements Runnable {

    private final HttpRequest request;

    public MivoViaPreSubmitEvent(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    /** Binds the call to executor, which runs it. */
    public void setExecutor(ExecutorService executor) {
        executor.execute(this);
    }

    @Override
    public void run() {
        StringCallback callback = request.getCallback();
        int attempts = request.isRetryEnabled() ? 2 : 1;
        IOException failure = null;
        for (int i = 0; i < attempts; i++) {
            try {
                execute(callback);
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        if (request.isReportError()) {
            ExceptionReporter.report(failure, "traffic request failed: " + request.getUrl());
        }
        if (callback != null) {
            callback.onError(failure, -1, failure.getMessage());
        }
    }

    private void execute(StringCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            String body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                if (headers == null || !headers.containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            String text = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess(text);
            } else {
                if (request.isReportError()) {
                    ExceptionReporter.report(new IOException("HTTP " + code), "traffic request failed: " + request.getUrl());
                }
                callback.onError(null, code, text);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
