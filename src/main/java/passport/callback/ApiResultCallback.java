/*
 * Turns a JSON API reply into a result-less Callback2. Code A00000 becomes onSuccess(null), P00181
 * fails with "P00181#" plus the message, and any other code fails with the bare message. For
 * P00141 it also records when a restricted profile field may next be changed. A null wrapped
 * callback is allowed, and the rate-limit bookkeeping still runs without it.
 */
package passport.callback;

import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import http3.Callback2;

import org.json.JSONObject;

import passport.util.PBUtils;
import passport.util.PassportPrefs;

public class ApiResultCallback implements Callback2<JSONObject> {
    private final Callback2<Void> callback;

    public ApiResultCallback(Callback2<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        String code = json.optString("code");
        String msg = json.optString("msg");
        if ("A00000".equals(code)) {  // 成功返回
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if ("P00181".equals(code)) {
            if (callback != null) {
                callback.onFailed("P00181#" + msg);
            }
        } else {
            if (callback != null) {
                callback.onFailed(msg);
            }
            if ("P00141".equals(code)) { // 修改个人信息限流处理
                JSONObject dataJson = JsonUtils.readObj(json, "data");
                long nextTime = PBUtils.parseLongOrZero(JsonUtils.readString(dataJson, "nextTime"));
                String restrictField = JsonUtils.readString(dataJson, "restrictField");
                PassportLog.debug("PCallback", "passport limit time : " + restrictField + " , " + nextTime);
                // A nextTime of 0 or below stores nothing. Each restricted field has its own slot:
                // NICKNAME 0, ICON 1, SELF_INTRO 2. An unknown restrictField is ignored.
                if ("ICON".equals(restrictField) && nextTime > 0) {
                    PassportPrefs.setNextUpdateTime(1, nextTime);
                } else if ("NICKNAME".equals(restrictField) && nextTime > 0) {
                    PassportPrefs.setNextUpdateTime(0, nextTime);
                } else if ("SELF_INTRO".equals(restrictField) && nextTime > 0) {
                    PassportPrefs.setNextUpdateTime(2, nextTime);
                }
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
