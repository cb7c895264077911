/*
 * Handles the auth-types response for SecondVerifyPage. It hides the loading view, copies the
 * trace id, phone and encrypted uid into the page, and asks the page to show the listed verify
 * methods. An empty list or unparsable JSON goes to onFailed, which either ends the flow with a
 * no-phone dialog or falls back to upstream SMS verification.
 */
package account.login.ui;

import android.view.View;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

import account.dialog.ConfirmDialog;

import http3.Callback2;

import passport.util.PBUtils;

class AuthTypesCallback implements Callback2<String> {
    final SecondVerifyPage page;
    AuthTypesCallback(SecondVerifyPage page) { this.page = page; }

    @Override
    public void onSuccess(String data) {
        page.loadingView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsonArray = JsonUtils.readArray(json, "authTypes");
            page.traceId = JsonUtils.readStringOrDefault(json, "trace_id", "");
            String mp = JsonUtils.readString(json, "phone");
            // Phone and uid replace the page's values only when non-empty, so values passed in by
            // the caller survive a response that lacks them.
            if (!PBUtils.isNullOrEmpty(mp)) page.phoneNumber = mp;
            String uid = JsonUtils.readString(json, "uid_enc");
            if (!PBUtils.isNullOrEmpty(uid)) page.uidEnc = uid;
            JSONArray thirdAccount = JsonUtils.readArray(json, "third_account");
            if (jsonArray != null && jsonArray.length() >= 1) {
                page.showVerifyItems(jsonArray, thirdAccount);
            } else {
                onFailed("noverify");
            }
        } catch (JSONException e) { onFailed(""); }
    }

    @Override
    public void onFailed(Object data) {
        page.loadingView.setVisibility(View.GONE);
        // The no-phone dialog shows for an empty method list or when no phone is known at all; a
        // playing source then reports noverify to the second-verify callback and finishes, others
        // send a back key. Otherwise, including a parse error with a known phone, the page falls
        // back to upstream SMS with a generic title.
        if ("noverify".equals(data)
                || PBUtils.isNullOrEmpty(page.phoneNumber)) {
            page.sendPingback("22", "fail_reviewLogin", "", "");
            if (page.isPlayingSource()) {
                ConfirmDialog.createSimpleDialog(page.activity, "当前账号未绑定手机号，暂时无法进行验证，请先绑定手机号。", page.getString(R.string.psdk_multieditinfo_exit_y), dialog -> {
                    //结束拉起端操作
                    Callback<String> callback = LoginManager.getInstance().getSecondVerifyCallback();
                    if (callback != null) {
                        callback.onFail("noverify");
                        LoginManager.getInstance().setSecondVerifyCallback(null);
                    }
                    page.activity.finish();
                });
            } else {
                ConfirmDialog.createSimpleDialog(page.activity, "当前账号未绑定手机号，暂时无法进行验证，请先绑定手机号。", page.getString(R.string.psdk_multieditinfo_exit_y), dialog -> page.activity.sendBackKey());
            }
        } else {
            page.showSmsVerify();
            page.smsItemText.setVisibility(View.GONE);
            page.secondTitle.setText("验证方法");
        }
    }
}
