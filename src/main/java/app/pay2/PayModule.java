/*
 * A singleton module registered under "pay" takes PayExBean requests, accepts only beans carrying
 * one fixed module code, and routes them by action code. getDataFromModule answers synchronous
 * queries (app availability checks and a text value), while sendDataToModule starts actions:
 * opening cashier pages built with CashierParamBuilder, starting payments through PaymentHelper,
 * or registering an init hook. Both entry points release the bean in a finally block, so anything
 * an asynchronous step needs is read from the bean before the call returns. Payment results go to
 * the caller's Callback; the two WeChat flows keep their callback and a local broadcast receiver
 * in shared fields, so the most recent such request owns them.
 */
package app.pay2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

import broadcast.LocalBroadcast;
import config.PayConfiguration;
import config.PayConfiguration.CashierParamBuilder;
import logging.LogHolder;
import logging.Logger2;
import pay.AliPayResult;
import callback.ActionCallback;
import paycallback.InitCallback;
import paycallback.InitRegistry;
import app.payment2.PaymentHelper;
import app.util8.CashierJump;
import app.util8.EmptyUtil;
import pay.registered.PayRegisteredTask;
import app.activity.VipFcUtil;

@Module("pay")
public class PayModule extends BaseCommunication<PayExBean> {

    /**
     * Tag used for every Logger2 message in this class.
     */
    private static final String TAG = "prn";

    /**
     * Replaced by a new receiver on each WeChat or mini-program launch and never set back to null
     * in this class; its non-null value is what lets a received broadcast be handled.
     */
    private WxPayReceiver wxReceiver;

    /**
     * Raw-typed and shared by launchWxPay and launchMiniProgram, so a second launch overwrites the
     * first launch's callback before its result arrives.
     */
    private Callback callback;

    /**
     * Registered for the local broadcast action "BAIDU_MINI_PROGRAM_WX_CALLBACK" by the two launch
     * methods; it handles one broadcast and then unregisters itself.
     */
    private class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer check reads the module's current field, not this instance, so a replaced
            // receiver that still fires still reports to the newest callback and then unregisters
            // itself.
            if (wxReceiver != null) {
                Logger2.e(TAG, "CommonCashierWXBroadcastReceiver onReceive");
                if (callback != null) {
                    if (intent != null) {
                        // The code is passed to onSuccess even when the "resultcode" extra is
                        // missing (null), so onSuccess means a result was delivered, not that
                        // payment succeeded.
                        String resultCode = intent.getStringExtra("resultcode");
                        callback.onSuccess(resultCode);
                    } else {
                        // A null intent is reported as onFail with no payload.
                        callback.onFail(null);
                    }
                }
                // Unregistration happens even when no callback is set, so one registration serves
                // exactly one broadcast.
                LocalBroadcast.getInstance(context).unregisterReceiver(this);
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PayModule INSTANCE = new PayModule();

        static PayModule getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private PayModule() {}

    @Override
    public String getModuleName() {
        return "pay";
    }

    /**
     * The query result is cast unchecked to the caller's V, so asking for the wrong type fails
     * with ClassCastException at the caller's assignment. A bean that is null or has another
     * module code yields null, and the bean is released even if resolving throws.
     */
    @Override
    public <V> V getDataFromModule(PayExBean bean) {
        try {
            return isPayModule(bean) ? (V) resolvePayData(bean) : null;
        } finally {
            PayExBean.release(bean);
        }
    }

    @Override
    public void sendDataToModule(PayExBean bean) {
        // The base hands the bean to the two-argument form, which releases it.
        super.sendDataToModule(bean);
    }

    /**
     * For a bean that is not a pay bean, callback.onFail(null) is called, so callback must be
     * non-null there; for most pay actions the callback is never touched.
     */
    @Override
    public <V> void sendDataToModule(PayExBean module, Callback<V> callback) {
        try {
            if (isPayModule(module)) {
                dispatchAction(module, callback);
            } else {
                callback.onFail(null);
            }
        } finally {
            // Runs once dispatchAction returns, which is before any asynchronous payment result
            // arrives.
            PayExBean.release(module);
        }
    }

    /**
     * Each call returns the same holder-created instance.
     */
    @SingletonMethod(false)
    public static PayModule getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null bean or any other module code is rejected before its action is read.
     */
    private static boolean isPayModule(PayExBean bean) {
        return bean != null && bean.getModule() == 29360128;
    }

    /**
     * Action 132 gives a Boolean from PaymentHelper.isWxAvailable, 126 a Boolean from
     * PaymentHelper.isAliInstalled, 122 whatever EmptyUtil.emptyText() returns, and any other
     * action null.
     */
    private Object resolvePayData(PayExBean bean) {
        switch (bean.getAction()) {
            case 132:
                return checkSupported(bean.context);
            case 126:
                return checkInstalled(bean.context);
            case 122:
                return EmptyUtil.emptyText();
            default:
                return null;
        }
    }

    /**
     * Falls back to QyContext.j() when the bean carries no context.
     */
    private boolean checkSupported(Context context ) {
        return PaymentHelper.isWxAvailable(context != null ? context : QyContext.j());
    }

    private boolean checkInstalled(Context context) {
        return PaymentHelper.isAliInstalled(context != null ? context : QyContext.j());
    }

    /**
     * Actions matched by a case are handled in the switch; everything else goes through the
     * if-chain in default, where unmatched codes are only logged and the caller gets no callback.
     */
    private <V> void dispatchAction(PayExBean module, Callback<V> callback) {
        switch (module.getAction()) {
            case 127:
                // The registered hook calls initPay later, so action 127 ends up doing what action
                // 121 does right away.
                registerInitCallback();
                break;
            case 121:
                initPay();
                break;
            case 123:
                payWithCallback(module, callback);
                break;
            case 124:
                payWithHandler(module, callback);
                break;
            case 107:
            case 120:
                // 不处理
                break;
            // Actions 100 and 101 open the same cashier with pelteTroType "vip"; case 130 adds pid
            // and vipType and sets no pelteTroType.
            case 100:
            case 101: {
                PayConfiguration params = new CashierParamBuilder()
                        .albumId(module.albumId)
                        .fr(module.fr)
                        .fc(module.fc)
                        .fv(module.fv)
                        .rpage(module.rpage)
                        .test(module.test)
                        .coupon(module.coupon)
                        .amount(module.amount)
                        .vipPayAutoRenew(module.vipPayAutoRenew)
                        .s2(module.s2)
                        .s3(module.s3)
                        .s4(module.s4)
                        .appoint(module.appoint)
                        .marketExtendContent(module.marketExtendContent)
                        .pelteTroType("vip")
                        .fromType(module.fromtype)
                        .build();
                // The fc value is saved before each cashier jump, in the same order in cases
                // 100/101, 130, 114, 115 and 128.
                VipFcUtil.saveVipFc(module.fc);
                CashierJump.jumpToPelteTro(module.context, params);
                break;
            }
            case 130: {
                PayConfiguration params = new CashierParamBuilder()
                        .albumId(module.albumId)
                        .fr(module.fr)
                        .fc(module.fc)
                        .fv(module.fv)
                        .rpage(module.rpage)
                        .test(module.test)
                        .coupon(module.coupon)
                        .amount(module.amount)
                        .vipPayAutoRenew(module.vipPayAutoRenew)
                        .pid(module.pid)
                        .appoint(module.appoint)
                        .s2(module.s2)
                        .s3(module.s3)
                        .s4(module.s4)
                        .marketExtendContent(module.marketExtendContent)
                        .vipType(module.vipType)
                        .fromType(module.fromtype)
                        .build();
                VipFcUtil.saveVipFc(module.fc);
                CashierJump.jumpToPelteTro(module.context, params);
                break;
            }
            // Action 114 passes a smaller set of values than the vip cases (no coupon, amount,
            // s2–s4) and uses pelteTroType "allvips".
            case 114 : {
                PayConfiguration params = new CashierParamBuilder()
                        .albumId(module.albumId)
                        .fr(module.fr)
                        .fc(module.fc)
                        .rpage(module.rpage)
                        .test(module.test)
                        .fv(module.fv)
                        .marketExtendContent(module.marketExtendContent)
                        .fromType(module.fromtype)
                        .pelteTroType("allvips")
                        .build();
                VipFcUtil.saveVipFc(module.fc);
                CashierJump.jumpToPelteTro(module.context, params);
                break;
            }
            // Action 115 sends platform instead of albumId and uses pelteTroType "fun".
            case 115: {
                PayConfiguration params = new CashierParamBuilder()
                        .pelteTroType("fun")
                        .platform(module.platform)
                        .rpage(module.rpage)
                        .fc(module.fc)
                        .fv(module.fv)
                        .s2(module.s2)
                        .s3(module.s3)
                        .marketExtendContent(module.marketExtendContent)
                        .s4(module.s4)
                        .fromType(module.fromtype)
                        .build();
                VipFcUtil.saveVipFc(module.fc);
                CashierJump.jumpToPelteTro(module.context, params);
                break;
            }
            // Action 128 goes to a separate jump method, CashierJump.jumpToUpgradeSingleCashier,
            // with upgradeType "upgradesingle".
            case 128 : {
                PayConfiguration params = new CashierParamBuilder()
                        .moviePid(module.moviePid)
                        .vipType(module.vipType)
                        .from(module.from)
                        .supportVipDiscount(module.supportVipDiscount)
                        .fc(module.fc)
                        .albumId(module.albumId)
                        .fromType(module.fromtype)
                        .upgradeType("upgradesingle")
                        .build();
                VipFcUtil.saveVipFc(module.fc);
                CashierJump.jumpToUpgradeSingleCashier(module.context, params);
                break;
            }
            default:
                // Of the actions in this chain, only 125 and 129 use the caller's callback.
                if (module.getAction() == 125) {
                    launchWxPay(module, callback);
                } else if (module.getAction() == 129) {
                    launchMiniProgram(module, callback);
                } else if (module.getAction() == 105) {
                    // Action 105 opens the "common" cashier for a partner order number; action 108
                    // below uses the same jump with cashierType "qidou" and no order number.
                    CashierJump.jumpToCommonCashier(module.context, null, new CashierParamBuilder()
                            .partnerOrderNo(module.partner_order_no)
                            .partner(module.partner)
                            .platform(module.platform)
                            .fromType(module.fromtype)
                            .supportDarkMode(module.isSupportDarkMode)
                            .cashierType("common").build());
                } else if (module.getAction() == 106) {
                    // Actions 106, 109, 117, 118 and 119 differ only in the autoRenewSource
                    // string: "1", "7", "16", "4" and "13".
                    CashierJump.jumpToAutoRenew(module.context, new CashierParamBuilder().autoRenewSource("1").build());
                } else if (module.getAction() == 109) {
                    CashierJump.jumpToAutoRenew(module.context, new CashierParamBuilder().autoRenewSource("7").build());
                } else if (module.getAction() == 117) {
                    CashierJump.jumpToAutoRenew(module.context, new CashierParamBuilder().autoRenewSource("16").build());
                } else if (module.getAction() == 118) {
                    CashierJump.jumpToAutoRenew(module.context, new CashierParamBuilder().autoRenewSource("4").build());
                } else if (module.getAction() == 119) {
                    CashierJump.jumpToAutoRenew(module.context, new CashierParamBuilder().autoRenewSource("13").build());
                } else if (module.getAction() == 108) {
                    CashierJump.jumpToCommonCashier(module.context, null, new CashierParamBuilder().partner(module.partner)
                            .platform(module.platform)
                            .fromType(module.fromtype)
                            .supportDarkMode(module.isSupportDarkMode)
                            .cashierType("qidou").build());
                } else if (module.getAction() == 110) {
                    // Actions 110, 104, 103 and 102 all call showToast with a productType; 110
                    // sends partner and fromType, while the others send pid, albumId, fr and fc.
                    CashierJump.showToast(module.context, new CashierParamBuilder().fromType(module.fromtype).partner(module.partner).productType("coupon").build());
                } else if (module.getAction() == 104) {
                    CashierJump.showToast(module.context, new CashierParamBuilder().pid(module.pid).albumId(module.albumId).fr(module.fr)
                            .fc(module.fc).productType("live").build());
                } else if (module.getAction() == 103) {
                    CashierJump.showToast(module.context, new CashierParamBuilder().pid(module.pid).albumId(module.albumId).fr(module.fr)
                            .fc(module.fc).productType("demand").build());
                } else if (module.getAction() == 102) {
                    CashierJump.showToast(module.context, new CashierParamBuilder().pid(module.pid).albumId(module.albumId).fr(module.fr)
                            .fc(module.fc).productType("educate").build());
                } else if (module.getAction() == 113) {
                    // Action 113 hands the bean's url and fromtype to PayRegisteredTask.
                    PayRegisteredTask.getInstance().handleUrl(module.context, module.url, module.fromtype);
                } else if (module.getAction() == 133) {
                    // Actions 133 and 138 pass parameter objects already built into the bean, not
                    // a builder result.
                    CashierJump.jumpToVipDopay(module.context, module.vipDopayParams);
                } else if (module.getAction() == 138) {
                    CashierJump.jumpToComDopay(module.context, module.comDopayParams);
                }else {
                    // Unknown actions are logged only; no callback fires.
                    Logger2.e(TAG, "Unrecoganizable action: ", module.getAction());
                }
        }
    }

    /**
     * Only logs; reached directly by action 121 and through the hook registered by action 127.
     */
    private void initPay() {
        LogHolder.log("PayTag", "initPay");
    }

    private <V> void payWithCallback(PayExBean module, final Callback<V> callback) {
        // Copied into finals now because sendDataToModule releases the bean in its finally block,
        // before the payment result comes back.
        final String orderInfo = module.orderInfo;
        final String partner = module.partner;
        Context context = module.context;
        // Without an Activity context nothing starts and the callback is never called.
        if (context instanceof Activity) {
            PaymentHelper.startEmptyPay((Activity) context, orderInfo, new ActionCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Results that are not a Map are dropped without a callback. For a Map, its
                    // "code" entry is reported together with partner and orderInfo, and then the
                    // whole map is passed to onSuccess.
                    if (result instanceof Map) {
                        String resultCode = ((Map<String, String>) result).get("code");
                        PaymentHelper.reportBaiduResult(partner, orderInfo, resultCode);
                        callback.onSuccess((V) result);
                    }
                }
            });
        }
    }

    private <V> void payWithHandler(PayExBean module, final Callback<V> callback) {
        Context context = module.context;
        if (context instanceof Activity) {
            final String orderInfo = module.orderInfo;
            final String partner = module.partner;
            // The Handler is bound to the main looper, so handleMessage, and therefore the
            // callback, runs on the main thread.
            PaymentHelper.launchPayment((Activity) context, orderInfo, new Handler(Looper.getMainLooper()) {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Stays "" when the message or its obj is missing, so onSuccess always
                    // receives a String; an obj that is not an AliPayResult makes the cast throw.
                    String resultCode = "";
                    if (msg != null && msg.obj != null) {
                        AliPayResult payResult = (AliPayResult) msg.obj;
                        resultCode = payResult.getResultStatus();
                    }
                    PaymentHelper.reportAliResult(partner, orderInfo, resultCode);
                    callback.onSuccess((V) resultCode);
                }
            });
        }
    }

    /**
     * The receiver is registered and the callback stored before the cashier opens, so that a
     * result broadcast arriving afterwards finds both in place.
     */
    private <V> void launchMiniProgram(final PayExBean module, Callback<V> callback) {
        if (module.context instanceof Activity) {
            wxReceiver = new WxPayReceiver();
            IntentFilter filter = new IntentFilter("BAIDU_MINI_PROGRAM_WX_CALLBACK");
            LocalBroadcast.getInstance(module.context).registerReceiver(wxReceiver, filter);
            this.callback = callback;
            CashierJump.jumpToCommonCashier(module.context, null, new CashierParamBuilder()
                    .partnerOrderNo(module.partner_order_no)
                    .partner(module.partner)
                    .platform(module.platform)
                    .fromType(module.fromtype)
                    .cashierType("common").build());
        }
    }

    /**
     * Same receiver and callback setup as launchMiniProgram on the same broadcast action, but it
     * pays directly with PaymentHelper.payWithWx; whichever of the two ran last owns the callback.
     */
    private <V> void launchWxPay(PayExBean module, Callback<V> callback) {
        if (module.context instanceof Activity) {
            wxReceiver = new WxPayReceiver();
            IntentFilter filter = new IntentFilter("BAIDU_MINI_PROGRAM_WX_CALLBACK");
            LocalBroadcast.getInstance(module.context).registerReceiver(wxReceiver, filter);
            this.callback = callback;
            PaymentHelper.payWithWx((Activity) module.context, module.partner, module.orderInfo);
        }
    }

    private void registerInitCallback() {
        // When InitRegistry calls init(), initPay runs on this singleton instance.
        InitRegistry.register(new InitCallback() {
            @Override
            public void init() {
                PayModule.this.initPay();
            }
        });
    }
}
