package app.obvetra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the push connect request is built from. ObveTraManager fills the short fields: a user id,
 * b device id (SDK unique id), c device id v1, d device identifier, e app device id, f app id,
 * g app version, h SDK version, i device model, j terminal info, k channel, l OS version,
 * m region, n user agent, o push key. PushSender reads them through the named getters; the
 * fields without a request field of their own (d, e, m, n) travel in the extra information.
 */
public class AudioAuthDialog {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public String g;
    public int h;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String n;
    public String o;

    public String getUserId() {
        return a;
    }

    public String getDeviceId() {
        return b;
    }

    public String getDeviceIdV1() {
        return c;
    }

    public String getAuthToken() {
        return o;
    }

    public String getPlatform() {
        return j == null ? "" : j;
    }

    public String getAppKey() {
        return String.valueOf(f);
    }

    public String getAppVersion() {
        return g == null ? "" : g;
    }

    public int getSdkVersion() {
        return h;
    }

    public String getOsVersion() {
        return l == null ? "" : l;
    }

    public String getDeviceModel() {
        return i == null ? "" : i;
    }

    /** Not collected by the connect path: the server takes the connection's own network. */
    public String getNetworkType() {
        return "";
    }

    /** Not collected by the connect path. */
    public int getClientType() {
        return 0;
    }

    public String getChannel() {
        return k == null ? "" : k;
    }

    public String getExtraInfo() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("device_identifier", d == null ? "" : d);
            extra.put("app_device_id", e == null ? "" : e);
            extra.put("region", m == null ? "" : m);
            extra.put("ua", n == null ? "" : n);
        } catch (JSONException ignored) {
            // put with a non-null key and a string value does not throw
        }
        return extra.toString();
    }
}
