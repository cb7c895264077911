/*
 * Builds the route registry JSON string from a numeric business id and sub-id, an optional plugin
 * name and parameter maps filled through chained setters. build turns each map into one
 * key=value&key=value string and nests the four strings with the sub-id under biz_params.
 */
package router.registry;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.utils.Logger2;
import org.velreren.video.router.utils.ParseUtils;

/**
 * 生成路由注册表的json字符串：
 * <pre>
 *  biz_id: "",
 *  biz_plugin: "",
 *  biz_params: {
 *      biz_sub_id：""，
 *      biz_params：""，
 *      biz_dynamic_params：""
 *      biz_extend_params：""
 *      biz_statistics：""
 *  }
 * </pre>
 * 各部分参数以 key=value 形式用 & 连接，value 经过编码。
 */
public class RegistryJsonBuilder {
    private String bizId;
    private String bizSubId;
    private String plugin;

    /**
     * Each put replaces any earlier value for the same key.
     */
    private Map<String, String> params = new androidx.collection.ArrayMap<>();
    private Map<String, String> dynamicParams = new androidx.collection.ArrayMap<>();
    private Map<String, String> extendParams = new androidx.collection.ArrayMap<>();
    private Map<String, String> statistics = new androidx.collection.ArrayMap<>();

    /**
     * Both ids are stored as decimal strings, so 12 becomes "12".
     */
    public RegistryJsonBuilder(int bizId, int bizSubId) {
        this.bizId = String.valueOf(bizId);
        this.bizSubId = String.valueOf(bizSubId);
    }

    /**
     * Only values go through ParseUtils.encode, and keys are written as given. The & is added
     * before every entry after the first, so a map of a and b gives "a=…&b=…" in the map's
     * iteration order. An empty map gives an empty string.
     */
    private String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }

            sb.append(entry.getKey()).append("=").append(ParseUtils.encode(entry.getValue()));
        }

        return sb.toString();
    }

    public RegistryJsonBuilder addParam(String key, String v) {
        params.put(key, v);
        return this;
    }

    public RegistryJsonBuilder addStatistic(String key, String v) {
        statistics.put(key, v);
        return this;
    }

    public RegistryJsonBuilder setPlugin(String plugin) {
        this.plugin = plugin;
        return this;
    }

    public String build() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("biz_id", bizId);
            // A null or empty plugin is written as an empty string, so the key is always present.
            jsonObject.put("biz_plugin", TextUtils.isEmpty(plugin) ? "" : plugin);

            {
                JSONObject params = new JSONObject();
                params.put("biz_sub_id", bizSubId);
                params.put("biz_params", joinParams(this.params));
                params.put("biz_dynamic_params", joinParams(this.dynamicParams));
                params.put("biz_extend_params", joinParams(this.extendParams));
                params.put("biz_statistics", joinParams(this.statistics));
                jsonObject.put("biz_params", params);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            // With logging enabled, the JSON error is rethrown unchecked so it surfaces. Otherwise
            // build degrades to an empty string.
            if (Logger2.isEnabled()) {
                throw new RuntimeException(e);
            } else {
                Logger2.error("RegistryJsonBuilder", "error=" + e);
                return "";
            }
        }
    }
}
