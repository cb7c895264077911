/*
 * Acts as the shared WeChat SDK entry activity. onCreate configures the WeChat client with the app
 * id and debug flag, then requests arrive in onReq and responses in onResp. onResp dispatches by
 * command type to login, share, mini-program and subscribe-message handlers. These forward the
 * result as a local broadcast, a router start or a call on the passport config API. Every branch
 * of onResp and onReq ends by finishing the activity, so it only relays one result.
 */
package com.velreren.video.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.qywechat.AbsWXEntryActivity;
import com.iqiyi.qywechat.QyWechatConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.net.URLDecoder;

import broadcast.LocalBroadcast;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.passport2.PassportBridge;

import appcontext.AppContextHolder;
import passport.util.DeviceUtils2;

public abstract class WXEntryActivityAbstract extends AbsWXEntryActivity {
    private static final String TAG = "WXEntryActivityAbstract: ";

    /**
     * 接收微信回调，分发到对应模块处理
     *
     * @param baseResp 微信返回
     */
    @Override
    public void onResp(BaseResp baseResp) {
        PBUIHelper.hideSoftkeyboard(this);

        // A null response is logged and the activity closes without notifying any module.
        if (baseResp == null) {
            PassportLog.log(TAG, "resp baseReq == null");
            finish();
            return;
        }
        PassportLog.log(TAG, "onResp type is : " + baseResp.getType());
        // Each handler below finishes the activity itself, so only unknown types need finish here.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleWeixinLoginResp(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleWeixinShareResp(baseResp);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                handleLaunchWxMiniAppResp(baseResp);
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE://订阅消息的回调消息
                // A subscribe response goes to exactly one consumer, chosen in this order: the
                // subscribe-callback broadcast if that is enabled, else the React broadcast, else
                // the knowledge router with only the openId.
                if (LoginManager.getInstance().isWxSubscribeCallbackEnabled()) {
                    sendSubscribeMsgBroadcast(baseResp, "BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK");
                } else if (LoginManager.getInstance().isReactSubscribeEnabled()) {
                    sendSubscribeMsgBroadcast(baseResp, "com.velreren.video.reactext");
                } else {
                    sendMsgToKonwledge(baseResp.openId);
                }
                break;
            default:
                finish();
        }
    }

    /**
     * Starts the knowledge plugin through the router with a JSON biz description: biz_id 14 and
     * biz_sub_id 302, with the openId passed as open_id in biz_dynamic_params. If building the
     * JSON fails, nothing is started, but the activity still finishes.
     */
    private void sendMsgToKonwledge(String openId) {
        PassportLog.log(TAG, "openId is : " + openId);
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("biz_id", 14);
            jsb.put("biz_plugin", "com.iqiyi.knowledge");
            JSONObject jsbParams = new JSONObject();
            jsbParams.put("biz_sub_id", 302);
            jsbParams.put("biz_params", "");
            jsbParams.put("biz_dynamic_params", "open_id=" + openId);
            jsbParams.put("biz_statistics", "");
            jsbParams.put("biz_extend_params", "");
            JsonUtils.safePut(jsb, "biz_params", jsbParams);
            ActivityRouter.getInstance().start(this, jsb.toString());
        } catch (JSONException e) {
            PassportLog.log(TAG, e.getMessage());
        }
        finish();

    }

    /**
     * 订阅消息返回的处理
     */
    private void sendSubscribeMsgBroadcast(BaseResp resp, String action) {
        PassportLog.log(TAG, "sendSubscribeMsgToRN : " + resp.openId);
        Intent intent = new Intent();
        // A SubscribeMessage.Resp gets the given action and all its fields as extras, while any
        // other response carries only the openId and no action.
        if(resp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.setAction(action);
            intent.putExtra("openId" , subscribeMsgResp.openId);
            intent.putExtra("templateID", subscribeMsgResp.templateID);
            intent.putExtra("scene" , subscribeMsgResp.scene);
            intent.putExtra("action" , subscribeMsgResp.action);
            intent.putExtra("reserved" , subscribeMsgResp.reserved);
        } else {
            intent.putExtra("openId" , resp.openId);
        }
        LocalBroadcast.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
        finish();
    }

    /**
     * Sends the WeChat auth code to the passport module as a GET_WX_CODE local broadcast, with the
     * error code as text and the error message. A null response sends an empty code, and a
     * response of another class sends nothing; either way the activity finishes.
     */
    private void handleWeixinLoginResp(BaseResp baseResp) {
        if (baseResp == null) {
            Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            intent.putExtra("code", "");
            LocalBroadcast.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
            finish();
            return;
        }
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp wxSendAuthResp = (SendAuth.Resp) baseResp;
            Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            intent.putExtra("code", wxSendAuthResp.code);
            intent.putExtra("wx_error_code", String.valueOf(baseResp.errCode));
            intent.putExtra("wx_error_msg", baseResp.errStr);
            LocalBroadcast.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Reports the share result in one of two ways. When bundle callbacks are enabled, it sends a
     * Bundle with action "share" through handleWxResult; otherwise it passes just the error code
     * to onWxShareResult.
     */
    private void handleWeixinShareResp(BaseResp baseResp) {
        if (baseResp != null) {
            if (DeviceUtils2.isBundleCallbackEnabled(PassportBridge.getContext())) {
                Bundle props = new Bundle();
                props.putString("action", "share");
                props.putInt("errCode", baseResp.errCode);
                props.putString("errStr", baseResp.errStr);
                PassportBridge.getConfigApi().handleWxResult(props);
            } else {
                PassportBridge.getConfigApi().onWxShareResult(baseResp.errCode);
            }
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        PBUIHelper.hideSoftkeyboard(this);
        if (baseReq == null) {
            PassportLog.log(TAG, "onReq baseReq == null");
            finish();
            return;
        }
        PassportLog.log(TAG, "onReq type is : " + baseReq.getType());
        // Any request other than show-message-from-WeChat opens the welcome page, and a
        // show-message request of the expected class is passed on to showWxMessage.
        if (baseReq.getType() != ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            QYIntent intent = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, intent);
        } else if (baseReq instanceof ShowMessageFromWX.Req) {
            goToShowMsg((ShowMessageFromWX.Req) baseReq);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The WeChat config gets its app id before the base class's onCreate runs.
        QyWechatConfig.getInstance().init(
                getApplicationContext(),
                PassportBridge.getConfigApi().getLoginConfig().getWechatAppId(),
                AppContextHolder.isDebug());
        super.onCreate(bundle);
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // Only the message's messageExt string is handed to the config API, together with this
        // activity.
        PassportBridge.getConfigApi().showWxMessage(this, wxMsg.messageExt);
    }

    private void handleLaunchWxMiniAppResp(BaseResp baseResp) {
        // A response that is not a mini-program result is logged and dropped.
        if (!(baseResp instanceof WXLaunchMiniProgram.Resp)) {
            finish();
            PassportLog.log(TAG, "resp is not instance of WXLaunchMiniProgram.Resp");
            return;
        }
        WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
        String openId = resp.openId;
        String errStr = resp.errStr;
        String extMsg = resp.extMsg;
        PassportLog.log(TAG, "openId:" + openId + " errStr:" + errStr + " extMsg:" + extMsg);
        Bundle bundle = new Bundle();
        bundle.putString("extMsg", resp.extMsg);
        bundle.putString("errCode", String.valueOf(resp.errCode));
        bundle.putString("errStr", resp.errStr);
        bundle.putString("transaction", resp.transaction);
        bundle.putString("openId", resp.openId);
        // If the config API reports that it handled the bundle, the pay parsing below is skipped.
        if (PassportBridge.getConfigApi().handleWxResult(bundle)) {
            PassportLog.log(TAG, "handleLaunchWxMiniAppResp return true");
            finish();
            return;
        }
        // An empty extMsg broadcasts nothing. Otherwise a plain payload is read as JSON, and a
        // payload with the link prefix is read as a biz link.
        if (!TextUtils.isEmpty(extMsg)) {
            if (!extMsg.startsWith("iqiyi:")) {
                getMiniProgramJsonPayResponse(extMsg);
            } else {
                getMiniProgramBizPayResponse(extMsg);
            }
        }
        finish();
    }

    /**
     * 微信小程序支付回调（JSON 格式）
     *
     * @param extMsg 数据格式：{"status":"0","token":"xxx","orderNumber":"xxx"}
     */
    private void getMiniProgramJsonPayResponse(String extMsg) {
        Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
        try {
            // Only the JSONObject constructor can throw here, since optString returns "" for
            // missing keys. So malformed JSON still sends the broadcast, just without any extras.
            JSONObject jextMsg = new JSONObject(extMsg);
            String token = jextMsg.optString("token");
            String status = jextMsg.optString("status");
            String orderNumber = jextMsg.optString("orderNumber");
            intent.putExtra("token", token);
            intent.putExtra("status", status);
            intent.putExtra("orderNumber", orderNumber);
        } catch (JSONException e) {
            PassportLog.log(TAG,"not json data");
        }
        LocalBroadcast.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
    }

    /**
     * 微信小程序支付回调（iqiyi: 链接格式）
     *
     * @param extMsg 以 iqiyi: 开头的链接，pluginParams 参数为两次编码的 JSON
     */
    private void getMiniProgramBizPayResponse(String extMsg) {
        // A link without pluginParams gives null, which the decode does not accept, so such a
        // link is dropped here.
        extMsg = Uri.parse(extMsg).getQueryParameter("pluginParams");
        if (extMsg == null) {
            PassportLog.log(TAG, "pluginParams is missing");
            return;
        }
        // The value is decoded twice because pluginParams holds JSON that was encoded twice; for
        // example, a "{" encoded as %7B and again as %257B becomes %7B and then {.
        extMsg = URLDecoder.decode(URLDecoder.decode(extMsg));
        try {
            JSONObject jextMsg = new JSONObject(extMsg);
            String bizId = jextMsg.optString("biz_id");
            String bizPlugin = jextMsg.optString("biz_plugin");
            JSONObject jsonBizParams = jextMsg.optJSONObject("biz_params");
            if (jsonBizParams != null) {
                String bizSubId = jsonBizParams.optString("biz_sub_id");
                String bizParams = jsonBizParams.optString("biz_params");
                // Only the exact biz_id, plugin and sub id values checked here, with non-empty
                // biz_params, are handled; any other payload sends no broadcast. optString gives
                // "" for a missing key, so absent fields fail these checks.
                if ("101".equals(bizId) && "qiyipay".equals(bizPlugin) && "13".equals(bizSubId) && !TextUtils.isEmpty(bizParams)) {
                    // biz_params is a query string, so it is placed behind a fixed URI to read it.
                    // For example, "token=a&status=0&orderNumber=9" yields token "a", status "0"
                    // and orderNumber "9", and a missing key gives a null extra.
                    Uri uri = Uri.parse("iqiyi://pay/wxmini/?" + bizParams);
                    String token = uri.getQueryParameter("token");
                    String status = uri.getQueryParameter("status");
                    String orderNumber = uri.getQueryParameter("orderNumber");
                    Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
                    intent.putExtra("token", token);
                    intent.putExtra("status", status);
                    intent.putExtra("orderNumber", orderNumber);
                    LocalBroadcast.getInstance(PassportBridge.getContext()).sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            // A bad JSON payload sends no broadcast, unlike the plain JSON path, which always
            // broadcasts.
            PassportLog.log(TAG, "biz_param is incorrect");
        }
    }
}
