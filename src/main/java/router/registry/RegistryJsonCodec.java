/*
 * Converts route registry JSON to and from a RegistryBean. When the route redirect switch reads
 * "1", it swaps a bean's main target with the target in its biz_redirect block. fromJson copies
 * the top-level and biz_params strings into bean fields and also splits each params string into a
 * map. toJson writes the stored strings back, and applyRedirectToJson chains fromJson,
 * applyRedirect and toJson.
 */
package router.registry;

import android.text.TextUtils;

import java.util.Map;

import app.router.RouterSwitchConfig;
import org.json.JSONObject;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.utils.Logger2;
import org.velreren.video.router.utils.ParseUtils;

/**
 * 静态路由参数解析
 */
public class RegistryJsonCodec {

    /**
     * 重定向路由，当开关开启之后，执行应用。
     */
    public static RegistryBean applyRedirect(RegistryBean registryBean) {
        // The swap needs both redirect values to be non-empty. With biz_id "A" and redirect biz_id
        // "B", url ends as "B" and dynamicTag as "A", and activity and fragmentTag swap the same
        // way. The bean is changed in place and returned.
        if (registryBean != null && "1".equals(RouterSwitchConfig.getRouteRedirectSwitch())) {
            String dTag = registryBean.dynamicTag;
            String fTag = registryBean.fragmentTag;
            if (!TextUtils.isEmpty(dTag) && !TextUtils.isEmpty(fTag)) {
                registryBean.dynamicTag = registryBean.url;
                registryBean.url = dTag;
                registryBean.fragmentTag = registryBean.activity;
                registryBean.activity = fTag;
            }
        }

        return registryBean;
    }

    /**
     * 开关开启时，将 biz_redirect 中的 biz_id、biz_plugin 与原有的 biz_id、biz_plugin 交换，并重新生成json。
     *
     * @param json 路由注册表json
     */
    public static String applyRedirectToJson(String json) {
        if (!TextUtils.isEmpty(json) && "1".equals(RouterSwitchConfig.getRouteRedirectSwitch())) {
            // If fromJson fails it returns null, and toJson turns that into an empty string, so
            // unparsable input comes back as "" while the switch is on. Because dynamicSupport
            // stays "true", the output keeps a biz_redirect block that now holds the original
            // target.
            return toJson(applyRedirect(fromJson(json)));
        }

        return json;
    }

    public static RegistryBean fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        RegistryBean registryBean = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            registryBean = new RegistryBean();

            // Missing keys become empty strings through optString. Invalid JSON is logged and
            // gives null.
            registryBean.url = jsonObject.optString("biz_id");
            registryBean.activity = jsonObject.optString("biz_plugin");

            JSONObject jsonParams = jsonObject.optJSONObject("biz_params");
            if (jsonParams != null) {
                registryBean.pluginName = jsonParams.optString("biz_sub_id");
                registryBean.packageName = jsonParams.optString("biz_params");
                // Each params string is kept raw in a bean field and also decoded into a map of
                // the bean. parseParams adds to those maps without clearing them.
                parseParams(registryBean.packageName, registryBean.queryParams);
                registryBean.biz = jsonParams.optString("biz_dynamic_params");
                parseParams(registryBean.biz, registryBean.extraParams);
                registryBean.bizSub = jsonParams.optString("biz_extend_params");
                parseParams(registryBean.bizSub, registryBean.mappingParams);
                registryBean.version = jsonParams.optString("biz_statistics");
                parseParams(registryBean.version, registryBean.routeParams);
            }

            JSONObject jsonDynamic = jsonObject.optJSONObject("biz_redirect");
            if (jsonDynamic != null) {
                registryBean.dynamicTag = jsonDynamic.optString("biz_id");
                registryBean.fragmentTag = jsonDynamic.optString("biz_plugin");
                // dynamicSupport marks that a biz_redirect block was present, so toJson writes one
                // back.
                registryBean.dynamicSupport = "true";
            }
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
            return null;
        }

        return registryBean;
    }

    /**
     * Splits on & and then on =, skipping empty pairs, pairs without a value part and pairs with
     * an empty key. For "a=x&b=&c" only a is stored, with x passed through ParseUtils.decode. "b="
     * yields one part because split drops the trailing empty string, so it is skipped like c. An
     * empty value only arises for input like "k==v", which stores k with "".
     */
    private static void parseParams(String params, Map<String, String> paramMap) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        String[] strings = params.split("&");

        for (String pair : strings) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }

            String[] pairs = pair.split("=");
            if (pairs.length <= 1 || TextUtils.isEmpty(pairs[0])) {
                continue;
            }

            String key = pairs[0];
            String value = pairs[1];
            if (TextUtils.isEmpty(value)) {
                paramMap.put(key, "");
            } else {
                paramMap.put(key, ParseUtils.decode(value));
            }
        }
    }

    public static String toJson(RegistryBean bean) {
        if (bean == null) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The raw params strings are written, not the maps, so changes made to the maps do not
            // reach the output.
            jsonObject.put("biz_id", bean.url);
            jsonObject.put("biz_plugin", bean.activity);

            {
                JSONObject params = new JSONObject();
                params.put("biz_sub_id", bean.pluginName);
                params.put("biz_params", bean.packageName);
                params.put("biz_dynamic_params", bean.biz);
                params.put("biz_extend_params", bean.bizSub);
                params.put("biz_statistics", bean.version);
                jsonObject.put("biz_params", params);
            }

            if ("true".equals(bean.dynamicSupport)) {
                JSONObject params = new JSONObject();
                params.put("biz_id", bean.dynamicTag);
                params.put("biz_plugin", bean.fragmentTag);
                jsonObject.put("biz_redirect", params);
            }

            return jsonObject.toString();
        } catch (Exception e) {
            Logger2.error("QYRouter", "error=" + e);
        }

        return "";
    }
}
