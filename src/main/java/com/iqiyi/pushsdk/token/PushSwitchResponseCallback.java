package com.iqiyi.pushsdk.token;

import android.content.Context;

import com.iqiyi.pushsdk.PushPrefHelper;
import com.iqiyi.pushsdk.PushTaskManager;
import com.iqiyi.pushsdk.log.DebugLog;
import com.iqiyi.pushsdk.callback.PushSwitchCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of a push switch change: code "A00000" stores the new msg_sw setting and reports success;
 * anything else, or no answer, reports failure.
 */
class PushSwitchResponseCallback implements Callback {

    private final PushSwitchCallback callback;
    private final Context context;
    private final int msgSwitch;

    PushSwitchResponseCallback(PushSwitchCallback callback, Context context, int msgSwitch) {
        this.callback = callback;
        this.context = context;
        this.msgSwitch = msgSwitch;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.e(PushMsgRegisterDeviceToken.TAG, "push switch request failed: ", e);
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String resJson = response.body() != null ? response.body().string() : "";
        DebugLog.d(PushMsgRegisterDeviceToken.TAG, "push switch response = ", resJson);
        String code = null;
        try {
            code = new JSONObject(resJson).optString("code");
        } catch (Exception ignored) {
        }
        if ("A00000".equals(code)) {
            PushPrefHelper.putInt(context, PushTaskManager.KEY_SETTING_PUSH_SWITCH, msgSwitch);
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onFailed();
        }
    }
}
