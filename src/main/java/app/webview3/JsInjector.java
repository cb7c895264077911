/*
 * Builds JavaScript snippets that add stylesheet links or a script tag to a page. It also decides
 * from a JSON host config whether a URL's host accepts such injection. Each snippet is a
 * self-invoking function that does nothing when no document exists. Every URL is escaped before it
 * is placed in a single-quoted string. isWhitelistedUrl rereads the config through
 * getWildcardHosts on each call.
 */
package app.webview3;

import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import web.switches.AppConfig;

/**
 * 本JsInjector用于向页面注入js/css文件。
 */
public class JsInjector {

    /**
     * Make stylesheet lines.
     *
     * @return A string for stylesheet url which can be injected to pages.
     */
    public static String buildStylesheetScript(List<String> stylesheetUrls) {
        // Emits one independent snippet per URL, each led by a semicolon so it cannot merge with a
        // preceding unterminated statement. An empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (String cssUrl : stylesheetUrls) {
            builder.append(";(function(){");
            builder.append("if(typeof document === 'undefined') return;");
            builder.append("var __app_hook_css = document.createElement('link');");
            builder.append("__app_hook_css.rel='stylesheet';");
            builder.append("__app_hook_css.href='").append(escapeJsString(cssUrl)).append("';");
            builder.append("document.head.appendChild(__app_hook_css);");
            builder.append("})();");
        }

        return builder.toString();
    }

    /**
     * Make script line.
     *
     * @return A string for script url which can be injected to pages.
     */
    public static String buildScriptInjection(String scriptUrl) {
        return ";(function(){"
                + "if(typeof document === 'undefined') return;"
                + "var __app_hook_script = document.createElement('script');"
                + "__app_hook_script.type='text/javascript';"
                + "__app_hook_script.src='"
                + escapeJsString(scriptUrl)
                + "';"
                + "document.body.appendChild(__app_hook_script);"
                + "})();";
    }

    /**
     * Escape a value placed inside a single-quoted js string.
     */
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped again. Example: a'b becomes a\'b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /*
    js/css的注入配置由AppConfig提供，格式为JSON对象：
    {
        "host1": [ "*" ],   // 键为域名，以"."开头时按后缀匹配
        "host2": [ "js1" ],
        ...
    }
    只有值中包含"*"的域名才会被视为白名单域名。
     */
    /**
     * Judge if a url should be white-listed.
     */
    public static boolean isWhitelistedUrl(String url) {
        // Accepts only http or https URLs that have a host, then matches the host against the
        // wildcard hosts. Entries starting with a dot match as suffixes, so .b.c accepts a.b.c but
        // not b.c. Other entries require exact equality.
        String host = Uri.parse(url).getHost();
        if (StringUtils.isEmpty(host)) {
            return false;
        }

        String scheme = Uri.parse(url).getScheme();
        if (StringUtils.isEmpty(scheme)) {
            return false;
        }

        if (!scheme.equals("https") && !scheme.equals("http")) {
            return false;
        }

        List<String> whitelist = getWildcardHosts();
        if (!StringUtils.isEmpty(host)) {
            for (String item: whitelist) {
                if (StringUtils.isEmpty(item)) {
                    continue;
                }

                /**
                 * 以"."开头的配置按域名后缀匹配，否则要求域名完全相同。
                 */
                if (item.startsWith(".")) {
                    if (host.endsWith(item)) {
                        return true;
                    }
                } else {
                    if (host.equals(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Collects each config key once for every * in its array, so a key listing * twice appears
     * twice. Malformed or non-object config yields an empty list through the catch.
     */
    public static List<String> getWildcardHosts() {
        String whitelist = AppConfig.getInjectHostConfig();
        try {
            List<String> hosts = new ArrayList<>();
            JSONObject root = new JSONObject(whitelist);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray val = root.optJSONArray(key);
                if (val != null) {
                    for (int i = 0; i < val.length(); i++) {
                        if ("*".equals(val.optString(i))) {
                            hosts.add(key);
                        }
                    }
                }
            }
            return hosts;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }
}
