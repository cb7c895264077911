/*
 * Runs a payment for an order string along one of three routes: launching an exported wallet
 * activity, binding a remote service and calling it over Binder, or opening an H5 cashier page in
 * a mini app. pay() stores the order, callback and caller details in fields of the singleton, asks
 * MiniWalletHelper for a launch channel, and falls back from activity to service to H5 when a
 * route fails. Remote results come through RemoteCallback or MiniPayEntry into notifyPayResult,
 * which takes the stored callback once and posts it to the main thread. H5 results come through
 * the EventBus-registered PayResultListener. All state lives in one shared instance, so a new
 * pay() overwrites the fields of any payment still in flight.
 */
package com.sylara.dxmpay.remotepay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.DxmWallet;
import com.baidu.wallet.remotepay.IBDWalletAppPay;
import com.baidu.wallet.remotepay.IRemoteServiceCallback;
import com.sylara.dxmpay.config.CfgManager;
import com.sylara.dxmpay.config.paycfg.PayCfgEntity;
import com.sylara.dxmpay.dxmstatistics.StatApi;
import com.sylara.dxmpay.miniapp.DXMMiniApp;
import com.sylara.dxmpay.util.StringUtil;
import com.sylara.dxmpay.util.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包支付封装sdk
 */
public class RemotePayHelp {

    /**
     * 支付类型
     */
    enum PayType {
        //支付
        Pay,
        //快捷支付签约
        AuthPay,
        //预约支付
        PrePay
    }

    /**
     * Monitor shared by onServiceConnected and the worker thread in bindRemoteService; the worker
     * waits on it until the binder arrives or the wait times out.
     */
    final byte[] lock = new byte[0];
    /**
     * 远程代理服务
     */
    IBDWalletAppPay payService = null;
    /**
     * 支付回调接口
     */
    private PayCallBack callBack = null;
    /**
     * Set in pay() from the order string and flag; it picks the H5 URL in launchH5Pay and the
     * statistics code in getPayTypeCode.
     */
    private PayType payType = null;
    /**
     * Kept so that notifyPayResult can report the remote package name after the call returns.
     */
    private Map<String, String> extraParams;
    private String orderInfo = null;
    /**
     * 目标应用的包名和版本号
     */
    String packageName = "", version = "";
    /**
     * Written into the success-history record in notifyPayResult.
     */
    private String packageMd5 = "";
    /**
     * 调用钱包的来源
     */
    private String invoke = "";
    /**
     * Both are regenerated at the start of every pay() call and attached to its statistics events.
     */
    private String deviceId = "";
    private String sessionId = "";
    /**
     * onServiceConnected lock wakeup,
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                payService = IBDWalletAppPay.Stub.asInterface(service);
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            payService = null;
        }
    };
    /**
     * 代理服务的回调方法集合
     */
    IRemoteServiceCallback callback = null;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RemotePayHelp instance = null;
    /**
     * 当前注册的h5支付结果监听
     */
    private PayResultListener payResultListener = null;
    StatApi statApi = StatApi.getInstance();

    private RemotePayHelp() {
        // A callback exists from construction on; bindRemoteService clears it after use, and pay()
        // creates a new one when it is null.
        callback = createCallback();
    }

    public static RemotePayHelp getInstance() {
        if (instance == null) {
            synchronized (RemotePayHelp.class) {
                if (instance == null) {
                    instance = new RemotePayHelp();
                }
            }
        }
        return instance;
    }

    /**
     * 远程调起的方法  流程:
     * 钱包是否安装
     * 安装版本是否支持无密版本
     * 使用无密调起钱包支付流程
     * 安装版本不支持无密版本
     * 启用大钱包调起服务远程支付  如果有密版本超时，
     * 调起钱包H5页面进行支付
     *
     * @param context
     * @param orderInfo 加密签名串
     */
    public void pay(Context context, String orderInfo, PayCallBack callBack, Map<String, String> infors, Map<String, String> extraParams, boolean flag) {
        // Set before the argument check, so even a rejected call's pay_end event carries fresh
        // identifiers.
        sessionId = StringUtil.createSessionId();
        deviceId = StringUtil.getDeviceId();

        // A missing callback, context or order ends the call with a pay_end status of 2, and no
        // callback is invoked.
        if (callBack == null || context == null || TextUtils.isEmpty(orderInfo)) {
            StatApi.onEvent("pay_end", StringUtil.listOf(sessionId, deviceId, "2"));
            return;
        }

        final MiniWalletHelper mHelper = MiniWalletHelper.getInstance(context);

        //初始化回调方法
        if (callback == null) {
            callback = new RemoteCallback(this);
        }
        this.orderInfo = orderInfo;
        this.callBack = callBack;
        // An order containing cashdesk_code is always PrePay, whatever the flag; otherwise flag
        // chooses AuthPay over Pay. For example, flag true with "a=1&cashdesk_code=x" gives
        // PrePay.
        if (!TextUtils.isEmpty(orderInfo) && orderInfo.contains("cashdesk_code")) { //预约支付
            payType = PayType.PrePay;
        } else { //快捷支付
            payType = flag ? PayType.AuthPay : PayType.Pay;
        }
        this.extraParams = extraParams;
        // With infors null, packageName and version become null and packageMd5 empty, so the
        // statistics labels built below read "null_null".
        packageName = null != infors ? infors.get("packagename") : null;
        packageMd5 = null != infors ? infors.get("packagemd5") : "";
        version = null != infors ? infors.get("version") : null;
        invoke = null != infors ? infors.get("invoke") : null;
        final int channel;
        StatApi.onEvent("miniSDKExceptTarget", MiniWalletHelper.buildStatValues(orderInfo, null, packageName + "_" + version, getRemotePackageName(extraParams)));
        // Channel 0 tries the activity and then the service, 1 tries the activity and then H5, 2
        // goes straight to the service, and any other value goes straight to H5.
        channel = mHelper.getLaunchChannel(context, packageName, invoke);
        StatApi.onEvent("miniSDKExceptTargetType", MiniWalletHelper.buildStatValues(orderInfo, null, packageName + "_" + version, getRemotePackageName(extraParams), String.valueOf(channel)));
        switch (channel) {
            case 0:
                //走无密调用
                try {
                    // A false return means that no matching activity intent was found, not that
                    // the payment failed.
                    if (!launchRemoteActivity(context, orderInfo, infors, extraParams)) {
                        //拉不起目标activity时，尝试使用bindservice
                        bindRemoteService(context, orderInfo, extraParams, flag);
                    }
                } catch (Exception e) {
                    //拉起目标exported activity的异常，尝试使用bindservice
                    bindRemoteService(context, orderInfo, extraParams, flag);
                    StatApi.onEvent("miniSDKSchemePayError", MiniWalletHelper.buildStatValues(this.orderInfo, e, packageName + "_" + version, context.getPackageName()));
                }
                break;
            case 1:
                try {
                    boolean launchSuccess = launchRemoteActivity(context, orderInfo, infors, extraParams);
                    if (launchSuccess) {
                        // Returning here skips the H5 fallback, which runs only when no activity
                        // intent was found or the launch threw.
                        return;
                    }
                } catch (Exception e) {
                    StatApi.onEvent("miniSDKSchemePayError", MiniWalletHelper.buildStatValues(this.orderInfo, e, packageName + "_" + version, context.getPackageName()));
                }//这里不需要调用如果代码出现异常则调用下面的h5流程
                launchH5Pay(context, orderInfo);
                break;
            case 2:
                //触发bindservice流程
                bindRemoteService(context, orderInfo, extraParams, flag);
                break;
            default:
                //走h5流程
                launchH5Pay(context, orderInfo);
                break;
        }
    }

    /**
     * 绑定服务的调起方法
     *
     * @param context
     * @param orderInfo 签名信息
     */
    protected void bindRemoteService(final Context context, final String orderInfo, final Map params, final boolean flag) {
        boolean success = false;
        List<String> params1 = StringUtil.listOf(sessionId, deviceId, packageName);
        StatApi.onEvent("rmt_pay_enter", params1);
        Intent intent = new Intent();
        // The action is the service interface's fully qualified class name; MiniWalletHelper then
        // aims the intent at packageName.
        intent.setAction(IBDWalletAppPay.class.getName());
        final MiniWalletHelper mHelper = MiniWalletHelper.getInstance(context);
        intent = mHelper.getServiceIntent(context.getApplicationContext(), intent, packageName);
        try {
            // The application context is used here and for every unbind, so binding and unbinding
            // go through the same context.
            success = context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (success) {
                StatApi.onEvent("rmt_pay_req_succ", params1);

                // The wait and the Binder calls run on a new thread because onServiceConnected is
                // delivered on the main thread; waiting there would keep the binder from ever
                // arriving.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits at most 3000 ms for onServiceConnected, and notifyAll ends the
                            // wait early. If the connection has already arrived, the wait is
                            // skipped.
                            if (payService == null) {
                                synchronized (lock) {
                                    lock.wait(3000L);
                                }
                            }
                            if (payService != null) {
                                //钱包安装应用，目标应用线程中延时调用远程服务，需要手动记录start时间
                                statApi.onEvent("miniSDKSchemePayStart", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, null, packageName + "_" + version, getRemotePackageName(params), "service"));

                                // The callback is registered before pay so that the result can
                                // come back through RemoteCallback into notifyPayResult.
                                payService.registerCallback(callback);
                                payService.pay(orderInfo, params);
                                // Once the request is handed over, the reference and the binding
                                // are dropped and callback is cleared; the next pay() builds a
                                // fresh one.
                                payService = null;
                                context.getApplicationContext().unbindService(
                                        serviceConnection);
                                callback = null;
                            } else {
                                //服务未连上时直接启动H5支付
                                unbindQuietly(context);
                                launchH5Pay(context, orderInfo);
                            }
                        } catch (Exception e) {
                            //先启动H5支付
                            unbindQuietly(context);
                            launchH5Pay(context, orderInfo);
                            statApi.onEvent("miniSDKSchemeBindServiceCatch", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, e, packageName + "_" + version, context.getPackageName()));
                        }
                    }
                }).start();
            } else {
                // bindService returned false, meaning no matching service could be bound, so the
                // code goes straight to H5.
                StatApi.onEvent("miniSDKSchemeBindServiceFail", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, null, packageName + "_" + version, context.getPackageName()));
                //启动H5支付
                launchH5Pay(context, orderInfo);
            }
        } catch (Exception e) {
            launchH5Pay(context, orderInfo);
            StatApi.onEvent("miniSDKSchemeBindServiceCatch", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, e, packageName + "_" + version, context.getPackageName()));
            e.printStackTrace();
        }
    }

    /**
     * 调起h5页面进行支付
     *
     * @param context
     * @param orderInfo
     */
    void launchH5Pay(Context context, String orderInfo) {
        // Each PayType has its own config key, with a built-in default when the config or the key
        // is empty; a null payType is treated as Pay.
        String h5PayUrl = "";
        StatApi.onEvent("h5_pay_enter", StringUtil.listOf(sessionId, deviceId));
        StatApi.onEvent("miniSDKH5PayStart", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, null, payType.name(), context.getPackageName()));
        if (PayType.Pay == payType || null == payType) {
            PayCfgEntity entity = CfgManager.getInstance().getConfig(PayCfgEntity.class);
            h5PayUrl = entity != null && !TextUtils.isEmpty(entity.remote_pay_url) ? entity.remote_pay_url
                    : "https://www.pay.example/cashdesk/wap/cashier/direct";
        } else if (PayType.AuthPay == payType) {
            PayCfgEntity entity = CfgManager.getInstance().getConfig(PayCfgEntity.class);
            h5PayUrl = entity != null && !TextUtils.isEmpty(entity.remote_auth_url) ? entity.remote_auth_url
                    : "https://www.pay.example/wap/0/contract_sign/0";
        } else if (PayType.PrePay == payType) {
            PayCfgEntity entity = CfgManager.getInstance().getConfig(PayCfgEntity.class);
            h5PayUrl = entity != null && !TextUtils.isEmpty(entity.remote_prepay_url) ? entity.remote_prepay_url
                    : "https://www.pay.example/cashdesk/wap/cashier/reservable";
        }
        // The order string is appended after "is_from_sdk=1&" as further query text, and the
        // payType ordinal is passed to the mini app.
        DXMMiniApp.open(context, h5PayUrl + "?is_from_sdk=1&" + orderInfo, payType.ordinal());
        //注册sdk0事件
        if (this.payResultListener != null) {
            EventBus.getDefault().unregister(this.payResultListener);
        }
        PayResultListener payResultListener = new PayResultListener();
        payResultListener.setHelper(this);
        this.payResultListener = payResultListener;
        EventBus.getDefault().register(payResultListener);
    }

    private IRemoteServiceCallback createCallback() {
        return new RemoteCallback(this);
    }

    /**
     * Clears the service reference and unbinds, swallowing the exception that unbindService throws
     * when the connection is not bound.
     */
    private void unbindQuietly(Context context) {
        payService = null;
        try {
            context.getApplicationContext().unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理支付结果并通知订单支付情况
     *
     * @param statusCode pay status code
     * @param result     pay result string
     */
    final void notifyPayResult(final int statusCode, final String result) {
        // No payment is pending, so the result is dropped.
        if (this.callBack == null) {
            return;
        }
        PayCallBack c;
        // Taking and clearing the callback under the class lock means each stored callback is
        // handed out at most once, even when two routes report a result.
        synchronized (RemotePayHelp.class) {
            c = this.callBack;
            this.callBack = null;
        }
        if (c == null) {
            return;
        }

        // Status 1000 takes the callback without invoking it or recording any end event.
        if (statusCode == 1000) {
            return;
        }

        StatApi.onEvent("rmt_pay_end", StringUtil.listOf(sessionId, deviceId, packageName, Integer.toString(statusCode)));
        StatApi.onEvent("pay_end", StringUtil.listOf(sessionId, deviceId, Integer.toString(statusCode)));
        StatApi.onEvent("miniSDKSchemePayEnd", MiniWalletHelper.buildStatValues(orderInfo, null, packageName + "_" + version, getRemotePackageName(extraParams), String.valueOf(statusCode)));

        // Only status 0 updates the success history.
        if (statusCode == 0) {
            Map<String, String> paramsForPayMethod = new HashMap<String, String>();
            paramsForPayMethod.put("packagename", packageName);
            paramsForPayMethod.put("version", "");
            paramsForPayMethod.put("packagemd5", packageMd5);
            paramsForPayMethod.put("paid", "1");
            paramsForPayMethod.put("paytime", String.valueOf(System.currentTimeMillis()));
            final MiniWalletHelper mHelper = MiniWalletHelper.getInstance(null);
            // 把本次成功支付的应用记录放到历史记录最前面，同包名的旧记录去掉
            if (!paramsForPayMethod.isEmpty()) {
                // The history is a serialized list of maps. The new record goes to index 0, and
                // the first older record with the same packagename is removed; for example, [A, B,
                // C] after paying from B becomes [B', A, C].
                List history = mHelper.getMapList("launch_pay_success_history", "");
                if (history != null && !history.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < history.size(); i++) {
                        Map record = (Map) history.get(i);
                        if (record != null && ((String) record.get("packagename")).equals(paramsForPayMethod.get("packagename"))) {
                            index = i;
                            break;
                        }
                    }
                    if (index > -1) {
                        history.remove(index);
                    }
                    history.add(0, paramsForPayMethod);
                    mHelper.putString("launch_pay_success_history", mHelper.serializeMapList(history));
                } else {
                    ArrayList newHistory = new ArrayList();
                    newHistory.add(paramsForPayMethod);
                    mHelper.putString("launch_pay_success_history", mHelper.serializeMapList(newHistory));
                }
            }
        }

        final int code = statusCode;
        final String ret = result;

        // The merchant callback and the business statistic run on the main thread whichever thread
        // delivered the result, for example a Binder thread for RemoteCallback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                c.onPayResult(code, ret);
                ArrayList<String> params = new ArrayList<String>();
                params.add(deviceId);
                params.add(Integer.toString(statusCode));
                params.add(sessionId);
                // 1 marks a result from the remote route; the H5 listener sends 2 in the same
                // position.
                params.add("1");
                params.add(packageName);
                params.add(version);
                params.add(getPayTypeCode(RemotePayHelp.this));
                StatApi.onBusinessEvent("DXMPay_BussSDK", params);
            }
        });

    }

    final String getRemotePackageName(Map<String, String> extraParams) {
        // Returns the key_remote_pkg_name entry, or an empty string when the map is null or the
        // entry is missing or empty.
        return null != extraParams && extraParams.containsKey("key_remote_pkg_name")
                && !TextUtils.isEmpty(extraParams.get("key_remote_pkg_name")) ? extraParams.get("key_remote_pkg_name") : "";
    }

    /**
     * 获取支付类型的统计code
     *
     * @param helper
     * @return 支付类型
     */
    static String getPayTypeCode(RemotePayHelp helper) {

        // Pay or null maps to 0, AuthPay to 1 and PrePay to 2; the final return is reached by no
        // enum value.
        if (PayType.Pay == helper.payType || null == helper.payType) {
            return "0";
        } else if (PayType.AuthPay == helper.payType) {
            return "1";
        } else if (PayType.PrePay == helper.payType) {
            return "2";
        }
        return "0";
    }

    protected boolean launchRemoteActivity(Context context, String orderInfo, Map<String, String> infors, Map<String, String> extraParams) throws Exception {

        boolean success = false;
        List<String> params = StringUtil.listOf(sessionId, deviceId, packageName);
        StatApi.onEvent("rmt_pay_enter", params);
        Intent intent = new Intent();
        intent.setAction("com.baidu.wallet.remotepay");
        final MiniWalletHelper mHelper = MiniWalletHelper.getInstance(context);
        // A null intent means no matching activity was found in the target package; the method
        // then returns false without throwing.
        intent = mHelper.getActivityIntent(context, intent, packageName);
        if (null != intent) {
            Bundle caller = new Bundle();
            // The callback binder travels in the Bundle so the wallet activity can report back
            // through RemoteCallback.
            caller.putBinder("callback", (IBinder) callback);
            caller.putString("order_info", orderInfo);

            ArrayList<Map<String, String>> mapParams = new ArrayList<Map<String, String>>();
            mapParams.add(infors);
            mapParams.add(extraParams);

            // infors and extraParams are sent as a list of two maps, itself wrapped in a
            // one-element list under map_params.
            ArrayList mapParamsHolder = new ArrayList();
            mapParamsHolder.add(mapParams);
            caller.putParcelableArrayList("map_params", mapParamsHolder);
            intent.putExtra("caller", caller);
            intent.putExtra("service", false);
            // NEW_TASK is needed because context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            //钱包安装版本，且就当前版本支持拉起调用则返回正常返回成功
            success = true;
            StatApi.onEvent("rmt_pay_req_succ", params);
            //钱包安装应用，目标应用直接拉起
            StatApi.onEvent("miniSDKSchemePayStart", MiniWalletHelper.getInstance(context).buildStatValues(orderInfo, null, packageName + "_" + version, getRemotePackageName(extraParams), "activity"));
        }
        return success;
    }

    public void handleResultIntent(Intent intent) {
        // A missing intent or a missing statuscode extra reports status 2; payresult may be null.
        int retCode = 2;
        String result = "";
        if (intent != null) {
            retCode = intent.getIntExtra("statuscode", 2);
            result = intent.getStringExtra("payresult");
        }
        notifyPayResult(retCode, result);
    }

    /**
     * h5支付结果监听类
     */
    public static class PayResultListener {

        private RemotePayHelp helper;

        /**
         * Only bundles keyed pay_result or auth_pay_result are handled; any other bundle is
         * ignored and the listener stays registered.
         */
        public void onEventMainThread(Bundle bundle) {

            boolean isCallbackKey = false;
            if (bundle != null) {
                String mKey = bundle.getString("key", "");
                if ("pay_result".equals(mKey) || "auth_pay_result".equals(mKey)) {
                    isCallbackKey = true;
                }
            }

            if (isCallbackKey && helper != null) {
                //首先注销事件
                EventBus.getDefault().unregister(this);
                if (helper.payResultListener == this) {
                    helper.payResultListener = null;
                }
                DxmWallet.PayCode payCode = DxmWallet.PayCode.Cancel;
                int state = 2;
                String orderNo = "";
                // value is JSON holding stateCode and order_no. A missing value keeps state 2 and
                // an empty order number; unparsable JSON gives state 2, with the parse message in
                // place of the order number.
                String value = bundle.getString("value");
                if (value != null) {
                    try {
                        JSONObject valueJson = new JSONObject(value);
                        state = valueJson.optInt("stateCode", 2);
                        orderNo = valueJson.optString("order_no", "");
                    } catch (JSONException e) {
                        state = 2;
                        orderNo = e.getMessage();
                    }
                }

                List<String> params = StringUtil.listOf(orderNo, StringUtil.getDeviceId(), Integer.toString(state));
                StatApi.onEvent("h5_pay_end", params);
                StatApi.onEvent("pay_end", params);
                // This path reads callBack without clearing it and calls it on the current thread.
                if (helper.callBack != null) {
                    helper.callBack.onPayResult(state, orderNo);
                }
                ArrayList<String> params2 = new ArrayList<String>();
                params2.add(helper.deviceId);
                params2.add(Integer.toString(state));
                params2.add(helper.sessionId);
                // 2 marks the H5 route; package name and version are sent empty.
                params2.add("2");
                params2.add("");
                params2.add("");
                params2.add(getPayTypeCode(helper));
                StatApi.onBusinessEvent("DXMPay_BussSDK", params2);
            }

        }

        void setHelper(RemotePayHelp helper) {
            this.helper = helper;
        }

    }

    /**
     * The last order string passed to a pay() call that got past the argument check.
     */
    public String getOrderInfo() {
        return orderInfo;
    }

}
