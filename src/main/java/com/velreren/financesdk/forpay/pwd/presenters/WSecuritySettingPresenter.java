/*
 * Loads the user's security info (phone, ID number, whether a payment password is set) and gives
 * it to the settings screen in masked form. getData sends a signed, encrypted request. The reply
 * is kept in settingModel, which getTel, getId and isPwdSet read. The showBtn flag is shared:
 * getData clears it and each getter sets it when its field is missing, so isShowBtn is meaningful
 * only after the getters have run.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import logging.DbLog;
import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;
import com.velreren.financesdk.forpay.pwd.contracts.ISecuritySettingContract;
import com.velreren.financesdk.forpay.pwd.models.WSecuritySettingModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WDesensitizeUtils;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.financesdk.forpay.util.WUtitls;

import java.util.HashMap;
import java.util.Map;

public class WSecuritySettingPresenter implements View.OnClickListener, ISecuritySettingContract.IPresenter {

    private Activity activity;
    /**
     * True once any getter finds a missing phone, a missing ID or an unset password; cleared by
     * getData and by onNextClick.
     */
    private boolean showBtn;

    /**
     * Null until a response is stored; every reader treats null the same as missing data.
     */
    WSecuritySettingModel settingModel;
    ISecuritySettingContract.IView view;

    public WSecuritySettingPresenter(Activity activity, ISecuritySettingContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void getData() {
        // Cleared before the network check, so a fresh load does not keep the flag from an earlier
        // render.
        showBtn = false;
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            view.showReloadView();
            return;
        }
        String reqParams = buildSecurityInfoParams();
        // An empty string means a required field or the sign was empty, so no request is sent and
        // a parameter-error toast is shown instead.
        if (!TextUtils.isEmpty(reqParams)) {
            WPwdRequetBuilder.getUserSecurityInfoReq(reqParams).sendRequest(new SecuritySettingCallback(this));
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_w_req_param_error));
        }
    }

    @Override
    public String getTel() {
        String tel;
        if (settingModel == null || TextUtils.isEmpty(settingModel.phone)) {
            tel = "";
            showBtn = true;
        } else {
            // Only a non-empty phone is masked; a null model or empty phone returns "" and turns
            // showBtn on.
            tel = WDesensitizeUtils.desensitizeTelephone(settingModel.phone);
        }
        return tel;
    }

    @Override
    public boolean isPwdSet() {
        boolean isSet = true;
        // A missing model counts as no password set, the same as password_set being false.
        if (settingModel == null || !settingModel.password_set) {
            isSet = false;
            showBtn = true;
        }

        return isSet;
    }

    @Override
    public String getId() {
        String id;
        if (settingModel == null || TextUtils.isEmpty(settingModel.cardId)) {
            id = "";
            showBtn = true;
        } else {
            id = WDesensitizeUtils.desensitizeIDNumber(settingModel.cardId);
        }
        return id;
    }

    @Override
    public boolean isShowBtn() {
        return showBtn;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (id == R.id.p_w_next_tv) {
            onNextClick();
        }
    }

    private String buildSecurityInfoParams() {

        String authCookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getQiyiId();
        String version = PayBaseInfoUtils.getClientVersion();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("authcookie", authCookie);
        paramMap.put("device_id", deviceId);
        paramMap.put("version", version);
        // The sign covers only authcookie, device_id and version, so it is computed before being
        // added to the map.
        String sign = Md5Tools.md5Signature(paramMap, "1234567890");
        paramMap.put("sign", sign);

        DbLog.i("WShowUserSecurityInfoPresenter", "device_id: ", deviceId,
                "  version: ", version, "  sign: ", sign);

        // If any input or the sign is empty, the result is "", which getData treats as a parameter
        // error. Otherwise the whole map, sign included, is turned into JSON and encrypted.
        boolean paramsVerify = !(TextUtils.isEmpty(authCookie) || TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(version) || TextUtils.isEmpty(sign));
        String reqParams = paramsVerify ? CryptoToolbox.encrypt(WJsonUtils.toJson(paramMap)) : "";

        return reqParams;
    }


    /**
     * Without a loaded model, only an error toast appears. An empty phone leads to phone binding
     * first; otherwise the password pages open with code 1000 and the page tag "pageSecurity".
     */
    private void onNextClick() {
        if (settingModel != null) {
            showBtn = false;
            if (TextUtils.isEmpty(settingModel.phone)) {
                PayBaseInfoUtils.bindPhone(activity);
            } else {
                WPwdJumpUtil.toPayPwdPages(activity, 1000,
                        "pageSecurity");
            }
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
        }
    }
}
