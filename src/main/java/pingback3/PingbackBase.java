/*
 * Collects key/value parameters for one event and posts them as a single JSON message. Subclasses
 * supply self() for fluent chaining and fillParams() for default fields. sendNow calls fillParams,
 * URL-encodes every value into one JSON object wrapped in an array under the form field msg, and
 * attaches a shared logging listener. It then clears the map so the next event starts empty.
 */
package pingback3;

import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http3.ResponseListener;
import logging4.Logger2;

public abstract class PingbackBase<T extends PingbackBase> {

    private String url;

    protected abstract T self();

    protected abstract T fillParams();

    //每个pingback拥有的参数，需要在send前完全添加正确
    protected Map<String, String> params;

    public PingbackBase(String url) {
        // LinkedHashMap keeps insertion order, so caller parameters come before the filled
        // defaults in the JSON.
        this(url, new LinkedHashMap<String, String>());
    }

    protected PingbackBase(String url, Map<String, String> map) {
        this.url = url;
        this.params = map;
    }

    //处理如果value值为空的情况, 已有的key不会被覆盖
    public T addParam(String key, String value) {
        // First write wins; a null or empty value is stored as "" so the key still appears in the
        // message.
        if (!params.containsKey(key)) {
            if (TextUtils.isEmpty(value)) {
                params.put(key, "");
            } else {
                params.put(key, value);
            }
        }

        return self();
    }

    public void send() {
        sendNow();
    }

    //填充默认参数后, 将收集到的参数发送
    public void sendNow() {
        fillParams();
        //创建http请求对象
        HttpRequest.RequestBuilder<String> builder = new HttpRequest.RequestBuilder<String>().setUrl(url)
            .setRetryCount(0).setMethod(HttpRequest.Method.POST).setGenericClass(String.class);

        try {
            //按照格式要求, 将数据组成JsonArray, 因为传递进来时是一个由key-value组成的Map;
            JSONArray jArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            for (Map.Entry<String, String> el : params.entrySet()) {
                // URLEncoder.encode(String) uses the platform default charset and turns spaces
                // into +, e.g. "a b" becomes "a+b".
                jsonObject1.put(el.getKey(), URLEncoder.encode(el.getValue()));
            }
            jArray.put(jsonObject1);

            final String key = "msg";
            builder.addParam(key, jArray.toString());

        } catch (Exception e) {
            // On a JSON error the request is still built, only without the msg field.
            Logger2.logException(e);
            Logger2.info("PayBasePingBack", "post to json error");
        }

        //发送message
        builder.build().setCallback(defaultCallback);
        //发送完成后, 要清空参数, 避免下次再发出
        params.clear();
    }

    private static ResponseListener<String> defaultCallback = new ResponseListener<String>() {

        @Override
        public void onResponse(String ignore) {
            Logger2.info("PayBasePingBack", "send pingback success");
        }

        @Override
        public void onError(Exception e) {
            Logger2.info("PayBasePingBack", "onErrorResponse: " + e);
        }
    };
}
