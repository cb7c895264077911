/*
 * Uploads a local image file as the user's avatar and then asks the account service to adopt the
 * returned picture address, reporting the outcome to a Handler. send starts the upload through
 * AvatarUploader; a successful reply goes through parsePic, and its picurl is passed to
 * modify_icon. Every result ends as a message on myHandler: UPLOADPIC_SUCCESS with the icon
 * address as obj, or UPLOADPIC_FAIL. setHandler must be called before send, because the failure
 * callbacks post to the handler without checking it. The class starts no thread of its own.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Handler;
import android.os.Message;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import passport.util.PassportLog;
import app.passport.editinfo.AvatarUploader;
import app.passport2.PassportUtil;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadThread {
    private final String TAG = getClass().getSimpleName();
    public static final int UPLOADPIC_SUCCESS = 1;
    public static final int UPLOADPIC_FAIL = 2;
    /**
     * Receiver of the result messages. It is null until setHandler runs; only the success path of
     * send checks it for null.
     */
    Handler myHandler = null;

    public void send(String path, String qyid) {
        // The upload is authenticated with the cookie value from PassportUtil.getCookieQencry().
        AvatarUploader.uploadAvatar(path, PassportUtil.getCookieQencry(), new ICallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // The reply is turned back into text so that parsePic can parse it again and
                    // pick out the picture address.
                    String icon = parsePic(jsonObject.toString());
                    if (myHandler != null) {
                        // A null or empty address means the reply lacked the expected code or a
                        // picurl, so the upload counts as failed.
                        if (icon != null && !PsdkUtils.isEmpty(icon)) {
                            modify_icon(icon);
                        } else {
                            myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
                        }
                    }
                } else {
                    // A missing reply body is handled exactly like a failed request.
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object error) {
                myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
            }
        });
    }

    /**
     * Second step of the upload: tells the account service to use the uploaded picture's address
     * as its icon.
     */
    final void modify_icon(String mIcon) {
        final String icon = mIcon;
        PassportExtraApi.modify_icon(icon, new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The icon address travels as msg.obj; the handler in
                // EditInfoUtils.uploadImageFromUrl accepts success only when obj is a String.
                myHandler.obtainMessage(UPLOADPIC_SUCCESS, icon).sendToTarget();
            }

            @Override
            public void onFailed(Object error) {
                // Error strings with this prefix are forwarded as msg.obj so the receiver gets the
                // text. Any other error sends UPLOADPIC_FAIL with a null obj.
                if(error instanceof String && ((String)error).startsWith("P00181")){
                    final Message msg = Message.obtain();
                    msg.what = UPLOADPIC_FAIL;
                    msg.obj = error;
                    myHandler.sendMessage(msg);
                } else {
                    myHandler.sendEmptyMessage(UPLOADPIC_FAIL);
                }
            }
        });
    }

    /**
     * Returns picurl only when the top-level code equals "A00000" and data is an object with a
     * picurl. For example, {"code":"A00000","data":{"picurl":"u"}} gives "u". Any other code, a
     * missing key or a malformed string gives null; a parse error is also logged.
     */
    public String parsePic(String data) {
        String icon_url = null;
        if (data != null && !PsdkUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("code") && "A00000".equals(json.optString("code"))) {
                    if (json.has("data")) {
                        JSONObject json_data = json.optJSONObject("data");
                        if (json_data != null) {
                            if (json_data.has("picurl")) {
                                icon_url = json_data.optString("picurl");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                PassportLog.d(TAG, "parsePic:%s", e.getMessage());
            }
        }
        return icon_url;

    }

    public void setHandler(Handler handler) {
        myHandler = handler;
    }
}
