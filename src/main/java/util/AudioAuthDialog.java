package util;

import android.content.Context;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pingback.PingbackRequest;

/**
 * Sends the crash reporter's statistics: builds the request URL of a statistics bean (the
 * requestUrl of its {@link PingbackRequest} with its public fields as query parameters), sends such
 * a URL, and posts a crash report's JSON to one. Network work runs on a worker thread.
 */
public final class AudioAuthDialog {

    private static final int TIMEOUT_MS = 15000;

    private AudioAuthDialog() {
    }

    /** The "bv" value of a crash report: the native dump timeout in milliseconds, as text. */
    public static String formatBv(int nativeTimeoutMs) {
        return String.valueOf(nativeTimeoutMs);
    }

    /**
     * The request URL of a statistics bean: its requestUrl followed by every non-null public field
     * as name=value, the values URL-encoded when the annotation asks for it. Null when the bean
     * carries no {@link PingbackRequest}.
     */
    public static String buildStatistics(Context context, Object statistics) {
        if (statistics == null) {
            return null;
        }
        PingbackRequest request = statistics.getClass().getAnnotation(PingbackRequest.class);
        if (request == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(request.requestUrl());
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Field field : statistics.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(statistics);
                if (value == null) {
                    continue;
                }
                String text = String.valueOf(value);
                sb.append(sep).append(field.getName()).append('=')
                        .append(request.isEncode() ? URLEncoder.encode(text, "UTF-8") : text);
                sep = '&';
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }

    /** Sends a statistics URL built by {@link #buildStatistics} with a GET request. */
    public static void reportStatistics(final String url) {
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, null);
            }
        }, "CrashStatistics").start();
    }

    /** Posts a crash report's JSON to the statistics URL built for it. */
    public static void reportCrash(final String json, final String url) {
        if (url == null || json == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, json);
            }
        }, "CrashReport").start();
    }

    private static boolean send(String url, String body) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                byte[] data = ("msg=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8");
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setFixedLengthStreamingMode(data.length);
                OutputStream os = con.getOutputStream();
                try {
                    os.write(data);
                    os.flush();
                } finally {
                    os.close();
                }
            }
            return con.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
