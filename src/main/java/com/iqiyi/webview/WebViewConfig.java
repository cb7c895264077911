/*
 * Holds WebView settings plus a map of named JsonConfigEntry objects, and is built only through
 * the nested Builder. The config keeps the Builder's map by reference, and getEntry never returns
 * null.
 */
package com.iqiyi.webview;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import util2.StringUtils;

public class WebViewConfig {
    private boolean         enabled;
    private boolean         debug;
    private String version;
    private String          name;
    private String          channel;
    private final String appId;
    /**
     * This is the same map instance that the Builder created.
     */
    private Map<String, JsonConfigEntry>    entries;

    // 返回一个默认有效的WebViewConfig
    public static WebViewConfig create(Context context) {
        WebViewConfig config = new Builder(context).build();
        return config;
    }

    /**
     * Offers only a constructor and build. Its defaults are debug false, enabled true and an empty
     * HashMap of entries.
     */
    public static class Builder {
        private String  name;
        private String  version;
        private String  channel;
        private String  appId;
        private Context context;
        /**
         * Each Builder owns one map; calling build twice on the same Builder gives configs that
         * share their entries.
         */
        private Map<String, JsonConfigEntry> entries = new HashMap<>();
        private boolean debug   = false;
        private boolean enabled = true;

        public Builder(Context context) {
            this.context = context;
        }


        public WebViewConfig build() {
            WebViewConfig config = new WebViewConfig(this);
            return config;
        }
    }

    /**
     * Null or empty input becomes "unknown"; for example, "" gives "unknown" and "app" stays
     * "app".
     */
    private String valueOrUnknown(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return "unknown";
        } else {
            return str;
        }
    }



    private WebViewConfig(WebViewConfig.Builder builder) {
        this.entries = builder.entries;
        this.appId = valueOrUnknown(builder.name);
        this.channel = builder.version;
        this.name = builder.channel;
        this.version = builder.appId;
        this.debug = builder.debug;
        this.enabled = builder.enabled;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannel() {
        return this.channel;
    }

    public JsonConfigEntry getEntry(String str) {
        // A missing key yields a fresh empty entry on every call, and that entry is not stored. So
        // putLong on it is lost, and a second getEntry returns another empty entry.
        JsonConfigEntry ret = this.entries.get(str);
        if (ret == null) {
            ret = new JsonConfigEntry(new JSONObject());
        }
        return ret;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void putEntry(String str, JsonConfigEntry obj) {
        Map<String, JsonConfigEntry> map = this.entries;
        // A later put with the same key replaces the previous entry.
        if (map != null) {
            map.put(str, obj);
        }
    }
}
