package app.device5;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The VIP icons the server configures per icon type: an image url and its size in dp (kept as
 * strings, as they come). The entries live in the "vip_icon_config" preferences, one JSON object
 * {"url", "width", "height"} under each type, written by whoever syncs the config.
 */
public final class VipIconConfig {

    private static final String PREFS = "vip_icon_config";

    private VipIconConfig() {
    }

    /** One configured VIP icon. */
    public static class IconInfo {
        public String iconUrl;
        /** Width in dp, as a string. */
        public String width;
        /** Height in dp, as a string. */
        public String height;
    }

    /**
     * The icon configured for the type, or null when none is stored or the entry is not readable.
     */
    public static IconInfo getIconInfo(Context context, String type) {
        if (context == null || TextUtils.isEmpty(type)) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(type, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            IconInfo info = new IconInfo();
            info.iconUrl = object.optString("url", "");
            info.width = object.optString("width", "");
            info.height = object.optString("height", "");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
