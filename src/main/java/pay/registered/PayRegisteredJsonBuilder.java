/*
 * Collects a biz id, sub id, plugin and four string maps, then toJson writes them as nested JSON
 * whose map fields are URL query strings; PayRegisteredUtils.parseUrl reads the same keys back.
 * Only the biz and dynamic maps have adders, so the extend and statistics maps stay empty and
 * serialize as "". Adders return this for chaining.
 */
package pay.registered;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;
import logging.Logger2;
import app.util8.AppUtils;

public class PayRegisteredJsonBuilder {
    private String bizId;
    private String bizPlugin;
    private String bizSubId;
    private Map<String, String> bizParams;
    private Map<String, String> dynamicParams;
    private Map<String, String> extendParams;
    private Map<String, String> statisticsParams;


    /**
     * Ids are stored as decimal strings, e.g. 101 becomes "101".
     */
    public PayRegisteredJsonBuilder(int bizId, int bizSubId) {
        this.bizParams = new ArrayMap<>();
        this.dynamicParams = new ArrayMap<>();
        this.extendParams = new ArrayMap<>();
        this.statisticsParams = new ArrayMap<>();
        this.bizId = String.valueOf(bizId);
        this.bizSubId = String.valueOf(bizSubId);
    }

    /**
     * Joins entries as key=value with "&" between them, encoding values through AppUtils.urlEncode
     * but not keys; an empty map gives "". The separator is added whenever the builder already
     * holds text, which is true after every entry because each appends "=".
     */
    private String encodeParams(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(AppUtils.urlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public PayRegisteredJsonBuilder addDynamicParam(String key, String value) {
        this.dynamicParams.put(key, value);
        return this;
    }

    public PayRegisteredJsonBuilder addBizParams(Map<String, String> params) {
        this.bizParams.putAll(params);
        return this;
    }

    public PayRegisteredJsonBuilder setBizPlugin(String bizPlugin) {
        this.bizPlugin = bizPlugin;
        return this;
    }

    /**
     * Output shape is {biz_id, biz_plugin, biz_params:{biz_sub_id, biz_params, biz_dynamic_params,
     * biz_extend_params, biz_statistics}}; a null plugin is written as "".
     */
    public String toJson() {
        JSONException e;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("biz_id", this.bizId);
            String pluginKey = "biz_plugin";
            String plugin = this.bizPlugin;
            if (plugin == null) {
                plugin = "";
            }
            jsonObject.put(pluginKey, plugin);
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("biz_sub_id", this.bizSubId);
            paramsObject.put("biz_params", encodeParams(this.bizParams));
            paramsObject.put("biz_dynamic_params", encodeParams(this.dynamicParams));
            paramsObject.put("biz_extend_params", encodeParams(this.extendParams));
            paramsObject.put("biz_statistics", encodeParams(this.statisticsParams));
            jsonObject.put("biz_params", paramsObject);
            return jsonObject.toString();
        } catch (JSONException caught) {
            e = caught;
            if (Logger2.isDebug()) {
                throw new RuntimeException(e);
            }
            Logger2.error("PayRegisteredJsonBuilder", "error=" + e);
            return "";
        }
    }
}
