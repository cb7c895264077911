package org.velreren.basecore.utils;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import logging.DebugLog;

/**
 * Answer to the upload of the system notification switch ({@link SystemSwitchUtils#uploadSystemPushSwitch}).
 * The new switch state is saved locally before the upload; when the upload fails, the saved state
 * is cleared so that the next check sees a change and uploads again.
 */
class PushSwitchCallback2 implements IHttpCallback<JSONObject> {

    private final Context context;

    PushSwitchCallback2(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        DebugLog.d(SystemSwitchUtils.TAG, "upload sys push switch done: " + response);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        DebugLog.d(SystemSwitchUtils.TAG, "upload sys push switch failed: " + exception);
        if (context != null) {
            SharedPreferencesFactory.set(context, "PHONE_SYS_PUSH_SWITCH", -1);
        }
    }
}
