/*
 * Handles the result of a WeChat subscribe-message prompt on top of the inherited response
 * handling. onResp first lets the parent class process every response. When the user confirmed a
 * subscription, it calls the server's send_message endpoint with the returned openId, template id
 * and scene. A reply whose code is "A00000" and whose message.errmsg is "ok" is posted on the
 * event bus, and failures are only logged.
 */
package com.velreren.video.child.wxapi;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.EventBusUtils;

import lanmetra.RequestParams;

import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import logging.Logger2;

public class WXEntryActivity extends com.velreren.video.wxapi.WXEntryActivity {

    public static final String TAG = "WXEntryActivity";

    private void requestWeChat(String openId, String templateID, String scene) {
        RequestParams requestParams = new RequestParams();
        requestParams.setResponseClass(JSONObject.class);
        // The default query parameters are appended right after the path, so openid, template_id
        // and scene follow them with '&' and are added as given.
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("activity/weChat/Message/send_message");
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&openid=").append(openId)
                .append("&template_id=").append(templateID)
                .append("&scene=").append(scene);
        requestParams.setUrl(sb.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject httpResponse) {
                if (httpResponse != null && TextHelper.contentEquals("A00000", httpResponse.optString("code"))
                                && TextHelper.contentEquals("ok", httpResponse.optJSONObject("message").optString("errmsg"))){
                    // 订阅成功
                    EventBusUtils.post(new ParamBuilder<JSONObject>().setLimit(4202).setValue(httpResponse));
                }
            }

            @Override
            public void onFail(int errorCode, Object errorResponse) {
                Logger2.log(TAG, "onFail = " + errorResponse);
            }
        });
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        if (baseResp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
            Logger2.log(TAG, "action = " + resp.action);
            // Only the "confirm" action triggers the server call, and any other action is just
            // logged. The scene is turned into text, with "1" as the default.
            if (TextHelper.contentEquals("confirm", resp.action)) {
                requestWeChat(resp.openId, resp.templateID, TextHelper.toStringOrDefault(resp.scene, "1"));
            }
        }
    }
}
