/*
 * Runs one VIP payment through a PayManager and turns its callbacks into screen states, result
 * hooks and QoS pingback data. doPay clears the network timings in the shared qosData and starts
 * the pay. Success goes to onPaymentResult, failures go to sign, freeze, password or error
 * handling, and events go to queryOrderResult; subclasses override the empty hooks. Static
 * PayState counters set along the way are read by finishWithResult to report pay-button use to the
 * calling activity. The addNet flag set by fillQosFromMap decides whether fillPingbackData sends
 * at once or one second later.
 */
package app.pay.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.pay.PayResultData;
import com.iqiyi.peltetro.dialog.VipNopassDialog;

import app.pay.stats.DiyStep;
import app.pay.stats.PayStats;
import app.pay.stats.QosPingback;
import app.pay5.Payment;
import app.pay5.PayError;
import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Stage;
import app.payment2.PayParamUtils;
import com.velreren.video.child.R;
import app.res.values.StringRes;
import app.res.values.ViewIds;
import app.user2.UserInfoUtil;
import com.iqiyi.basepay.util.AnimationFactory;
import app.util8.AppUtils;
import app.util8.PayState;
import app.vip.dialog.SubscribeDialog;
import app.vip.dialog.VipDialogs;
import callback.ActionCallback;
import payment.cashier2.AdditionModel;
import payment.cashier2.PayParams;
import fragment.BaseFragment;
import basepayres.BaseStrings;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import pay.error.PayErrorHandler;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import player.action.ActionData;
import player.action.ActionDispatcher;

import java.util.HashMap;

public abstract class VipBasePayFragment extends BaseFragment implements PayUi {

    /**
     * Shared by doPay, fillQosFromMap and fillPingbackData; created on demand by the fill methods
     * and replaced by the model handed back on a successful pay.
     */
    public QosDataModel qosData;

    /**
     * Created lazily by doPay, reset and set to null in onDestroy, so each doPay after a destroy
     * builds a new one.
     */
    protected PayManager payManager;
    protected String extraText = "";
    /**
     * Cached VIP state, changed only by refreshVipStatus.
     */
    protected boolean isVip = false;
    /**
     * Read without a null check by finishWithResult (when not cancelled), getCashierType and the
     * password branch of doPay, so it must be set before those run.
     */
    protected PayParams payParams;

    @Override
    public void onLeave() {
        super.onLeave();
        leavePage();
    }


    /**
     * Copies twelve network timing values by key; a key missing from the map leaves that field
     * null. A non-null map sets addNet, which lets fillPingbackData send without waiting.
     */
    protected void fillQosFromMap(HashMap<String, String> map) {
        if (qosData == null) {
            qosData = new QosDataModel();
        }
        if (map != null) {
            qosData.diy_dnstm = map.get("diy_dnstm");
            qosData.diy_ssltm = map.get("diy_ssltm");
            qosData.diy_tcpcontm = map.get("diy_tcpcontm");
            qosData.diy_bizrestm = map.get("diy_bizrestm");
            qosData.diy_sendreqtm = map.get("diy_sendreqtm");
            qosData.diy_bizlatencytm = map.get("diy_bizlatencytm");
            qosData.diy_biztotaltm = map.get("diy_biztotaltm");
            qosData.diy_bizqueuet = map.get("diy_bizqueuet");
            qosData.diy_bizinterceptortm = map.get("diy_bizinterceptortm");
            qosData.diy_net_totaltm = map.get("diy_net_totaltm");
            qosData.diy_bizparsetm = map.get("diy_bizparsetm");
            qosData.diy_bizdelivertm = map.get("diy_bizdelivertm");
            qosData.addNet = true;
        } else {
            // With no map the earlier timing fields are kept, and the flag makes the next pingback
            // wait one second.
            qosData.addNet = false;
        }
    }

    /**
     * Back counts as a cancel: retryCount goes to 0, and finishWithResult(true) reports
     * requestCount.
     */
    public void onBackPressed() {
        if (isActive()) {
            PayState.retryCount = 0;
            finishWithResult(true);
        }
    }


    /**
     * goPay is passed through to startPay and waitTime ends up in diy_waittm. showPasswordDialog
     * calls this again with the same order after setting noPasswordType.
     */
    protected void doPay(final String payType, final String payAutoRenewType, final OrderInfo orderInfo, final boolean goPay, final String waitTime) {
        PayStats.startPayStats(payAutoRenewType, 1);
        if (payManager == null) {
            createPayManager(this);
        }
        // Makes this fragment's manager the shared instance before paying.
        PayManager.setInstance(payManager);
        if(qosData != null) {
            // Only a payAutoRenew of "3" is kept; any other value, including null, is recorded as
            // "0".
            qosData.diy_autorenew = "3".equals(orderInfo.payAutoRenew) ? "3" : "0";
            qosData.diy_paytype = payType;
            qosData.diy_payname = PayParamUtils.getChannelName(payType);
            qosData.diy_pid = orderInfo.pid;
            qosData.diy_waittm = waitTime;
            qosData.diy_quiet = "0";
            qosData.diy_testmode = "0";
            qosData.diy_appid = "";
            qosData.diy_sku = "";

            // Clears the network timings so values from an earlier pay are not sent with this one.
            qosData.diy_dnstm = "";
            qosData.diy_ssltm = "";
            qosData.diy_tcpcontm = "";
            qosData.diy_bizrestm = "";
            qosData.diy_sendreqtm = "";
            qosData.diy_bizlatencytm = "";
            qosData.diy_biztotaltm = "";
            qosData.diy_bizqueuet = "";
            qosData.diy_bizinterceptortm = "";
            qosData.diy_net_totaltm = "";
            qosData.diy_bizparsetm = "";
            qosData.diy_bizdelivertm = "";
        }
        // Set before startPay; finishWithResult reports it when the user cancels.
        PayState.requestCount = 1;
        payManager.startPay(payType, orderInfo, qosData, goPay, new Payment.PayCallback() {
            @Override
            public void onSuccess(Object payModel, Object data, String url, String errCode, QosDataModel qosDataModel) {
                // A result that is not PayResultData, or that has an empty orderCode, gets the
                // generic error text.
                if (data instanceof PayResultData) {
                    PayResultData resultData = (PayResultData) data;
                    if (!AppUtils.isNullOrEmpty(resultData.orderCode)) {
                        // Adopts the model returned by the pay so later pingbacks carry its data.
                        qosData = qosDataModel;
                        // Subscribe types "5" and "6", order payType "-1", and channels "70" and
                        // "489" get no result here. For example, payType "70" with an order code
                        // shows nothing, and types 5 and 6 are handled through onEvent and
                        // queryOrderResult instead.
                        if (!"5".equals(orderInfo.subscribeType) && !"6".equals(orderInfo.subscribeType) && !"-1".equals(orderInfo.payType)
                                && !payType.equals("70") && !payType.equals("489")) {
                            onPaymentResult(resultData.orderCode, url, payType, payAutoRenewType,
                                    errCode,
                                    orderInfo.pid,
                                    orderInfo.skuPrice,
                                    orderInfo.skuTitle,
                                    orderInfo.preDiscount,
                                    orderInfo.hasTicket);
                        }
                    } else {
                        showPayError(null);
                    }
                } else {
                    showPayError(null);
                }
            }

            @Override
            public void onFailure(Object payModel, PayError payError) {
                // Failures that arrive after the fragment is inactive are dropped.
                if (!isActive()) {
                    return;
                }
                if (payError != null) {
                    // The auto-renew flag passed on is true only when payAutoRenew is "3".
                    if (payError.needSignResult()) {
                        onSignResult(orderInfo.serviceCode, orderInfo.pid, String.valueOf(orderInfo.amount), orderInfo.vipType, String.valueOf(orderInfo.duration),
                                "3".equals(orderInfo.payAutoRenew), orderInfo.fc, orderInfo.fv, orderInfo.payType);
                    } else if ("FREEZE_FAILED".equals(payError.getErrorCode())) {
                        showFreezeDialog(payError.getErrorCode(), payError.getErrorMsg());
                    } else if ("HAS_SIGN_AND_PASSWORD_OPEN".equals(payError.getErrorCode())) {
                        // Asks the user about password-free payment and then calls doPay again
                        // with the choice stored in noPasswordType. It uses orderInfo.payType and
                        // payParams.vipAutoRenew, not the payType passed to doPay.
                        showPasswordDialog(orderInfo.payType, payParams.vipAutoRenew, orderInfo, true, waitTime, payError.getErrorMsg());
                    } else if (PayBaseInfoUtils.isVip() && "WXNotInstall".equals(payError.getType())) {
                        onWeChatNotInstalled(orderInfo.payType);
                    } else {
                        showPayError(payError);
                    }
                } else {
                    showPayError(null);
                }
            }

            @Override
            public void onEvent(Object data, String msg, String credential) {
                // Only results with an order code are passed on, and queryOrderResult acts only
                // for subscribe types 5 and 6.
                if (data instanceof PayResultData) {
                    PayResultData resultData = (PayResultData) data;
                    if (!AppUtils.isNullOrEmpty(resultData.orderCode)) {
                        queryOrderResult(orderInfo, resultData, msg, payType, payAutoRenewType, credential);
                    }
                }
            }
        });
    }

    @Override
    public void onFinish(final String service, final String url, Stage stage) {

    }

    @Override
    public void onStep(int status) {
        if (!isActive()) {
            return;
        }
        switch (status) {
            default:
                showLoading(getActivity().getString(StringRes.p_process), R.drawable.loading_icon, "", 0);
                break;
        }
    }


    /**
     * Does nothing when the activity is gone or already finishing. KEY_CLICK_PAY_BUTTON holds
     * retryCount when the result is not a cancel and fc contains the marker text, and requestCount
     * in every other case.
     */
    public void finishWithResult(boolean payCancel) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // After openPayResultPage both counters are 1, so either branch reports 1 on that
            // path.
            if (!payCancel && !AppUtils.isNullOrEmpty(payParams.fc) && payParams.fc.contains("a0c45bfeb7007337")) {
                PayLogger.log("vipdopay", "vipbasefragment,finshWithResult,isClickedPay2:" + PayState.retryCount);
                bundle.putInt("KEY_CLICK_PAY_BUTTON", PayState.retryCount);
            } else {
                PayLogger.log("vipdopay", "vipbasefragment,finshWithResult,isClickedPay:" + PayState.requestCount);
                bundle.putInt("KEY_CLICK_PAY_BUTTON", PayState.requestCount);
            }
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Logged out gives "Casher_0_0". Logged in gives "Casher_1_1", or "Casher_0_1" when quickLogin
     * and loginForPay are both true.
     */
    protected String getCashierType() {
        String cashierType = "Casher_0_0";
        if (UserInfoUtil.isLogin()) {
            cashierType = "Casher_1_1";
            if (payParams.quickLogin && payParams.loginForPay) {
                cashierType = "Casher_0_1";
            }
        }
        return cashierType;
    }

    protected void showRetryPage() {
        dismissLoading();
        showReloadView(ViewIds.reload_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, a tap does nothing and the reload view stays so the user can
                // tap again.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    onPayRetry();
                    dismissReloadView();
                }

            }
        });
    }

    /**
     * Hook for the retry page; it does nothing unless a subclass overrides it.
     */
    protected void onPayRetry() {
    }

    protected void createPayManager(PayUi payUi) {
        // The fragment is passed as PayUi, so the manager's progress calls land in onStep and
        // onFinish.
        payManager = PayManager.create(3, getActivity(), payUi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner and resets the manager so no pay keeps calling back into a
        // destroyed fragment.
        dismissLoading();
        if (payManager != null) {
            payManager.reset();
            payManager = null;
        }
    }

    public void onWeChatNotInstalled(String payType) {

    }

    /**
     * Starts from the retry text. The server message is used only when the error asks for a toast,
     * PayErrorHandler shows no code-specific toast, and the message is not empty. The text shows
     * with the error icon for 4000 ms.
     */
    public void showPayError(PayError error) {
        if (!isActive()) {
            return;
        }
        String errorText = getString(BaseStrings.p_fail_retry);
        if (error != null && error.isShowToast() && !PayErrorHandler.showErrorCodeToast(getActivity(), error.getErrorCode())
                && !AppUtils.isNullOrEmpty(error.getErrorMsg())) {
            errorText = error.getErrorMsg();
        }
        showLoading(errorText, R.drawable.error_icon, "", 4000);
    }

    protected void onPayFinished() {

    }

    protected void onPaymentResult(String msg, String errorCode, String payType, String payTypeLog, String payCredentialNo, String pid, String skuPrice, String skuTitle, String preDiscount, String hasTicket) {
    }

    protected void onSignResult(String msg, String errorCode, String payType, String payCredentialNo, String autoRenewCredential, boolean autoRenewFail, String isInVipProcess, String isPlayerProcess, String channelCode) {
    }

    protected void refreshVipStatus() {
        // isVip follows the result of PayBaseInfoUtils.isSupported for the current context.
        boolean isVipNow = PayBaseInfoUtils.isSupported(getContext());
        if (isVipNow != isVip) {
            isVip = isVipNow;
        }
    }

    /**
     * Writes the given values and the current DiyStep into qosData, with quiet, testmode and
     * getskutm fixed at "0" and an empty src stored as "".
     */
    protected void fillPingbackData(String partner, String reqtm, String backtm, String failtype, String failcode,
                                    String drawtm, String diy_tag, String diy_src, String diy_cashier, String s2,
                                    String s3, String s4, String diy_iscache, String fv, String diy_more,
                                    String block, String diy_back_ext, String diy_other) {
        if (qosData == null) {
            qosData = new QosDataModel();
        }

        qosData.diy_step = DiyStep.value;
        qosData.diy_tag = diy_tag;
        qosData.diy_reqtm = reqtm;
        qosData.diy_backtm = backtm;
        qosData.diy_failtype = failtype;
        qosData.diy_failcode = failcode;
        qosData.diy_src = AppUtils.isNullOrEmpty(diy_src) ? "" : diy_src;
        qosData.s2 = s2;
        qosData.s3 = s3;
        qosData.s4 = s4;
        qosData.diy_other = diy_other;

        qosData.diy_drawtm = drawtm;
        qosData.diy_cashier = diy_cashier;
        qosData.diy_partner = partner;
        qosData.diy_bossplat = VipInfoUtils.getBossPlatform();

        qosData.diy_quiet = "0";
        qosData.diy_testmode = "0";
        qosData.diy_getskutm = "0";

        qosData.diy_iscache = diy_iscache;
        qosData.fv = fv;
        qosData.diy_more = diy_more;
        qosData.diy_back_ext = diy_back_ext;

        // When addNet is set (a timing map was given), the pingback goes out immediately.
        if (qosData.addNet) {
            QosPingback.send(qosData);
        } else {
            // without network timings, send a bit later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        if (qosData != null) {
                            QosPingback.send(qosData);
                        }
                    }
                }
            }, 1000);
        }
    }


    /**
     * Takes the longer screen side as width and the shorter as height, then gives the view the
     * long side minus a 16:9 strip. For example, 1080x1920 gives width 1920 and height 1080*9/16 =
     * 607, so the view gets 1313. The layout params must be RelativeLayout.LayoutParams or the
     * cast fails.
     */
    protected void adjustLayoutHeight(View relativeLayout) {
        int width = AppUtils.getScreenWidth(getContext());
        int height = AppUtils.getScreenHeight(getContext());
        int temp;
        if (height >= width) {
            temp = height;
            height = width;
            width = temp;
        }
        height = height * 9 / 16;
        int actualHeight = width - height;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        if (params != null) {
            params.height = actualHeight;
            relativeLayout.setLayoutParams(params);
        }
        // The show animation is set even when the params are null and no height is applied.
        relativeLayout.setAnimation(AnimationFactory.createShowAnimation());
    }


    public void showFreezeDialog(final String code, final String msg) {
        // Closing the dialog through its success callback ends the flow via onPayFinished.
        VipDialogs.showPopupDialog(getActivity(), code, msg, new ActionCallback() {
            @Override
            public void onSuccess(Object object) {
                onPayFinished();
            }
        });
    }

    public void queryOrderResult(final OrderInfo orderInfo, final PayResultData payResultData,
                                 final String msg, final String payType, final String payTypeLog, final String payCredentialNo) {
        // Only subscribe types "5" and "6" open the dialog; other types return without action.
        // Confirming reports the order code through onPaymentResult, and cancelling calls
        // onPayFinished.
        if ("5".equals(orderInfo.subscribeType) || "6".equals(orderInfo.subscribeType)) {
            SubscribeDialog subscribeDialog = new SubscribeDialog();
            subscribeDialog.showSubscribeDialog(activity, new ActionCallback() {
                @Override
                public void onCancel() {
                    onPayFinished();
                }

                @Override
                public void onSuccess(Object object) {
                    onPaymentResult(payResultData.orderCode, msg, payType, payTypeLog, payCredentialNo, orderInfo.pid, orderInfo.skuPrice, orderInfo.skuTitle, orderInfo.preDiscount, orderInfo.hasTicket);
                }
            }, orderInfo.subscribeType);
        }
    }

    protected void openPayResultPage(final String orderCode, final String msg, final String payType, final String payTypeLog, final String payCredentialNo,
                                     final String pid, final String skuPrice, final String skuTitle, final String preDiscount, final String hasTicket) {
        // Clears cached user data, then opens the result page with the order code appended to the
        // page address through dispatch action 6.
        UserInfoUtil.clearUserCache();
        PayState.requestCount = 1;
        ActionData actionData = new ActionData();
        actionData.url = "http://cashier.example/cashier/cashierPayResult/cashierPayResult.html?qyc-title-hide=1&orderCode=" + orderCode;
        ActionDispatcher.dispatch(activity, 6, actionData);
        // The counters are set before finishWithResult(false) so that either branch reports 1.
        // AdditionModel is cleared only after the activity has been told to finish.
        PayState.retryCount = 1;
        finishWithResult(false);
        AdditionModel.clear();
    }

    public void showPasswordDialog(final String payType, final String payTypeLog, final OrderInfo orderInfo, final boolean goPay, final String waitTime, String msg) {
        // A message containing the specific order-error text is blanked, so the dialog shows no
        // message for it; any other message passes through unchanged.
        if (AppUtils.isNullOrEmpty(msg) || !msg.contains("获取订单错误，请重试")) {
        } else {
            msg = "";
        }
        VipNopassDialog.show(getContext(), msg, new VipNopassDialog.NopassListener() {
            @Override
            public void onResult(boolean clickOk) {
                // OK stores "3" and the other choice stores "4", then the same pay restarts.
                // Closing the dialog does nothing, so the pay stays stopped.
                orderInfo.noPasswordType = clickOk ? "3" : "4";
                doPay(payType, payTypeLog, orderInfo, goPay, waitTime);
            }

            @Override
            public void onClickClose() {

            }
        });
    }

    protected void showToastAndExit(String msg) {
        // An empty message falls back to the network-error string; the toast is followed by the
        // retry page.
        if (!AppUtils.isNullOrEmpty(msg)) {
            PayToast.show(getContext(), msg);
        } else {
            PayToast.show(getContext(), getContext().getString(BaseStrings.p_net_error));
        }
        showRetryPage();
    }
}
