/*
 * Connects the passport SDK to this app and answers the SDK's client callbacks. The static
 * initPassport builds one of each adapter into a PassportConfig and starts Passport. It then sets
 * up PassportBridge and the older account-page hooks, and registers the HTTP API interfaces. The
 * instance initPassport repeats all of that with the global app context. listener and sdkLogin
 * hand back the objects held in final fields, so each client gives the SDK the same pair every
 * time. Weixin share results are turned into a result code and message and broadcast locally, and
 * clientAction opens in-app web views chosen by an action name.
 */
package com.velreren.video.child.passport;

import passport2.AccountUiInitializer;
import account.phone.AccountBridgeDelegate;
import account.phone.PhoneAccountHandler;
import account.ui.AccountActionsImpl;
import account.ui.LoginFlowHandler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.zalvofen.api.HttpAuthApi;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.velreren.share.model.ShareResultTransfer;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.webview.OnLineServiceActivity;
import com.velreren.video.child.utils.PingBackChild;
import com.velreren.video.child.utils.ViewUtils;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import app.passport2.PassportBridge;
import login2.LoginConfiguration;
import org.velreren.context.QyContext;

public class CartoonPassportClient implements IClient {

    /**
     * Created with the client and never replaced, so listener() returns this one object for the
     * client's whole life.
     */
    private final CartoonPassportListener passportListener = new CartoonPassportListener();
    private final CartoonPassportSdkLogin sdkLoginHandler = new CartoonPassportSdkLogin();

    /**
     * 初始化 Passport SDK
     */
    public static void initPassport(Context context) {

        CartoonPassportContext context1 = new CartoonPassportContext();

        CartoonPassportHttpProxy httpProxy = new CartoonPassportHttpProxy();

        CartoonPassportUserCache userCache = new CartoonPassportUserCache(context);

        // The SDK is given this new client, not the object whose initPassport() was called, so the
        // listener and login handler it uses belong to this instance.
        CartoonPassportClient client = new CartoonPassportClient();

        CartoonPassportBaseCore baseCore = new CartoonPassportBaseCore();

        CartoonPassportUIConfig uiConfig = new CartoonPassportUIConfig();

        PassportConfig passportConfig = new PassportConfig.Builder()
                .setGetter(context1)
                .setHttpProxy(httpProxy)
                .setCache(userCache)
                .setClient(client)
                .setBaseCore(baseCore)
                .setUIConfig(uiConfig)
                .build();

        Passport.init(context, passportConfig);
        Passport.setCallback(PassportCallbackImpl.getInstance());

        // The older account pages read the same host setup through PassportBridge. Passport.init
        // has marked the passport started, so PassportBridge's readers don't run this task again.
        PassportBridge.init(context, new LoginConfiguration.Builder()
                .setService(new CartoonLoginService())
                .setInfoProvider(new CartoonLoginInfoProvider())
                .setConfig(new CartoonLoginUiConfig())
                .build(), null, QyContext.isMainProcess(context));
        // The account pages' colours, the phone account screen's handler for its logged-in pages
        // and the account bridge's target, as the SDK's own start (StartupInitializer.initSdks,
        // which nothing here sends its start) installs them.
        AccountUiInitializer.initialize();
        // The constructor reference makes the factory build a new LoginFlowHandler each time it is
        // invoked, rather than share one.
        PhoneAccountHandler.factory = LoginFlowHandler::new;
        AccountBridgeDelegate.delegate = new AccountActionsImpl();

        // 注册各个 http api 接口
        PassportBridge.registerApi(IMdeviceApi.class);
        PassportBridge.registerApi(HttpAuthApi.class);
        PassportBridge.registerApi(IPassportExtraApi.class);
        PassportBridge.registerApi(IPassportApi.class);
    }

    @Override
    public void initPassport() {
        // Each call repeats the whole static setup with newly built adapter objects.
        initPassport(CartoonGlobalContext.getAppContext());
    }

    @Override
    public boolean isMainlandIP() {
        return true;
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public void getFingerPrint() {
        // Request code 104 is sent to the fingerprint module and nothing is returned here. The
        // answer comes back through FingerPrintCallback, which is given this client.
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(104);
        fingerPrintExBean.context = Passport.getApplicationContext();
        fingerPrintExBean.callBack = new FingerPrintCallback(this);
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    @Override
    public void pingback(String s) {

    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
        Intent intent = new Intent(activity, OnLineServiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showBillboard(Activity activity) {

    }

    @Override
    public void getSNSBindList(Context context, Handler handler) {

    }

    @Override
    public IListener listener() {
        return passportListener;
    }

    @Override
    public ISdkLogin sdkLogin() {
        return sdkLoginHandler;
    }

    /**
     * errCode 0 maps to result 1 with the success message, a pingback and "success". -2 maps to
     * result 2 and "cancel". -4 and any other value fall to result 0 and "failed". For example,
     * errCode -3 takes the default branch, so receivers get wx_share_res 0 with the failure text.
     */
    @Override
    public void handleWeixinShareResp(int errCode) {
        int result;
        int res = R.string.weixin_toast_share_success;
        switch (errCode) {
            case 0:
                result = 1;
                res = R.string.weixin_toast_share_success;
                PingBackChild.sendPingBack(21,"0","","dhw_Activity_share_ok","");
                ShareResultTransfer.getInstance().transforResult("success");
                break;

            case -2:
                result = 2;
                res = R.string.weixin_toast_share_cancel;
                ShareResultTransfer.getInstance().transforResult("cancel");
                break;

            case -4:
            default:
                result = 0;
                res = R.string.weixin_toast_share_failed;
                ShareResultTransfer.getInstance().transforResult("failed");
                break;
        }
        // Cleared on every outcome before the broadcast is sent, so a receiver already sees
        // sharing as finished.
        CartoonConstants.isSharing = false;
        Intent i = new Intent();
        i.setAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        i.putExtra("wx_share_res", result);
        // The message is turned into text here from the app context, so receivers get a string
        // rather than a resource id.
        i.putExtra("wx_share_msg", CartoonGlobalContext.getAppContext().getString(res));
        LocalBroadcastManager.getInstance(CartoonGlobalContext.getAppContext()).sendBroadcast(i);
    }

    @Override
    public void handleWeixinShareReq(String switchCode) {

    }

    /**
     * A null bundle, a missing or empty action, or an action other than the two cases below does
     * nothing.
     */
    @Override
    public void clientAction(Bundle bundle) {
        if (bundle != null) {
            String action = bundle.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "transition":
                        //校验中转页
                        ViewUtils.openInsideWebView(CartoonGlobalContext.getAppContext(), "http://m.portal.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", "", null);
                        break;
                    case "webview":
                        // url and title are read from the same bundle and passed on as they are.
                        ViewUtils.openInsideWebView(CartoonGlobalContext.getAppContext(), bundle.getString("url"), bundle.getString("title"), null);
                        break;
                }
            }
        }
    }

    @Override
    public void sendFeedback(Context context, String s, String s1) {

    }

    @Override
    public void showTipsDialog(Activity activity, String s, int i) {

    }
}
