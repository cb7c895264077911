/*
 * Turns a chosen coin product and pay type into a payment request, and handles the later steps of
 * the pay flow for the recharge screens. submitRecharge checks the network, the selection and the
 * amount range. startPayment then fills CashierPayParams, stamps the Qos model and hands both to
 * the inherited presenter, whose callback dismisses loading and routes the outcome. When the pay
 * flow asks for a minor identity check through onFinish, one of two check views is shown, and its
 * result ends or restarts the given Stage. Subclasses set uri and uriHandler, and this code reuses
 * them to reload after a load error.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import app.cashier.R;
import cashier.api.RechargePresenterApi;
import cashier.api.RechargeView;
import app.cashier.helper.RechargeLimitsHelper;
import app.pay5.PayError;
import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Payment;
import app.pay5.Stage;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import app.cashier2.QidouCashierTracker;
import cashier.presenter.RechargePresenter;
import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.iqiyi.commoncashier.view.PayCheckIdnoView;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.paytype.models.PayType;
import pay.error.PayErrorHandler;
import app.payment2.PayParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for the coin recharge screens. It validates the selected product and pay type,
 * starts the payment through presenter, and shows the minor identity-check views that the pay
 * flow asks for.
 */
public class BaseQiDouFragment extends CashierBaseFragment implements RechargeView, PayUi {
    /**
     * Both check views are kept once onFinish shows them, so onPause can cancel a check that is
     * still on screen.
     */
    private PayCheckPartIdnoView idnoPartView;
    private PayCheckIdnoView idnoView;
    /**
     * 加载充值信息的Presenter
     */
    protected RechargePresenter uriHandler;

    /**
     * 传入的uri
     */
    protected Uri uri;

    @Override
    public void showRechargeInfo(boolean disableCache, RechargeInfo rechargeInfo, String from) {
        // NOP
    }

    /**
     * Returns -1 for a null product or, through parseIntOrDefault, for an amount that does not
     * parse (for example "abc"), and leaves the caller's range test to decide.
     */
    private int parseAmount(QiDouProduct qiDou) {
        if (qiDou != null) {
            return ParseUtil.parseIntOrDefault(qiDou.amount, -1);
        } else {
            return -1;
        }
    }

    /**
     * Returns true when the request must stop, not when it is valid. A missing pay type is
     * reported before a missing product, and each case shows one toast.
     */
    private boolean checkPayParams(PayType payType, QiDouProduct qiDou) {
        if (payType == null) {
            PayToast.show(getActivity(), getString(app.basepay.R.string.pay_type_not_selected));
            return true;
        } else if (qiDou == null) {
            PayToast.show(getActivity(), getString(R.string.qidou_product_not_selected));
            return true;
        }
        return false;
    }

    @Override
    public Activity getHostContext() {
        return getActivity();
    }

    /**
     * The paying tip appears only while isActive() holds, so a late call shows nothing.
     */
    public void showPayLoading() {
        if (isActive()) {
            showLoading(getString(app.payment.R.string.paying_tip));
        }
    }

    @Override
    public void onStep(int step) {
        // NOP
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A visible partial check is dismissed and cancelled first, then a visible full check is
     * hidden and cancelled. handleBack runs only when neither was visible. Example: with only the
     * partial view showing, canceled becomes true, the full-check branch is skipped, and
     * handleBack is not called.
     */
    @Override
    public void onPause() {
        super.onPause();
        final boolean canceled;
        if (idnoPartView != null && idnoPartView.getVisibility() == View.VISIBLE) {
            idnoPartView.dismiss();
            idnoPartView.notifyCancel();
            canceled = true;
        } else {
            canceled = false;
        }
        if (idnoView != null && idnoView.getVisibility() == View.VISIBLE) {
            idnoView.hide();
            idnoView.notifyCancel();
        } else if (!canceled) {
            handleBack();
        }
    }

    /**
     * Only these two sub codes act here; any other leaves the screen as it is. In both listeners,
     * "SUCC" closes the check and ends the stage, and any other code calls stage.begin() again.
     */
    @Override
    public void onFinish(String subCode, String message, final Stage stage) {
        if ("MINOR_CHECK_IDNO".equals(subCode)) {
            // The full check is looked up, initialised and bound to partner as its biz id, and
            // reset() runs before the result listener is attached.
            idnoView = (PayCheckIdnoView) findView(R.id.check_idno_view);
            idnoView.setVisibility(View.VISIBLE);
            idnoView.initView();
            idnoView.setActivity(getActivity());
            idnoView.setBizId(partner);
            idnoView.reset();
            idnoView.setResultListener(new PayCheckIdnoView.ResultListener2() {
                @Override
                public void onResult(String code) {
                    if ("SUCC".equals(code)) {
                        idnoView.hide();
                        stage.end();
                    } else {
                        stage.begin();
                    }
                }
            });

        } else if ("MINOR_CHECK_IDNO_LAST".equals(subCode)) {
            // The partial check shows the message passed by the pay flow and takes partner as its
            // order id.
            idnoPartView = (PayCheckPartIdnoView) findView(R.id.check_part_idno_view);
            idnoPartView.setVisibility(View.VISIBLE);
            idnoPartView.initViews();
            idnoPartView.setActivity(getActivity());
            idnoPartView.setOrderId(partner);
            idnoPartView.show(message);
            idnoPartView.setResultListener(new PayCheckPartIdnoView.ResultListener2() {
                @Override
                public void onResult(String code) {
                    if ("SUCC".equals(code)) {
                        idnoPartView.dismiss();
                        stage.end();
                    } else {
                        stage.begin();
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(RechargePresenterApi presenter) {
        // NOP
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in onViewCreated of subclasses and can be null if the view was
        // never built.
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void showLoadError(String subCode, String reqErrorType, String reqErrorCode) {
        // Restarting startTime2 here makes the next payment's wait time count from this error.
        startTime2 = System.nanoTime();
        showReloadView(R.id.reload_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry happens only when the network, uri and uriHandler are all present;
                // otherwise a click leaves the reload view in place.
                if (AppUtils.isNetworkAvailable(getActivity()) && uri != null && uriHandler != null) {
                    uriHandler.loadRecharge(uri);
                    dismissReloadView();
                }
            }
        });
        // The Qos tag depends on the concrete subclass, and any other subclass reports nothing.
        if (this instanceof QiDouRechargeFragment) {
            reportQos("qidou", subCode, reqErrorType, reqErrorCode, "");
        } else if (this instanceof QiDouFloatFragment) {
            reportQos("qidoufloat", subCode, reqErrorType, reqErrorCode, "");
        }
    }

    /**
     * Precondition: qiDou and payType are non-null, as submitRecharge ensures. If buildPayParams
     * returns null, nothing is shown, paid or tracked.
     */
    protected void startPayment(RechargeInfo rechargeInfo, PayType payType, QiDouProduct qiDou) {
        CashierPayParams payParams = buildPayParams(qiDou.amount);
        if (payParams != null) {
            showLoading();
            payParams.payType = payType.payType;
            payParams.cardId = payType.cardId;
            payParams.marketDisplay = rechargeInfo != null && rechargeInfo.market_display;
            payParams.accountId = payType.account_id;
            // The activity code is sent only when the product has a sale promotion and the info
            // has an actCode; otherwise it is an empty string.
            payParams.actCode = (AppUtils.isNullOrEmpty(qiDou.sale_promotion) || AppUtils.isNullOrEmpty(rechargeInfo.actCode)) ? "" : rechargeInfo.actCode;
            // Password-free is read from a stored flag only for ALIPAYEASY; every other type sends
            // "false".
            if ("ALIPAYEASY".equals(payParams.payType)) {
                payParams.pwdFree = ActivityUtils.readBoolean(getContext(), "isAliPwdFreePay", false, false) ? "true" : "false";
            } else {
                payParams.pwdFree = "false";
            }
            if (rechargeInfo != null && rechargeInfo.mWalletInfo != null) {
                payParams.isFingerprintOpen = rechargeInfo.mWalletInfo.isFingerprintOpen;
                payParams.walletInfo = rechargeInfo.walletInfo;
            }

            payParams.extendParams = payType.extend_params;
            if (qosModel != null) {
                // Qos 埋点参数
                qosModel.diy_autorenew = "0";//是否续费("1")
                // diy_paytype is assigned inside the argument, so it and diy_payname come from the
                // same pay type.
                qosModel.diy_payname = PayParamUtils.getChannelName(qosModel.diy_paytype = payType.payType);//支付方式(根据payType转化)
                qosModel.diy_pid = "";//产品id
                // The wait time runs from startTime2, which is set when the info was shown or a
                // load error occurred.
                qosModel.diy_waittm = TimeUtil.elapsedMillisText(startTime2);
                qosModel.diy_quiet = "0";
                qosModel.diy_testmode = "0";
                qosModel.diy_appid = "";
                qosModel.diy_sku = "";//商品id
            }

            // The presenter is registered with PayManager before startPay is called on it.
            PayManager.setInstance(presenter);
            presenter.startPay(payType.payType, payParams, qosModel, true, new Payment.PayCallback() {
                @Override
                public void onSuccess(Object extra, Object payResult, String from, String message, QosDataModel qosData) {
                    BaseQiDouFragment.this.dismissLoading();
                    // The Qos data returned by the pay flow replaces the local model, so later
                    // reports use it.
                    qosModel = qosData;
                    BaseQiDouFragment.this.onPayResponse(payResult);
                }

                @Override
                public void onFailure(Object extra, PayError error) {
                    BaseQiDouFragment.this.dismissLoading();
                    Activity activity = getActivity();
                    // A missing or finishing activity gets no toast; loading was already dismissed
                    // above.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (error != null) {
                        PayErrorHandler.showPayFailureToast(BaseQiDouFragment.this.getActivity(), payType.payType, error);
                    }
                }

                @Override
                public void onEvent(Object payResult, String from, String message) {
                    // NOP
                }
            });

            // Tracking sees the chosen type as a one-item list, and findPayChannel yields "" if
            // that type is not in the info's channel list.
            List<PayType> payTypes = new ArrayList<>();
            payTypes.add(payType);
            String defaultType = buildActivityParams(payTypes, true);
            QidouCashierTracker.reportGoPay(findPayChannel(payType, rechargeInfo), partner, source, orderNo, extraInfo, defaultType);
        }
    }

    /**
     * The order is network, then selection, then range. A network or selection failure shows a
     * toast, and a null rechargeInfo returns silently. The range is inclusive: with limits 10 and
     * 500, amounts 10 and 500 proceed, while 9 shows the range toast built from the display
     * limits.
     */
    protected void submitRecharge(PayType selectedPayType, QiDouProduct selectedProduct, RechargeInfo rechargeInfo) {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            PayToast.show(getContext(), getString(R.string.network_unavailable));
            return;
        }
        if (checkPayParams(selectedPayType, selectedProduct) || selectedProduct == null || rechargeInfo == null) {
            return;
        }
        int selectedAmount = parseAmount(selectedProduct);
        if (selectedAmount >= RechargeLimitsHelper.getMinAmount(rechargeInfo) && selectedAmount <= RechargeLimitsHelper.getMaxAmount(rechargeInfo) && selectedPayType != null) {
            startPayment(rechargeInfo, selectedPayType, selectedProduct);
        } else {
            PayToast.show(getActivity(), getString(R.string.amount_range_prefix) + RechargeLimitsHelper.getMinDisplayAmount(rechargeInfo) + getString(R.string.amount_range_middle) + RechargeLimitsHelper.getMaxDisplayAmount(rechargeInfo) + getString(R.string.amount_range_suffix));
        }
    }

    /**
     * Returns target's payType when some channel has the same payType, and "" for a null, empty or
     * non-matching list. target must be non-null.
     */
    protected String findPayChannel(PayType target, RechargeInfo rechargeInfo) {
        if (rechargeInfo != null && rechargeInfo.channel_list != null && rechargeInfo.channel_list.size() > 0) {
            for (PayType payType : rechargeInfo.channel_list) {
                if (payType.payType.equals(target.payType)) {
                    return payType.payType;
                }
            }
        }
        return "";
    }

    /**
     * Scans in list order and returns the payType of the first channel whose recommend is "1", or
     * "" when there is none.
     */
    protected String findRecommendedChannel(RechargeInfo rechargeInfo) {
        if (rechargeInfo != null && rechargeInfo.channel_list != null && rechargeInfo.channel_list.size() > 0) {
            for (PayType payType : rechargeInfo.channel_list) {
                if ("1".equals(payType.recommend)) {
                    return payType.payType;
                }
            }
        }
        return "";
    }

}
