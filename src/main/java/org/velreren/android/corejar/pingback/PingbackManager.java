package org.velreren.android.corejar.pingback;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

/**
 * Sends the pay pages' pingbacks: a pingback added here goes out at once, its parameters (the
 * fixed ones added) as the query of a GET to its URL, or as the form of a POST when its method
 * is POST.
 */
public final class PingbackManager {

    private static final PingbackManager INSTANCE = new PingbackManager();

    private PingbackManager() {
    }

    public static PingbackManager getInstance() {
        return INSTANCE;
    }

    public void addPingback(Pingback pingback) {
        if (pingback == null) {
            return;
        }
        Context context = QyContext.getAppContext();
        Map<String, String> params = pingback.getParams(context);
        String url = pingback.getDefaultUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        PingBackTask task;
        if (pingback.method == PbMethod.POST) {
            HashMap<String, String> form = new HashMap<String, String>();
            if (params != null) {
                form.putAll(params);
            }
            task = PingBackTask.obtain(url, PingBackTask.REQ_POST, form);
        } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            }
            task = PingBackTask.obtain(builder.build().toString(), PingBackTask.REQ_GET);
        }
        task.process();
    }
}
