/*
 * Turns a third-party profile lookup into either a change to the signed-in account or a JSON
 * reply. onSuccess reads icon and nickname from the result. deliverProfile then either asks the
 * host module to update the user or replies with a JSON object holding both fields as a string.
 */
package passport2;

import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport2.PassportBridge;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import http3.Callback2;
import logging.DebugLog;
import passport.util.PBUtils;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

class ThirdPartyInfoCallback implements Callback2<JSONObject> {
    final PassportExtraModule2 host;
    final int type;
    final Callback callback;
    final boolean modifyUser;

    ThirdPartyInfoCallback(PassportExtraModule2 host, Callback callback, int type, boolean modifyUser) {
        this.host = host;
        this.callback = callback;
        this.type = type;
        this.modifyUser = modifyUser;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null) {
            PassportExtraModule2.notifyFailure(callback, "");
            return;
        }
        String icon = JsonUtils.readString(result, "icon");
        String nickname = JsonUtils.readString(result, "nickname");
        // Only type 29 with a non-empty icon first uploads the icon from its URL, and
        // IconFetchCallback returns to deliverProfile afterwards. Other types, or an empty icon,
        // are delivered straight away.
        if (type == 29 && !PBUtils.isNullOrEmpty(icon)) {
            EditInfoUtils.uploadImageFromUrl(PassportBridge.getContext(), icon, new IconFetchCallback(this, nickname));
        } else {
            deliverProfile(icon, nickname, callback, modifyUser);
        }
    }

    @Override
    public void onFailed(Object obj) {
        PassportExtraModule2.notifyFailure(callback, obj);
    }

    final void deliverProfile(String icon, String nickname, Callback<String> callback, boolean modifyUser) {
        DebugLog.log("passport_extraModule", "icon is + " + icon + " , nickname is " + nickname);
        // With modifyUser set no JSON is returned here. The host's modifyUserInfo decides what to
        // change and reports through the same callback.
        if (modifyUser) {
            host.modifyUserInfo(icon, nickname, callback);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "icon", icon);
        JsonUtils.put(jsonObject, "nickname", nickname);
        PassportExtraModule2.notifySuccess(callback, String.valueOf(jsonObject));
    }
}
