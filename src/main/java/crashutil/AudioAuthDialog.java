package crashutil;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.crashreporter.annotation.ReportConfig;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The crash reporter's report requests: the URL of a statistics bean (its annotated address with
 * its public fields and the app version as query parameters), the bean's fields in the report
 * JSON, and the report post itself.
 */
public final class AudioAuthDialog {

    private static final int TIMEOUT_MS = 15000;

    private AudioAuthDialog() {
    }

    /**
     * The report URL of a statistics bean: a bean with a pingback request annotation is built as
     * the statistics sender builds it, a bean with a report config from its enabled URL and its
     * fields. appVer is added as "v". Null when the bean names no (enabled) address.
     */
    public static String buildReportUrl(Context context, Object statistics, String appVer) {
        String url = util.AudioAuthDialog.buildStatistics(context, statistics);
        if (url == null && statistics != null) {
            ReportConfig config = statistics.getClass().getAnnotation(ReportConfig.class);
            if (config != null && config.enabled() && !TextUtils.isEmpty(config.url())) {
                StringBuilder sb = new StringBuilder(config.url());
                char sep = sb.indexOf("?") >= 0 ? '&' : '?';
                for (Field field : statistics.getClass().getFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    try {
                        Object value = field.get(statistics);
                        if (value != null) {
                            sb.append(sep).append(field.getName()).append('=').append(encodeMessage(String.valueOf(value)));
                            sep = '&';
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
                url = sb.toString();
            }
        }
        if (url != null && !TextUtils.isEmpty(appVer)) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + "v=" + encodeMessage(appVer);
        }
        return url;
    }

    /** Puts the bean's non-null public fields into the report JSON (a key already there is kept). */
    public static void appendStatistics(Context context, JSONObject json, Object statistics) {
        if (json == null || statistics == null) {
            return;
        }
        for (Field field : statistics.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || json.has(field.getName())) {
                continue;
            }
            try {
                Object value = field.get(statistics);
                if (value != null) {
                    json.put(field.getName(), String.valueOf(value));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The report text as a form value (UTF-8 URL encoding); "" for null. */
    public static String encodeMessage(String message) {
        if (message == null) {
            return "";
        }
        try {
            return URLEncoder.encode(message, "UTF-8");
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Posts the report JSON as the form value "msg" to url, on the calling thread. True only for
     * HTTP 200.
     */
    public static boolean postMessage(String json, String url) {
        if (TextUtils.isEmpty(url) || json == null) {
            return false;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(TIMEOUT_MS);
            con.setReadTimeout(TIMEOUT_MS);
            byte[] data = ("msg=" + encodeMessage(json)).getBytes("UTF-8");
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
