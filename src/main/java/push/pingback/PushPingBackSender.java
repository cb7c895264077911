/*
 * Reports push-message events to a pingback HTTP endpoint. Callers use the lazy singleton.
 * uploadAsType1/uploadAsType5 set the type, and uploadPushPingBack checks the entity before
 * sendPingBack builds a GET URL from the entity, device info and stored ids. The request is sent
 * asynchronously, and its outcome is only logged. parseMessageId separately pulls the message id
 * out of a push payload.
 */
package push.pingback;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushsdk.pingback.PingBackEntity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.push2.PushPrefs;
import app.push2.SystemInfo;
import push.log.PushLogger;

public class PushPingBackSender {

    /**
     * Every pingback URL is built with the plain http scheme against this host.
     */
    private static String host = "msg.push.example";

    public static PushPingBackSender instance;

    private PushPingBackSender() {

    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance.
     */
    public synchronized static PushPingBackSender getInstance() {

        if (instance == null) {
            instance = new PushPingBackSender();
        }
        return instance;
    }


    /**
     * Returns null for empty content, malformed JSON or a missing "message" object, and "" when
     * the object has no id. Example: {"message":{"id":"42"}} gives "42".
     */
    public static String parseMessageId(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            JSONObject payload = new JSONObject(content);
            JSONObject msgObj = payload.optJSONObject("message");
            if (msgObj != null) {
                return msgObj.optString("id", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops a null entity or one with an empty message id before anything is sent.
     */
    public void uploadPushPingBack(Context context, PingBackEntity entity) {

        if (entity == null) {
            PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: pingback entity is null");
            return;
        }

        if (TextUtils.isEmpty(entity.getMessageId())) {
            PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is null");
            return;
        }

        sendPingBack(context, entity);

    }

    /**
     * Performs no message-id check, so callers that skip uploadPushPingBack can send an empty
     * m_id. If preferences are absent, a_id falls back to 0 and u to "".
     */
    public void sendPingBack(Context context, PingBackEntity entity) {

        if (entity == null) {
            return;
        }

        PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is ",
                entity.getMessageId(), "; sdk is ", entity.getSdk(), "; type is ", entity.getPingbackType());

        HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).addPathSegments("v5/mbd/push")
                .addQueryParameter("p_type", entity.getPingbackType()).addQueryParameter("m_id", entity.getMessageId())
                .addQueryParameter("os", SystemInfo.getOsVersion()).addQueryParameter("ua_model", SystemInfo.getDeviceModel())
                .addQueryParameter("p_channel", entity.getSdk()).addQueryParameter("a_id", String.valueOf(PushPrefs.getPrefInt(context, "key_app_id", 0)))
                .addQueryParameter("p_time", String.valueOf(System.currentTimeMillis()))
                .addQueryParameter("u", String.valueOf(PushPrefs.getPrefString(context, "key_device_id", "")))
                .addQueryParameter("p1", "gphone")
                .build();

        Request request = new Request.Builder().url(url).build();
        // A new client is built for every pingback.
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once and the callbacks run later, so the caller never learns the
        // result.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.debug("PhoneMessagePingBack", "push pingback onFailure:  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                PushLogger.debug("PhoneMessagePingBack", "push pingback send  Success");
                response.body().close();
            }

        });

    }

    /**
     * Changes the caller's entity, which keeps type "5" after the call.
     */
    public void uploadAsType5(Context context, PingBackEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setPingbackType("5");
        uploadPushPingBack(context, entity);
    }

    /**
     * Same as uploadAsType5, but leaves the entity set to type "1".
     */
    public void uploadAsType1(Context context, PingBackEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setPingbackType("1");
        uploadPushPingBack(context, entity);
    }

}
