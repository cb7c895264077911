package com.velreren.video.child.helper;

import com.velreren.video.child.httpmanager.IRequestCallBack;

import org.json.JSONObject;

/**
 * Answer of the switch request of {@link SwitchHelper#getSwitchInfo}: the reply's "data" object
 * is applied to the app's switches. A failed request clears the requested flag, so the next call
 * asks again.
 */
class AddRCCallback implements IRequestCallBack<JSONObject> {

    @Override
    public void onSuccess(int key, JSONObject result) {
        SwitchHelper.parseSwitchExtData(result == null ? null : result.optJSONObject("data"));
    }

    @Override
    public void onFail(int key, Object error) {
        SwitchHelper.switchRequested = false;
    }
}
