/*
 * Bridges named web game calls to a fixed set of backend endpoints. request maps the call's method
 * name to an Endpoint and waits for login. sendEndpoint then checks the caller's data and turns it
 * into a query map and a JSON body. It builds the URL from native public parameters plus, for
 * signed endpoints, a qd_sf signature, and posts the body. Each endpoint's policy constant decides
 * which caller fields are accepted and where they go. Every failure rejects the PluginCall with a
 * code, and callers may never set a name from RESERVED_FIELDS.
 */
package com.velreren.video.child.view.webview;

import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.ApiCallPlugin;

import app.globals.AppContext;
import logging.Logger;
import security.RequestSigner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WebViewPlugin(name = "apiCall")
public class InteractiveGameApiCallPlugin extends ApiCallPlugin {
    private static final String TAG = "InteractiveGameApiCallPlugin";
    private static final String HOST = "https://play-api.example";
    /**
     * Upper limit on bodyStr measured by String.length(), so in UTF-16 chars rather than bytes: 4
     * * 1024 * 1024 = 4194304.
     */
    private static final int MAX_BODY_SIZE = 4 * 1024 * 1024;

    /**
     * Under NONE only bodyStr is accepted. PASSTHROUGH copies every non-reserved field into the
     * query as text. RANK and RANK_REPORT accept only allowedFields names and check the required
     * values, and SENSITIVE moves content and task_id into a rebuilt body.
     */
    private static final int POLICY_NONE = 0;
    private static final int POLICY_RANK = 2;
    private static final int POLICY_RANK_REPORT = 3;
    private static final int POLICY_SENSITIVE = 4;
    private static final int POLICY_PASSTHROUGH = 1;

    /**
     * This order is the order public parameters appear in a signed URL, and so in the text given
     * to the signer. It adds game_id, qdsf_src and tm to the unsigned set.
     */
    private static final List<String> SIGNED_PUBLIC_KEYS = Arrays.asList(
        "game_id", "qyid", "psp_uid", "psp_cki", "platform_id", "app_k", "app_v",
        "dev_ua", "dev_os", "p1", "dfp", "rpage", "qdsf_src", "tm"
    );
    /**
     * Public parameters for unsigned endpoints; any key whose value is empty at request time is
     * left out by appendQueryItem.
     */
    private static final List<String> UNSIGNED_PUBLIC_KEYS = Arrays.asList(
        "psp_cki", "psp_uid", "platform_id", "qyid", "app_k", "app_v", "dev_ua", "dev_os",
        "p1", "dfp", "rpage"
    );
    /**
     * Names callers may not supply as business fields or at any depth inside bodyStr. It covers
     * every public parameter plus qd_sf and bodyStr, so business keys can never collide with
     * native ones in the URL.
     */
    private static final Set<String> RESERVED_FIELDS = new HashSet<>(Arrays.asList(
        "game_id", "page_url", "preview_mode", "qyid", "psp_uid", "psp_cki",
        "psp_sub_uid", "psp_sub_cki", "platform_id", "app_k", "app_v", "dev_ua", "dev_os",
        "p1", "dfp", "youth_model", "rpage", "qdsf_src", "tm", "src", "qdv", "qd_sf",
        "req_sn", "played_at", "scrn_res", "net_sts", "secure_v", "secure_p", "bodyStr"
    ));
    /**
     * Keyed by the JS method name that request reads from the call.
     */
    private static final Map<String, Endpoint> ENDPOINTS = buildEndpoints();

    public InteractiveGameApiCallPlugin(QYWebviewCorePanel panel) {
        super(panel);
    }

    @PluginMethod
    @Override
    public void request(final PluginCall call) {
        // The method name selects the endpoint; the generic name "request" carries no route, so it
        // is rejected like an empty one.
        String path = call.getMethodName();
        if (TextUtils.isEmpty(path) || "request".equals(path)) {
            call.reject("缺少必要的参数", "INVALID_PARAMS");
            return;
        }
        // Unknown names are rejected before any login is attempted.
        final Endpoint endpoint = ENDPOINTS.get(path);
        if (endpoint == null) {
            call.reject("该接口的业务参数或路由未确认，未发起请求", "API_PARAMETERS_UNCONFIRMED");
            return;
        }
        // Payload building and the network call run only in onSuccess; cancel and busy reject with
        // distinct codes and send nothing.
        InteractiveGameNativeHelper.ensureLogin(getActivity(), new InteractiveGameNativeHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                sendEndpoint(call, endpoint);
            }

            @Override
            public void onCancel() {
                call.reject("登录未完成", "LOGIN_CANCEL");
            }

            @Override
            public void onBusy() {
                call.reject("请先完成当前登录", "LOGIN_BUSY");
            }
        });
    }

    /**
     * Signed entries get game_id, qdsf_src, tm and qd_sf in their URL, unsigned ones only the
     * shorter public set; register_time is signed yet accepts any field as passthrough.
     */
    private static Map<String, Endpoint> buildEndpoints() {
        Map<String, Endpoint> map = new HashMap<>();
        map.put("play_record", Endpoint.signed("/interactive_play/3.0/play_record", POLICY_NONE));
        map.put("rank", Endpoint.signed("/interactive_play/3.0/rank", POLICY_RANK));
        map.put("rank.report", Endpoint.signed("/interactive_play/3.0/rank/report", POLICY_RANK_REPORT));
        map.put("collect_list", Endpoint.unsigned("/interactive_play/3.0/collect_list", POLICY_PASSTHROUGH));
        map.put("like_list", Endpoint.unsigned("/interactive_play/3.0/like_list", POLICY_PASSTHROUGH));
        map.put("register_time", Endpoint.signed("/interactive_play/3.0/register_time", POLICY_PASSTHROUGH));
        map.put("follow_list", Endpoint.unsigned("/interactive_play/3.0/follow_list", POLICY_PASSTHROUGH));
        map.put("comment_bullet_list", Endpoint.unsigned("/interactive_play/3.0/comment_bullet_list", POLICY_PASSTHROUGH));
        map.put("chase_list", Endpoint.unsigned("/interactive_play/3.0/chase_list", POLICY_PASSTHROUGH));
        map.put("subscribe_list", Endpoint.unsigned("/interactive_play/3.0/subscribe_list", POLICY_PASSTHROUGH));
        map.put("sensitive_word.check", Endpoint.signed("/interactive_play/3.0/sensitive_word/check",
                POLICY_SENSITIVE));
        return map;
    }

    private void sendEndpoint(final PluginCall call, Endpoint endpoint) {
        // A Payload with errorCode set carries the rejection; otherwise its query and body are
        // ready for the URL and the POST.
        Payload payload = buildPayload(endpoint, call.getData());
        if (payload.errorCode != null) {
            call.reject(payload.errorMessage, payload.errorCode);
            return;
        }
        // buildUrl returns an empty string only when signing yields no signature, hence the
        // SIGNATURE_FAILED code.
        String url = buildUrl(endpoint, payload.query);
        if (TextUtils.isEmpty(url)) {
            call.reject("互动游戏接口请求失败", "SIGNATURE_FAILED");
            return;
        }
        Logger.log(TAG, "request " + endpoint.path);
        // The body is posted as prepared: raw bodyStr, "{}" or the rebuilt sensitive JSON. A reply
        // that converts to JSObject is resolved as is, and a failure without a code maps to
        // NETWORK_ERROR.
        InteractiveGameNativeHelper.postJson(getActivity(), url, payload.body,
                new InteractiveGameNativeHelper.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSObject response = JSObject.fromJSONObject(result);
                        if (response == null) {
                            call.reject("互动游戏接口请求失败", "INVALID_RESPONSE");
                            return;
                        }
                        call.resolve(response);
                    }

                    @Override
                    public void onFail(String errorCode) {
                        call.reject("互动游戏接口请求失败",
                                TextUtils.isEmpty(errorCode) ? "NETWORK_ERROR" : errorCode);
                    }
                });
    }

    /**
     * First each flattened option goes into the query or is rejected per policy. Then bodyStr is
     * parsed and screened into the body. Last, query and body merge into fields to check what each
     * rank policy requires. The first failure returns at once. Example for rank: params
     * {score_line:"a", rank_dimension:"d", order:"desc", top_n:10} gives query {score_line=a,
     * rank_dimension=d, order=desc, top_n=10} and body "{}".
     */
    private static Payload buildPayload(Endpoint endpoint, JSONObject data) {
        JSONObject options = flattenOptions(data);
        Map<String, String> query = new LinkedHashMap<>();
        List<String> allowedParams = allowedFields(endpoint.policy);
        Iterator<String> keys = options.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // bodyStr is handled below as the body, and empty keys are dropped rather than
            // rejected.
            if (TextUtils.isEmpty(key) || "bodyStr".equals(key)) {
                continue;
            }
            // This check comes before the policy rules, so even passthrough endpoints cannot
            // override native public parameters.
            if (RESERVED_FIELDS.contains(key)) {
                return Payload.fail("INVALID_PARAMS", "不允许覆盖 Native 公参");
            }
            Object value = options.opt(key);
            // Passthrough keeps any value type by its text form: a number 5 becomes "5", a nested
            // object its JSON text, and JSON null becomes "null".
            if (endpoint.policy == POLICY_PASSTHROUGH) {
                query.put(key, String.valueOf(value));
                continue;
            }
            // Sensitive-check fields never enter the query; they are only vetted here and copied
            // into the body by buildSensitiveBody.
            if (endpoint.policy == POLICY_SENSITIVE) {
                if (!allowedParams.contains(key)) {
                    return Payload.fail("INVALID_PARAMS", "敏感词检测只接受 content 和 task_id");
                }
                continue;
            }
            // For the remaining policies the key must be in allowedFields and the value a string
            // or number; POLICY_NONE has an empty list, so any business key fails for play_record.
            if (!allowedParams.contains(key) || (!isJsonNumber(value) && !(value instanceof String))) {
                return Payload.fail("INVALID_PARAMS", "接口只接受文档中已定义的业务参数");
            }
            query.put(key, String.valueOf(value));
        }

        // A non-empty bodyStr must be a JSON object or array within MAX_BODY_SIZE, with no
        // reserved name at any depth. When it passes, the original text is sent unchanged, while
        // the parsed bodyJson feeds the checks below.
        String bodyStr = options.optString("bodyStr", "");
        String body = "{}";
        Object bodyJson = null;
        if (!TextUtils.isEmpty(bodyStr)) {
            if (bodyStr.length() > MAX_BODY_SIZE) {
                return Payload.fail("INVALID_PARAMS", "bodyStr 须为不超过 4 MiB 的合法 JSON，且不能包含 Native 保留字段");
            }
            try {
                bodyJson = parseJsonFragment(bodyStr);
            } catch (JSONException exception) {
                return Payload.fail("INVALID_PARAMS", "bodyStr 须为不超过 4 MiB 的合法 JSON，且不能包含 Native 保留字段");
            }
            if (hasReservedField(bodyJson)) {
                return Payload.fail("INVALID_PARAMS", "bodyStr 须为不超过 4 MiB 的合法 JSON，且不能包含 Native 保留字段");
            }
            body = bodyStr;
        }

        // For sensitive checks the body is replaced by a rebuilt object holding only content and
        // task_id.
        if (endpoint.policy == POLICY_SENSITIVE) {
            Payload sensitive = buildSensitiveBody(options, bodyJson);
            if (sensitive.errorCode != null) {
                return sensitive;
            }
            body = sensitive.body;
            bodyJson = sensitive.bodyObject;
        }

        // Query values go in first and body keys overwrite them, so a required rank field may come
        // from either place; body values keep their JSON types while query values are always
        // strings.
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, String> item : query.entrySet()) {
            fields.put(item.getKey(), item.getValue());
        }
        if (bodyJson instanceof JSONObject) {
            JSONObject object = (JSONObject) bodyJson;
            Iterator<String> fieldKeys = object.keys();
            while (fieldKeys.hasNext()) {
                String key = fieldKeys.next();
                fields.put(key, object.opt(key));
            }
        }
        // A number sent in the query has already become a string. So order 1 from params turns
        // into "1" and passes, while the same value inside bodyStr stays a number and fails the
        // string check.
        if (endpoint.policy == POLICY_RANK) {
            for (String name : Arrays.asList("score_line", "rank_dimension", "order")) {
                Object value = fields.get(name);
                if (!(value instanceof String) || TextUtils.isEmpty((String) value)) {
                    return Payload.fail("INVALID_PARAMS", "缺少非空字符串 " + name);
                }
            }
            Object topN = fields.get("top_n");
            if (topN != null && !isJsonNumber(topN) && !isNumericString(topN)) {
                return Payload.fail("INVALID_PARAMS", "top_n 必须是数字");
            }
        }
        // dims must be text that parses as a JSON array: "[1,2]" passes, "{}" parses to an object
        // and fails, and "1" throws in parseJsonFragment and fails.
        if (endpoint.policy == POLICY_RANK_REPORT) {
            Object scoreLine = fields.get("score_line");
            Object dims = fields.get("dims");
            if (!(scoreLine instanceof String) || TextUtils.isEmpty((String) scoreLine)
                    || !(dims instanceof String) || TextUtils.isEmpty((String) dims)) {
                return Payload.fail("INVALID_PARAMS", "缺少非空字符串 score_line/dims");
            }
            if (!isJsonNumber(fields.get("score"))
                    && !isNumericString(fields.get("score"))) {
                return Payload.fail("INVALID_PARAMS", "score 必须是数字，dims 必须是 JSON 数组字符串");
            }
            try {
                if (!(parseJsonFragment(String.valueOf(fields.get("dims"))) instanceof JSONArray)) {
                    return Payload.fail("INVALID_PARAMS", "score 必须是数字，dims 必须是 JSON 数组字符串");
                }
            } catch (JSONException exception) {
                return Payload.fail("INVALID_PARAMS", "score 必须是数字，dims 必须是 JSON 数组字符串");
            }
        }

        // bodyObject stays unset on this success path; sendEndpoint only reads query and body.
        Payload payload = new Payload();
        payload.query = query;
        payload.body = body;
        return payload;
    }

    /**
     * Takes content and task_id from options or from the bodyStr object, never both. Every key of
     * that source must be content, task_id or bodyStr, and trimmed content must be 1 to 500 chars.
     * The body keeps task_id only when non-empty, e.g. content "  hi " with task_id "" yields
     * {"content":"hi"}.
     */
    private static Payload buildSensitiveBody(JSONObject options, Object bodyJson) {
        if (bodyJson != null && !(bodyJson instanceof JSONObject)) {
            return Payload.fail("INVALID_PARAMS", "敏感词检测 bodyStr 必须是 JSON 对象");
        }
        if (bodyJson != null && (options.has("content") || options.has("task_id"))) {
            return Payload.fail("INVALID_PARAMS", "content/task_id 与 bodyStr 不能同时传入");
        }
        // bodyStr can be a key of options here only when it was empty, since a non-empty one makes
        // bodyJson the source; that is why the key check tolerates it.
        JSONObject source = bodyJson instanceof JSONObject ? (JSONObject) bodyJson : options;
        Iterator<String> iterator = source.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!"content".equals(key) && !"task_id".equals(key) && !"bodyStr".equals(key)) {
                return Payload.fail("INVALID_PARAMS", "敏感词检测只接受 content 和 task_id");
            }
        }
        // optString yields "" when content is absent, so missing content fails the length check
        // like blank content.
        String content = source.optString("content", "").trim();
        if (content.length() < 1 || content.length() > 500) {
            return Payload.fail("INVALID_PARAMS", "content 必须是 trim 后长度 1～500 的字符串");
        }
        if (source.has("task_id") && !(source.opt("task_id") instanceof String)) {
            return Payload.fail("INVALID_PARAMS", "task_id 必须是字符串");
        }
        JSONObject sanitized = new JSONObject();
        try {
            sanitized.put("content", content);
            String taskId = source.optString("task_id", "");
            if (!TextUtils.isEmpty(taskId)) {
                sanitized.put("task_id", taskId);
            }
        } catch (JSONException exception) {
            return Payload.fail("INVALID_PARAMS", "敏感词检测参数无法编码为 JSON");
        }
        Payload payload = new Payload();
        payload.body = sanitized.toString();
        payload.bodyObject = sanitized;
        return payload;
    }

    /**
     * Public parameters come first in fixed key order, then business parameters sorted by key
     * through a TreeMap, with their keys encoded. For signed endpoints the path plus query,
     * without HOST, is signed using the tm already in the query, and qd_sf is appended last; the
     * body is not passed to the signer.
     */
    private String buildUrl(Endpoint endpoint, Map<String, String> query) {
        Map<String, String> publicParams = publicValues();
        StringBuilder builder = new StringBuilder();
        appendQuery(builder, endpoint.signed ? SIGNED_PUBLIC_KEYS : UNSIGNED_PUBLIC_KEYS, publicParams);
        if (query != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(query).entrySet()) {
                appendQueryItem(builder, entry.getKey(), entry.getValue(), true);
            }
        }
        String path = endpoint.path;
        // Holds the path and its query, e.g.
        // /interactive_play/3.0/rank?game_id=...&tm=...&order=desc&top_n=10.
        String query2 = builder.length() > 0 ? path + "?" + builder : path;
        if (endpoint.signed) {
            // tm falls back to 0 if the public tm value is not a number; publicValues fills it
            // with epoch seconds.
            long tm = 0L;
            try {
                tm = Long.parseLong(publicParams.get("tm"));
            } catch (NumberFormatException ignored) {
                // ignore
            }
            // Sign path and query, then append the signature as qd_sf
            String sign = RequestSigner.sign(AppContext.getContext(), 0L, query2, tm);
            if (TextUtils.isEmpty(sign)) {
                return "";
            }
            // qd_sf is added after signing, so it is not part of the signed text; the separator
            // depends on whether any parameter was already written.
            query2 += (builder.length() > 0 ? "&" : "?") + "qd_sf="
                    + InteractiveGameNativeHelper.encodeValue(sign);
        }
        return HOST + query2;
    }

    /**
     * Values are read at call time; buildUrl calls this once per URL, so the same tm second goes
     * into the query and to the signer. Empty values are skipped when the query is written.
     */
    private Map<String, String> publicValues() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("game_id", InteractiveGameNativeHelper.gameId(getActivity()));
        values.put("qyid", InteractiveGameNativeHelper.qiyiId());
        values.put("psp_uid", InteractiveGameNativeHelper.userId());
        values.put("psp_cki", InteractiveGameNativeHelper.authCookie());
        values.put("platform_id", InteractiveGameNativeHelper.platformId());
        values.put("app_k", InteractiveGameNativeHelper.appKey());
        values.put("app_v", InteractiveGameNativeHelper.appVersion());
        values.put("dev_ua", InteractiveGameNativeHelper.deviceModel());
        values.put("dev_os", InteractiveGameNativeHelper.osVersion());
        values.put("p1", InteractiveGameNativeHelper.pingbackP1());
        values.put("dfp", InteractiveGameNativeHelper.dfp());
        values.put("rpage", "ai_web_app");
        values.put("qdsf_src", "02032001010000000000");
        values.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        return values;
    }

    /**
     * Top-level keys are copied first, except params; the keys of a params object are copied after
     * and win on a clash, e.g. {a:1, params:{a:2}} gives a=2. A params value that is not an object
     * is dropped.
     */
    private static JSONObject flattenOptions(JSONObject data) {
        JSONObject options = new JSONObject();
        if (data == null) {
            return options;
        }
        copyJson(data, options, true);
        JSONObject params = data.optJSONObject("params");
        if (params != null) {
            copyJson(params, options, false);
        }
        return options;
    }

    /**
     * A value the target refuses to store is skipped silently, so the copy never fails as a whole.
     */
    private static void copyJson(JSONObject source, JSONObject target, boolean skipParams) {
        Iterator<String> iterator = source.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (skipParams && "params".equals(key)) {
                continue;
            }
            try {
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
                // ignore
            }
        }
    }

    /**
     * Policies not listed get an empty list, which passthrough ignores and which makes POLICY_NONE
     * reject every business field.
     */
    private static List<String> allowedFields(int policy) {
        if (policy == POLICY_RANK) {
            return Arrays.asList("score_line", "rank_dimension", "order", "top_n");
        }
        if (policy == POLICY_RANK_REPORT) {
            return Arrays.asList("score_line", "score", "dims");
        }
        if (policy == POLICY_SENSITIVE) {
            return Arrays.asList("content", "task_id");
        }
        return new ArrayList<>();
    }

    private static void appendQuery(StringBuilder builder, List<String> keys, Map<String, String> values) {
        for (String key : keys) {
            appendQueryItem(builder, key, values.get(key), false);
        }
    }

    /**
     * Pairs with an empty key or value are skipped, so an empty business string passes validation
     * but is never sent. Values are always encoded, keys only when they come from the caller.
     */
    private static void appendQueryItem(StringBuilder builder, String key, String value, boolean encodeKey) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("&");
        }
        builder.append(encodeKey ? InteractiveGameNativeHelper.encodeValue(key) : key)
                .append("=")
                .append(InteractiveGameNativeHelper.encodeValue(value));
    }

    /**
     * Walks objects and arrays to any depth, e.g. {"list":[{"tm":1}]} is caught through the array.
     */
    private static boolean hasReservedField(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (RESERVED_FIELDS.contains(key) || hasReservedField(object.opt(key))) {
                    return true;
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int index = 0; index < array.length(); index++) {
                if (hasReservedField(array.opt(index))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isJsonNumber(Object value) {
        return value instanceof Number;
    }

    /**
     * Accepts anything Double.parseDouble does, such as "10", "1e3" and "NaN"; non-strings and
     * empty strings give false.
     */
    private static boolean isNumericString(Object value) {
        if (!(value instanceof String) || TextUtils.isEmpty((String) value)) {
            return false;
        }
        try {
            Double.parseDouble((String) value);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    /**
     * The first non-space char picks the parser: '[' means array, anything else must be an object,
     * so a bare number or string throws JSONException.
     */
    private static Object parseJsonFragment(String value) throws JSONException {
        String trimmed = value.trim();
        if (trimmed.startsWith("[")) {
            return new JSONArray(trimmed);
        }
        return new JSONObject(trimmed);
    }

    /**
     * Immutable route entry: a path relative to HOST, whether the URL is signed, and the policy
     * buildPayload applies.
     */
    private static final class Endpoint {
        final String path;
        final boolean signed;
        final int policy;

        private Endpoint(String path, boolean signed, int policy) {
            this.path = path;
            this.signed = signed;
            this.policy = policy;
        }

        static Endpoint signed(String path, int policy) {
            return new Endpoint(path, true, policy);
        }

        static Endpoint unsigned(String path, int policy) {
            return new Endpoint(path, false, policy);
        }
    }

    /**
     * Either a failure, when errorCode is non-null, or a result: query for the URL and body text
     * to post. bodyObject is set only by buildSensitiveBody, for the merged field checks.
     */
    private static final class Payload {
        Map<String, String> query;
        String body = "{}";
        Object bodyObject;
        String errorCode;
        String errorMessage;

        static Payload fail(String code, String message) {
            Payload payload = new Payload();
            payload.errorCode = code;
            payload.errorMessage = message;
            return payload;
        }
    }
}
