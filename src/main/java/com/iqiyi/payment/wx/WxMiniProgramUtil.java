/*
 * Starts a WeChat mini program login page that carries the order. Order fields, platform, client
 * version and device id are gathered into a JSON object, and its string form is appended to the
 * page path as the params query value. The request is then sent through a newly created API
 * object.
 */
package com.iqiyi.payment.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.iqiyi.payment.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import paylog.DebugSwitch;
import logging.Logger2;

public class WxMiniProgramUtil {
    public static void launchMiniProgram(Context context, OrderInfo orderInfo) {
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(context, com.iqiyi.basepay.api.utils.PayBaseInfoUtils.getWeiXinAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        JSONObject jSONObject = new JSONObject();
        String params = "";
        try {
            jSONObject.put("amount", orderInfo.amount);
            jSONObject.put("pid", orderInfo.pid);
            jSONObject.put("payAutoRenew", orderInfo.payAutoRenew);
            jSONObject.put("platform", VipInfoUtils.getBossPlatform());
            jSONObject.put("clientVersion", PayBaseInfoUtils.getClientVersion2());
            jSONObject.put("goods", orderInfo.goods);
            jSONObject.put("aid", orderInfo.albumId);
            jSONObject.put("fc", orderInfo.fcCode);
            jSONObject.put("fv", orderInfo.fvCode);
            jSONObject.put("device_id", PayBaseInfoUtils.getQiyiId3());
            jSONObject.put("needBiz", "1");
            // Set only after every put succeeds; a JSONException leaves params empty, so the path
            // ends in "params=" and the request is still sent.
            params = jSONObject.toString();
            Logger2.log("WXMiniProgramUtil", params);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        req.userName = "gh_placeholder";
        // The JSON text is appended without URL encoding, so its braces and quotes go into the
        // path as they are.
        req.path = "artifacts/pages/login/index?params=" + params;
        Logger2.log("WXMiniProgramUtil", "testSwitchOpen:" + DebugSwitch.testSwitchOpen);
        // test switch selects the mini program's preview build
        if (DebugSwitch.testSwitchOpen) {
            req.miniprogramType = 1;
        } else {
            req.miniprogramType = 0;
        }
        createWXAPI.sendReq(req);
    }
}
