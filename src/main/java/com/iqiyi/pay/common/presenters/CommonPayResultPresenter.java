/*
 * Loads ad-space data for the pay-result screen. getAdSpaceData checks the network and gathers
 * uid, partner, version, platform, client version, cashier type and the view's order code into a
 * map. It signs the map with an MD5 helper, then sends the same values plus the signature through
 * CommonPayRequestBuilder with an AdSpaceCallback bound to this presenter.
 */
package com.iqiyi.pay.common.presenters;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayMd5Util;
import com.iqiyi.basepay.util.PayPlatformUtil;
import com.iqiyi.pay.common.constants.CommonPayJumpUri;
import com.iqiyi.pay.common.constracts.ICommonPayResultContract;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.iqiyi.pay.common.request.CommonPayRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.video.pay.R;

/**
 * presenter about common pay result
 */

public class CommonPayResultPresenter implements ICommonPayResultContract.IPresenter {

    private Activity activity;
    private Uri uri;
    ICommonPayResultContract.IView view;

    public CommonPayResultPresenter(Activity activity, ICommonPayResultContract.IView view, Uri uri) {
        this.activity = activity;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void getAdSpaceData() {
        // With no network it only shows a toast and returns, so no request is sent and the view
        // receives nothing.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> treeMap = new HashMap<>();
        String uid = UserInfoTools.getUID();
        treeMap.put("uid", uid);
        // These empty defaults survive only when uri is null. Android's getQueryParameter returns
        // null for a missing key, so partner and cashierType can be null in both the map and the
        // request.
        String partner = "";
        String platform = "";
        String cashierType = "";
        if (uri != null) {
            partner = uri.getQueryParameter(CommonPayJumpUri.URI_PARTNER);
            platform = uri.getQueryParameter(CommonPayJumpUri.URI_PLATFORM);
            cashierType = uri.getQueryParameter(CommonPayJumpUri.URI_CASHIER_TYPE);
            // The platform falls back to PayPlatformUtil only when a URI exists but lacks a
            // platform value; with no URI it stays empty.
            if (BaseCoreUtil.isEmpty(platform)) {
                platform = PayPlatformUtil.getPayPlatform("");
            }
        }
        treeMap.put("partner", partner);
        String version = "1.0";
        treeMap.put("version", version);
        treeMap.put("platform", platform);
        String client_version = PayBaseInfoUtils.getClientVersion();
        treeMap.put("client_version", client_version);
        treeMap.put("cashier_type", cashierType);
        String orderCode = view.getOrderCode();
        treeMap.put("order_code", orderCode);
        // The signature covers exactly the seven map entries, so the map and the getAdSpaceReq
        // arguments must be kept in step.
        String sign = PayMd5Util.md5Signature(treeMap, "YOUR_AD_SPACE_SIGN_KEY");
        HttpRequest<PayResultAdSpaceModel> httpRequest = CommonPayRequestBuilder.getAdSpaceReq(uid, partner, version, platform,
                client_version, cashierType, orderCode, sign);
        httpRequest.sendRequest(new AdSpaceCallback(this));
    }
}
