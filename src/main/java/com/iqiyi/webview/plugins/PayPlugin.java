/*
 * Connects web-page calls registered under "Pay" to the payment module and to the device and
 * install data that VIP pages ask for. charge and openGeneralCashier both hand a PayExBean to the
 * pay module. charge resolves at once. openGeneralCashier keeps its call in pendingCall and
 * finishes it only when handleOnActivityResult receives request code 200003 and passes the outcome
 * to handlePayResult. A later openGeneralCashier replaces pendingCall, so only one cashier call
 * waits at a time.
 */
package com.iqiyi.webview.plugins;

import android.content.ComponentName;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.cupid.AdCupidId;
import app.device5.ReferrerUtil;
import app.utils.SharedPrefs;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.video.child.utils.StringUtils;

import cupid.platform.PackageUtil;

import app.cupid.AdCupidId;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

@WebViewPlugin(name = "Pay",
        requestCodes = {
                200003
        }
)
public class PayPlugin extends Plugin {

    @PluginMethod
    public void charge(PluginCall call) {
        // fv is stored before branching, so both branches record it.
        AdCupidId.setFv(call.getData().optString("fv"));
        // A page value of wallet opens the wallet activity by class name in the host package. Any
        // other value, or none, sends a pay bean with action code 100 carrying fr and fc.
        if(call.getData().optString("page").equals("wallet")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getActivity().getPackageName(), "com.velreren.wallet.MyWalletActivity"));
            this.getActivity().startActivity(intent);
        } else {
            ICommunication payModule = ModuleManager.getInstance().getPayModule();
            PayExBean payExBean = PayExBean.obtain(100);
            payExBean.albumId = "";
            payExBean.isFromMyTab = false;
            payExBean.fr = call.getData().optString("fr");
            payExBean.fc = call.getData().optString("fc");
            payModule.sendDataToModule(payExBean);
        }
        // Resolves without waiting for the wallet or payment flow to finish.
        call.resolve();
    }

    @PluginMethod
    public void getFv(PluginCall call) {
        JSObject ret = new JSObject();
        // Returned under fv but read back through AdCupidId.getCupidId.
        ret.put("fv", AdCupidId.getCupidId());
        call.resolve(ret);
    }

    @PluginMethod
    public void getVIPCommonParams(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("oaid", QyContext.getOAID(QyContext.getAppContext()));
        IClientApi iClientApi = org.velreren.video.module.v2.ModuleManager.getModule("qiyi_client", IClientApi.class);
        // init_new is the string "1" for a first session and "0" otherwise.
        ret.put("init_new", iClientApi.isFirstSession(QyContext.getAppContext()) ? "1" : "0");
        long time = SharedPrefs.getDefaultLong(QyContext.getAppContext(), "checkUpdateTime_its", 0L);
        // fst_ts is left out when the stored time is 0 or absent, since 0 is also the default.
        if (time > 0L) {
            ret.put("fst_ts", String.valueOf(time));
        }
        ret.put("init_t", String.valueOf(ReferrerUtil.getSourceType()));
        ret.put("init_st", ReferrerUtil.getSourceName());
        ret.put("init_sid", QyContext.getSid(QyContext.getAppContext()));
        JSObject ugExt = new JSObject();
        ugExt.put("first_install_tm", String.valueOf(PackageUtil.getFirstInstallTime(QyContext.getAppContext())));
        ugExt.put("last_install_tm", String.valueOf(PackageUtil.getLastUpdateTime(QyContext.getAppContext())));
        // ug_ext is sent as a JSON string, not as a nested object; both install times inside it
        // are strings.
        ret.put("ug_ext", ugExt.toString());
        call.resolve(ret);
    }

    // Holds the openGeneralCashier call until the activity result arrives. It is set to null after
    // being answered, so a second result cannot finish it twice.
    private PluginCall pendingCall;

    private void handlePayResult(int resultCode, Intent data) {
        // Any result code other than RESULT_OK, cancel included, rejects the waiting call.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            if (pendingCall != null) {
                pendingCall.reject("取消支付");
                pendingCall = null;
            }
            return;
        }
        // state stays 0 when no intent or extra comes back; for example, RESULT_OK with null data
        // resolves {state: 0}.
        int state = 0;
        if (data != null) {
            state = data.getIntExtra("PAY_RESULT_STATE", 0);
        }
        if (pendingCall != null) {
            JSObject ret = new JSObject();
            ret.put("state", state);
            pendingCall.resolve(ret);
            pendingCall = null;
        }
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Only 200003 is handled, the code listed in the annotation and set as fromtype in
        // openGeneralCashier; other codes are ignored.
        switch (requestCode) {
            case 200003:
                handlePayResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 拉起支付通用收银台
     */
    @PluginMethod
    public void openGeneralCashier(PluginCall call) {
        ICommunication payModule = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(105);
        // Checked before the arguments are read, so a missing module or bean rejects even valid
        // input.
        if (payModule == null || payExBean == null) {
            call.reject("打开失败");
            return;
        }
        String orderId = call.getData().optString("orderId");
        String partner = call.getData().optString("partner");
        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(partner)) {
            call.reject("参数错误");
            return;
        }
        // Stored before sending so the result can reach handlePayResult through request code
        // 200003. platform and supportDarkMode are optional and pass through as given.
        pendingCall = call;
        payExBean.context = getContext();
        payExBean.fromtype = 200003;
        payExBean.partner_order_no = orderId;
        payExBean.partner = partner;
        payExBean.platform = call.getData().optString("platform");
        payExBean.isSupportDarkMode = call.getData().optString("supportDarkMode");
        payModule.sendDataToModule(payExBean);
    }

}
