/*
 * Routes URLs through a configured confirmation page unless their host is on a bypass list. The
 * configuration is a JSON object from AppConfig, or from a bundled asset when that is empty. It
 * holds confirm_page_url, with a {{PLACEHOLDER_URL}} token, and bypass_hosts. wrapUrl rereads and
 * parses it on every call, while getConfirmPageUrl keeps the parsed page in a static field.
 */
package app.webview2;

import com.velreren.video.child.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;
import org.velreren.basecore.utils.FileUtils;
import web.switches.AppConfig;
import logging.Logger2;

public class ExternalUrlSecurity {

    private static class WhitelistConfig {
        private String confirmPageUrl;
        private List<String> bypassHosts;

        /**
         * An entry with a leading dot matches by suffix, so ".b.c" matches host "a.b.c" but not
         * "b.c", and any other entry must equal the host. A URL whose host comes back empty is
         * never bypassed.
         */
        boolean isBypassed(String url) {
            String host = StringUtils.getHost(url);
            if (StringUtils.isNotEmpty(host)) {
                for (final String bypassHost : bypassHosts) {
                    boolean z;
                    if (bypassHost.startsWith(".")) {
                        // suffix matching
                        z = host.endsWith(bypassHost);
                    } else {
                        // equality matching
                        z = host.equals(bypassHost);
                    }
                    if (z) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static String wrapUrl(String url) {
        String configJson = AppConfig.getExternalUrlSecurity();
        if (StringUtils.isEmpty(configJson)) {
            configJson = FileUtils.readAsset(
                    QyContext.j(), "webview_external_url_security.json");
        }
        try {
            WhitelistConfig config = new WhitelistConfig();
            JSONObject configJSON = new JSONObject(configJson);
            config.confirmPageUrl = configJSON.getString("confirm_page_url");
            // A missing key or malformed JSON throws JSONException, and that caught case returns
            // the URL unchanged.
            config.bypassHosts = parseBypassHosts(configJSON.getJSONArray("bypass_hosts"));

            if (StringUtils.isNotEmpty(config.confirmPageUrl)) {
                if (!config.isBypassed(url)) {
                    String encodedUrl = "";
                    try {
                        // Encoding lets the full URL, including its own query, sit inside the
                        // confirm page URL in place of the token.
                        encodedUrl = URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger2.log("ExternalUrlSecurityUtils", "failed to encode url: ", url);
                    }
                    return config.confirmPageUrl.replace("{{PLACEHOLDER_URL}}", encodedUrl);
                }
            }
        } catch (JSONException e) {
            Logger2.log("ExternalUrlSecurityUtils", "failed to parse config: ", configJson);
        }
        // Also reached when the confirm page URL is empty or the host is bypassed.
        return url;
    }

    private static String confirmPageUrl = "";

    /**
     * Returns the configured confirm page URL with its placeholder removed; cached once loaded.
     */
    public static String getConfirmPageUrl() {
        // Only an empty cache triggers a load, and a failed load leaves it empty, so the next call
        // tries again.
        if (StringUtils.isEmpty(confirmPageUrl)) {
            try {
                String configJson = AppConfig.getExternalUrlSecurity();
                if (StringUtils.isEmpty(configJson)) {
                    configJson = FileUtils.readAsset(
                            QyContext.j(), "webview_external_url_security.json");
                }

                JSONObject configJSON = new JSONObject(configJson);
                confirmPageUrl = configJSON.getString("confirm_page_url");
                confirmPageUrl = confirmPageUrl.replace("{{PLACEHOLDER_URL}}", "");
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        return confirmPageUrl;
    }


    private static List<String> parseBypassHosts(JSONArray array) throws JSONException {
        List<String> bypassHosts = new ArrayList<>();
        // A null array yields an empty list, which bypasses no host.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                bypassHosts.add(array.getString(i));
            }
        }
        return bypassHosts;
    }
}
