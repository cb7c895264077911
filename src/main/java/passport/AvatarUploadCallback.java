/*
 * Handles the reply to the original-icon upload made by PassportBindHelper.updateAvatarIcon and
 * keeps that call's arguments. Only when the reply's code is "0" does it post an AvatarUploadTask
 * to the main thread, which runs the avatar update with those arguments. Other codes and
 * unparseable JSON go to PassportBindHelper.notifyFailed.
 */
package passport;

import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import http3.Callback2;

import passport.util.PBUtils;

class AvatarUploadCallback extends Callback<String> {
    /**
     * These fields are read by AvatarUploadTask when it runs.
     */
    final String avatarLocalPath;
    final String origImgUrl;
    final int location;
    final Callback2 callback;

    AvatarUploadCallback(String avatarLocalPath, String origImgUrl, int location, Callback2 callback) {
        this.avatarLocalPath = avatarLocalPath;
        this.origImgUrl = origImgUrl;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void onFail(Object object) {
        PassportBindHelper.notifyFailed(callback, object);
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = JsonUtils.getString(jsonObject, "code");
            if (!"0".equals(code)) {
                PassportBindHelper.notifyFailed(callback, null);
                return;
            }
            PBUtils.postToMain(new AvatarUploadTask(this));
        } catch (JSONException e) {
            PassportBindHelper.notifyFailed(callback, e);
        }
    }
}
