/*
 * Reports push notification events to a pingback server as HTTP GET requests. The Show, Click and
 * Receive entry points stamp the entity with type "4", "5" or "1" and hand it to
 * upLoadPushMessagePingBack, which drops entities without a message id.
 * upLoadPushMessagePingBackBase then builds the query from the entity, DeviceUtils and
 * QOnePushClient's params, and enqueues it on OkHttp, leaving the reply to
 * PingBackRequestCallback. The static paras helpers pull id, title and content out of a
 * notification's JSON payload, the same three values the query sends as m_id, m_title and
 * m_content. getInstance supplies one shared instance.
 */
package com.iqiyi.pushsdk.pingback;

import android.text.TextUtils;

import com.iqiyi.pushsdk.DeviceUtils;
import com.iqiyi.pushsdk.QOnePushClient;
import com.iqiyi.pushsdk.log.DebugLog;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 推送消息回传类
 * <p>
 * 通知使用情况回传
 */
public class PhoneMessagePingBack {

    /**
     * 全局仅有一个实例
     */
    public static PhoneMessagePingBack instance = null;

    /**
     * 私有的构造方法
     */
    private PhoneMessagePingBack() {

    }

    /**
     * Host for every pingback URL; the path v5/mbd/push is added per request.
     */
    private static String host = "pingback.example";

    /**
     * 推送消息统计
     */
    public static final String LOG_TAG = "PhoneMessagePingBack";

    /**
     * 返回全局唯一的实例对象
     *
     * @return
     */
    public synchronized static PhoneMessagePingBack getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new PhoneMessagePingBack();
        }
        return instance;
    }

    /**
     * 回调推送消息
     */
    public void upLoadPushMessagePingBackShow(PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            // Mutates the caller's entity, so its type stays "4" after the call returns.
            pingBackEntity.setPingbackType("4");
            upLoadPushMessagePingBack(pingBackEntity);
        }
    }

    /**
     * 回调点击推送消息
     */
    public void upLoadPushMessagePingBackClick(PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            // Type "5" marks a click on the notification.
            pingBackEntity.setPingbackType("5");
            upLoadPushMessagePingBack(pingBackEntity);
        }
    }

    /**
     * 回调接收到推送消息
     */
    public void upLoadPushMessagePingBackReceive(PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            // Type "1" marks receipt of the message.
            pingBackEntity.setPingbackType("1");
            upLoadPushMessagePingBack(pingBackEntity);
        }
    }

    /**
     * 请求服务器进行进行上报
     *
     * @param pingBackEntity
     */
    public void upLoadPushMessagePingBack(PingBackEntity pingBackEntity) {

        if (pingBackEntity == null) {
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: pingback entity is null");
            return;
        }

        // 消息id不能为空
        if (TextUtils.isEmpty(pingBackEntity.getMessageId())) {
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: msgid is null");
            return;
        }
        // Only entities with a non-empty message id get past this point; calling
        // upLoadPushMessagePingBackBase directly skips this check.
        upLoadPushMessagePingBackBase(pingBackEntity);
    }

    /**
     * 请求服务器进行进行上报
     *
     * @param pingBackEntity
     */
    public void upLoadPushMessagePingBackBase(PingBackEntity pingBackEntity) {
        // A null entity is ignored silently here, whereas upLoadPushMessagePingBack logs it.
        if (pingBackEntity != null) {
            // OkHttp percent-encodes each query value. a_id and u fall back to "" when
            // QOnePushClient has no params, String.valueOf turns a null device id into the text
            // "null", and p_time is the send time in milliseconds.
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: msgid is ", pingBackEntity.getMessageId(), "; sdk is ", pingBackEntity.getSdk(), "; type is ", pingBackEntity.getPingbackType());
            // 传送给服务器的参数
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme("http")
                    .host(host)
                    .addPathSegments("v5/mbd/push")
                    .addQueryParameter("p_type", pingBackEntity.getPingbackType())
                    .addQueryParameter("m_id", pingBackEntity.getMessageId())
                    .addQueryParameter("os", DeviceUtils.getOSVersion())
                    .addQueryParameter("ua_model", DeviceUtils.getUA())
                    .addQueryParameter("p_channel", pingBackEntity.getSdk())
                    .addQueryParameter("a_id", String.valueOf(QOnePushClient.getPushParams() != null ? QOnePushClient.getPushParams().getApp_id() : ""))
                    .addQueryParameter("m_title", pingBackEntity.getMsgTitle())
                    .addQueryParameter("m_content", pingBackEntity.getMsgContent())
                    .addQueryParameter("p_time", String.valueOf(System.currentTimeMillis()))
                    .addQueryParameter("u", String.valueOf(QOnePushClient.getPushParams() != null ? QOnePushClient.getPushParams().getDevice_id() : ""))
                    .addQueryParameter("p1", "gphone")
                    .build();
            Request.Builder builder = new Request.Builder().url(httpUrl);
            Request request = builder.build();
            OkHttpClient okHttpClient = new OkHttpClient();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; the request runs on OkHttp's dispatcher thread, and
            // PingBackRequestCallback, built with this instance, receives the response or the
            // failure.
            call.enqueue(new PingBackRequestCallback(this));
        }
    }

    /**
     * 单独方法，解析通知中的m_id字段
     *
     * @param message
     * @return
     */
    public static String parasPushMsgId(String message) {
        // Returns null for empty input, for invalid JSON (the exception is printed and swallowed)
        // or for a missing "message" object. It returns "" when "message" lacks "id";
        // {"message":{"id":42}} gives "42" because optString converts numbers to text.
        String pushMsgId = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonmsg = new JSONObject(message);
                JSONObject jsonMessage = jsonmsg.optJSONObject("message");
                if (jsonMessage != null) {
                    pushMsgId = jsonMessage.optString("id", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pushMsgId;

    }

    /**
     * 单独方法，解析通知中的m_title字段
     *
     * @param message
     * @return
     */
    public static String parasPushMsgTitle(String message) {
        // Follows the same null and "" rules as parasPushMsgId, reading "title".
        String pushMsgTitle = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonmsg = new JSONObject(message);
                JSONObject jsonMessage = jsonmsg.optJSONObject("message");
                if (jsonMessage != null) {
                    pushMsgTitle = jsonMessage.optString("title", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pushMsgTitle;
    }

    /**
     * 单独方法，解析通知中的m_content字段
     *
     * @param message
     * @return
     */
    public static String parasPushMsgContent(String message) {
        // Follows the same rules, reading "content"; each helper parses the JSON again, so
        // extracting all three values parses it three times.
        String pushMsgContent = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonmsg = new JSONObject(message);
                JSONObject jsonMessage = jsonmsg.optJSONObject("message");
                if (jsonMessage != null) {
                    pushMsgContent = jsonMessage.optString("content", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pushMsgContent;
    }
}
