/*
 * Runs a checkout screen for one order. It reads order parameters from the argument URI, then
 * shows cashier info either passed in the arguments or loaded through CashierInfoPresenterImpl
 * after a short delay. Showing the info fills the pay-type list, price, fee and promotion row,
 * agreement text and expiry countdown. Picking a pay type updates the button text, the animated
 * price and the fee row; paying goes to a new BankCardBindManager for type flags "2" and "3", and
 * through the base-class presenter for the rest. Leaving runs through onPayButtonClick, which
 * shows a retain dialog, shows an exit dialog once timeExpired is set, or finishes directly when
 * there are no pay types.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.retain.CashierRetainDialog;
import com.iqiyi.commoncashier.retain.RetainDialogHelper;
import com.iqiyi.commoncashier.view.CommonPayTypeView;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.paytype.models.PayType;

import com.velreren.video.child.R;
import app.pay4.BankCardBindManager;
import app.pay4.PayResultCallback;
import cashier.api.CashierInfoPresenterApi;
import cashier.api.CashierInfoView;
import cashier.presenter.CashierInfoPresenterImpl;
import ids.extra.ResIdsBulk;
import app.cashier2.CashierAnalytics;
import app.pay5.PayError;
import app.pay5.Stage;
import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Payment;
import pay.error.PayErrorHandler;
import pay.info.PayBaseInfoUtils;
import app.payment2.PayParamUtils;
import payres.PayStringIds;
import payutil.AdPresenter;
import app.util.TransitionUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.util8.FontUtil;
import app.util8.PriceFormatter;
import app.util8.ActivityUtils;
import app.util8.TimeUtil;

public class CashierFragment extends CashierBaseFragment
        implements CashierInfoView, PayUi {

    /**
     * Parsed from the "uri_data" argument; supplies the order query parameters and is handed to
     * presenter9 for loading.
     */
    private Uri cashierUri;
    private CashierInfo cashierInfo;

    /**
     * Set only by onCountDownFinished and never cleared here; once true, leaving shows the exit
     * dialog instead of the retain dialog.
     */
    private boolean timeExpired;

    /**
     * Replaced by a new instance for each bank-card payment and kept in a field, so the manager
     * stays referenced while its callback is pending.
     */
    private BankCardBindManager payHelper;
    /**
     * Loads cashier info and reports back through showCashierInfo or showLoadError on this
     * fragment.
     */
    private CashierInfoPresenterApi presenter9;
    private CountDownTimer countDownTimer;
    /**
     * Used only to animate the displayed price from the full fee down to the discounted fee.
     */
    private AdPresenter feeCalculator;

    private ScrollView scrollView;
    private LinearLayout backgroundLayout;
    private CommonPayTypeView payTypeView = null;
    private TextView payButton = null;
    private View rootView;
    /**
     * Null until showCashierInfo or a list selection sets it; payWithType shows a toast instead of
     * paying when it is still null.
     */
    private PayType selectedPayType = null;

    /**
     * Starts empty, but readArguments overwrites it with null when the URI lacks the parameter.
     */
    private String partnerOrderNo = "";

    /**
     * The URI must be non-null because it is stored through toString(); cashier info is then
     * loaded after the view is created.
     */
    public static CashierFragment newInstance(Uri uri) {
        CashierFragment fragment = new CashierFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The info is stored as a Serializable argument, so onViewCreated shows it at once and skips
     * the delayed network load.
     */
    public static CashierFragment newInstanceWithInfo(Uri uri, CashierInfo cashierInfo) {
        CashierFragment fragment = new CashierFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        args.putSerializable("arg_cashier_info", cashierInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Return the host Activity.
     */
    @Override
    public Activity getHostContext() {
        return getActivity();
    }

    /**
     * Handle animation for fragment transition.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On exit, the host background is looked up from the activity the first time it is needed
        // and set to color 0 (fully transparent) before the exit animation is returned.
        if (enter) {
            return TransitionUtils.enterAnimation();
        } else {
            if (backgroundLayout == null) {
                backgroundLayout = (LinearLayout) getActivity().findViewById(R.id.backgroundLayout);
            }
            backgroundLayout.setBackgroundColor(0);
            return TransitionUtils.exitAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashierFragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The base-class pay presenter is reset and dropped so onResume no longer resends through
        // it. The timer is cancelled so its ticks stop touching views, and the stay duration is
        // reported last.
        super.onDestroy();
        if (presenter != null) {
            presenter.reset();
            presenter = null;
        }
        cancelCountDown();
        CashierAnalytics.reportCountdown(String.valueOf(stayDuration), partner);
}

    @Override
    public void onResume() {
        super.onResume();
        // On every resume while the presenter exists, the loading indicator is hidden and the
        // presenter is asked to resend its pay data; this is skipped only after onDestroy has
        // cleared it.
        if (presenter != null) {
            dismissLoading();
            presenter.resendPayData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: readArguments sets cashierUri before presenter9 is built with it, and
        // initViews finds the views that showCashierInfo fills.
        setStatusBarColor();
        readArguments();
        initViews();

        presenter9 = new CashierInfoPresenterImpl(this, cashierUri);
        presenter = PayManager.create(2, activity, this);

        if (cashierInfo != null) {
            showCashierInfo(true, cashierInfo, "");
        } else {
            // The load waits 200 ms and is skipped if the fragment is no longer active by then.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        presenter9.loadCashierInfo();
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void handleBack() {
        // Back runs the same logic as the back-button view: retain dialog, exit dialog or finish.
        onPayButtonClick();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the info was not passed in, which makes onViewCreated take the
            // delayed-load path.
            cashierInfo = (CashierInfo) args.getSerializable("arg_cashier_info");
            cashierUri = ArgsUtils.getUri(args);
            if (cashierUri != null) {
                // Each getQueryParameter returns null for an absent key, replacing the base-class
                // value with null.
                partner = cashierUri.getQueryParameter("partner");
                source = cashierUri.getQueryParameter("rpage");
                orderNo = cashierUri.getQueryParameter("block");
                extraInfo = cashierUri.getQueryParameter("rseat");
                partnerOrderNo = cashierUri.getQueryParameter("partner_order_no");
                tag = cashierUri.getQueryParameter("diy_tag");
            }
        }
    }

    private void initViews() {
        // Most views are found in the activity's hierarchy rather than the fragment root;
        // payTypeView is used without a null check, so it must be present.
        rootView = findView(R.id.rootLayout);
        scrollView = (ScrollView) getActivity().findViewById(R.id.scrollView);

        payTypeView = (CommonPayTypeView) getActivity().findViewById(R.id.payTypeView);
        payTypeView.setFocusable(false);

        TextView priceTextView = (TextView) getActivity().findViewById(R.id.priceText);
        FontUtil.applyTypeface(getContext(), priceTextView);

        // Created before any price update, because updatePriceForType uses it when a pay type has
        // a discount.
        feeCalculator = new AdPresenter();

        // The button is looked up before the list listener is attached, since onItemSelected
        // writes its text.
        initPayButton();

        View payBtnLayout = getActivity().findViewById(R.id.backButton);
        if (payBtnLayout != null) {
            payBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPayButtonClick();
                }
            });
        }

        payTypeView.setListener(new CommonPayTypeView.PayTypeListener() {

            @Override
            public void onItemSelected(PayType payType, int position) {
                // isFreeDut values 1 and 2 get the free-dut button text, and any other value gets
                // "pay now"; setTextIfAvailable ignores a null type.
                if (cashierInfo != null && (cashierInfo.isFreeDut == 1 || cashierInfo.isFreeDut == 2)) {
                    setTextIfAvailable(payButton, payType, R.string.freeDutPayButton);
                } else {
                    setTextIfAvailable(payButton, payType, PayStringIds.payNow);
                }
                selectedPayType = payType;

                updatePriceForType(payType);
                updateFeeDisplay(payType);
            }

            @Override
            public void onChangeClicked(PayType payType) {
                // Pays at once with the given type, without the pay button's network check or its
                // go-pay analytics report.
                payWithType(payType);
            }
        });
    }

    private void showRetainDialog() {
        // Continue only reports the click; give up reports it and finishes with result 630003 and
        // the current subState.
        RetainDialogHelper.showRetainDialog(getHostContext(), cashierInfo, partner, partnerOrderNo,
                new CashierRetainDialog.RetainListener() {
                    @Override
                    public void onContinue() {
                        CashierAnalytics.reportContinueClick(partner, partnerOrderNo);
                    }

                    @Override
                    public void onGiveUp() {
                        CashierAnalytics.reportGiveUpClick(partner, partnerOrderNo);
                        finishWithSubState(null, 630003, subState);
                    }
                });
    }

    public void setStatusBarColor() {
        if (isActive()) {
            // Sets an opaque black status bar, and only while the fragment is active.
            AppUtils.setStatusBarColor2(getActivity(), 0xFF000000);
        }
    }

    private void payWithType(PayType payType) {
        // A null type shows a toast and returns before the loading indicator is shown.
        if (payType == null) {
            PayToast.show(activity, activity.getString(R.string.choosePayType));
            return;
        }

        showLoading();

        // buildPayParams comes from the base class; a null result skips the whole payment.
        CashierPayParams mPayModel = buildPayParams("");
        if (mPayModel != null) {
            String payType2 = payType.payType;
            mPayModel.payType = payType2;
            mPayModel.cardId = payType.cardId;
            mPayModel.typeFlag = payType.type_flag;
            mPayModel.marketDisplay = cashierInfo != null ? cashierInfo.market_display : false;
            mPayModel.accountId = payType.account_id;
            // pwdFree is the string "true" only for ALIPAYEASY with the stored isAliPwdFreePay
            // preference set; every other case sends "false".
            if ("ALIPAYEASY".equals(payType2)) {
                mPayModel.pwdFree = ActivityUtils.readBoolean(getContext(), "isAliPwdFreePay", false, false) ? "true" : "false";
            } else {
                mPayModel.pwdFree = "false";
            }
            if (cashierInfo != null) {
                // Fingerprint and wallet fields are copied only when mWalletInfo is non-null;
                // otherwise they keep whatever buildPayParams put there.
                CashierInfo.WalletInfo walletInfo = cashierInfo.mWalletInfo;
                if (walletInfo != null) {
                    mPayModel.isFingerprintOpen = walletInfo.isFingerprintOpen;
                    mPayModel.walletInfo = cashierInfo.walletInfo;
                }
            }
            // The QoS record is refilled for this attempt; the wait time is computed from the
            // nanoTime stamp that showCashierInfo or showLoadError stored in elapsedSeconds.
            if (qosModel != null) {
                qosModel.diy_autorenew = "0";
                qosModel.diy_paytype = payType2;
                qosModel.diy_payname = PayParamUtils.getChannelName(payType2);
                qosModel.diy_pid = "";
                qosModel.diy_waittm = TimeUtil.elapsedMillisText(elapsedSeconds);
                qosModel.diy_quiet = "0";
                qosModel.diy_testmode = "0";
                qosModel.diy_appid = "";
                qosModel.diy_sku = "";
            }

            // Type flags "2" and "3" pay through a new BankCardBindManager; every other flag pays
            // through the shared presenter.
            if ("2".equals(payType.type_flag) || "3".equals(payType.type_flag)) {
                payHelper = new BankCardBindManager();
                payHelper.startPay(getActivity(), mPayModel, new PayResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Both callbacks hide the loading indicator first; on success the raw
                        // result is passed to onPayResponse.
                        dismissLoading();
                        onPayResponse(result);
                    }

                    @Override
                    public void onError(PayError error) {
                        dismissLoading();
                        PayErrorHandler.showPayFailureToast(getActivity(), payType.payType, error);
                    }
                });
            } else {
                // The presenter is registered with PayManager before startPay is called on it.
                PayManager.setInstance(presenter);
                presenter.startPay(payType.payType, mPayModel, qosModel, true, new Payment.PayCallback() {
                    @Override
                    public void onSuccess(Object result, Object extraData, String txnId, String code, QosDataModel qos) {
                        dismissLoading();
                        // The QoS model returned by the payment replaces the local one, and
                        // onPayResponse receives extraData rather than result.
                        qosModel = qos;
                        onPayResponse(extraData);
                    }

                    @Override
                    public void onFailure(Object purchaseOptId, PayError error) {
                        dismissLoading();
                        // If the fragment is detached or no error was given, the failure is
                        // dropped silently after the loading indicator is hidden.
                        if (getActivity() == null || error == null) {
                            return;
                        }
                        PayErrorHandler.showPayFailureToast(getActivity(), payType.payType, error);
                        // A WeChat payment that came back without a usable result is marked for the exit state.
                        if (error.getType() == 4) {
                            PayError cause = error.cause;
                            // A missing cause and the codes WXFinishNull and WXFinishWrong all set
                            // subState to 1; any other code leaves it unchanged, and it is later
                            // passed to finishWithSubState.
                            if (cause == null) {
                                subState = 1;
                                return;
                            }
                            String mismatchName = cause.getErrorCode();
                            if ("WXFinishNull".equals(mismatchName)) {
                                subState = 1;
                            } else if ("WXFinishWrong".equals(error.cause.getErrorCode())) {
                                subState = 1;
                            }
                        }
                    }

                    @Override
                    public void onEvent(Object purchaseOptId, String productCode, String message) {
                    }
                });
            }
        }
    }

    public void initPayButton() {
        payButton = (TextView) getActivity().findViewById(R.id.payButton);
        if (payButton != null) {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection only a toast is shown; otherwise the payment
                    // starts, and the click is reported with an empty code when no type is
                    // selected.
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        PayToast.show(getContext(), getString(R.string.networkUnavailable));
                        return;
                    }
                    payWithType(selectedPayType);
                    CashierAnalytics.reportGoPayClick(source, orderNo, extraInfo, getSelectedPayTypeCode(), partner);
                }
            });
        }
    }

    /**
     * Shows the retain dialog while the order is still valid, otherwise leaves the cashier.
     */
    public void onPayButtonClick() {
        // Example: when loading failed so cashierInfo is null, or the list is empty, the cashier
        // finishes with 630003; with pay types and time left, the retain dialog opens instead.
        if (cashierInfo != null && cashierInfo.payTypes != null && cashierInfo.payTypes.size() > 0) {
            if (!timeExpired) {
                showRetainDialog();
                CashierAnalytics.reportBackClick(partner);
                return;
            }
            // The pay button stops taking clicks, so no payment can start behind the exit dialog.
            payButton.setClickable(false);
            showExitDialog();
            return;
        }
        finishWithSubState(null, 630003, subState);
    }

    @Override
    public void showCashierInfo(boolean isFromOnCreate, CashierInfo cashierInfo, String code) {
        // The info is stored even when the fragment is inactive, but the views are then left
        // untouched.
        this.cashierInfo = cashierInfo;
        if (!isActive()) {
            CashierAnalytics.reportLoadFailed();
            return;
        }

        long startTime = System.nanoTime();
        // Null info or no pay types show a toast, close the host activity and report a load
        // failure.
        if (this.cashierInfo == null || this.cashierInfo.payTypes == null || this.cashierInfo.payTypes.isEmpty()) {
            PayToast.show(getActivity(), getString(R.string.requestFailed));
            getActivity().finish();
            CashierAnalytics.reportLoadFailed();
            return;
        }

        showAgreements();
        setSubject(cashierInfo.subject);
        // The view picks the initial selection from the data, and it is read back so price, fee
        // and button text match it.
        payTypeView.setData(cashierInfo.bankCardPayType, cashierInfo.payTypes, cashierInfo.fee);
        selectedPayType = payTypeView.getSelectedPayType();
        updatePriceForType(selectedPayType);
        updateFeeDisplay(selectedPayType);
        updateExpireTime();
        payButton.setClickable(true);
        CashierAnalytics.reportGoPayExposure(source, orderNo, extraInfo, getSelectedPayTypeCode(), partner);
        // The call from onViewCreated with info passed in uses true, so no QoS report is made for
        // it.
        if (!isFromOnCreate) {
            reportQos("common", code, "", "", TimeUtil.elapsedMillisText(startTime));
        }
        // Stamps the time the screen became usable; payWithType uses it for the wait-time field.
        elapsedSeconds = System.nanoTime();
    }

    @Override
    public void setPresenter(CashierInfoPresenterApi presenter) {
    }

    public void onLoadingFailed() {
        // Shows a toast only while the fragment is active.
        if (isActive()) {
            PayToast.show(getActivity(), getString(PayStringIds.loadFailed));
        }
    }

    @Override
    public void showLoadError(String failMsg, String invokeType, String methodName, String cmdPoint) {
        if (getContext() != null) {
            if (AppUtils.isNullOrEmpty(failMsg)) {
                PayToast.show(getContext(), getContext().getString(R.string.requestFailed));
            } else {
                PayToast.show(getContext(), failMsg);
            }
        }
        CashierAnalytics.reportLoadFailed();
        elapsedSeconds = System.nanoTime();
        reportQos("common", invokeType, methodName, cmdPoint, "");
        finishWithSubState(null, 650005, subState);
    }

    @Override
    public void onStep(int type) {
        showLoading();
    }

    @Override
    public void onFinish(String title, String content, Stage listener) {
    }

    /**
     * Set subject to non-empty value.
     */
    public void setSubject(String subject) {
        TextView subView = (TextView) getActivity().findViewById(R.id.subjectText);
        if (subView != null && !AppUtils.isNullOrEmpty(subject)) {
            subView.setText(subject);
        }
    }

    /**
     * Set and show or hide countdown time.
     */
    public void setCountdownText(String countdownText) {
        // An empty text hides both the countdown text and its icon; the icon is optional, but
        // nothing changes without the text view.
        TextView countdownTextView = (TextView) getActivity().findViewById(R.id.countdownText);
        ImageView countdownIconView = (ImageView) getActivity().findViewById(R.id.countdownIcon);

        if (countdownTextView != null) {
            if (AppUtils.isNullOrEmpty(countdownText)) {
                countdownTextView.setVisibility(View.GONE);
                if (countdownIconView != null) {
                    countdownIconView.setVisibility(View.GONE);
                }
            } else {
                countdownTextView.setText(countdownText);
                countdownTextView.setVisibility(View.VISIBLE);
                if (countdownIconView != null) {
                    countdownIconView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showAgreements() {
        // The agreement text is built from each entry's content followed by its name, and tapping
        // it opens the chosen link in a web view through PayBaseInfoUtils.
        String agreement = "";
        String name = "";
        String link = "";

        if (cashierInfo.agreementList != null && cashierInfo.agreementList.size() > 0) {
            for (int i = 0; i < cashierInfo.agreementList.size(); i++) {
                agreement = agreement +
                        cashierInfo.agreementList.get(i).agreement_content +
                        cashierInfo.agreementList.get(i).agreement_name;
                if (AppUtils.isNullOrEmpty(name)) {
                    link = cashierInfo.agreementList.get(i).agreement_link;
                    break;
                }
            }
        }

        TextView agreementTextView = (TextView) getActivity().findViewById(R.id.agreementText);
        if (agreementTextView != null &&
                cashierInfo.agreementList != null && cashierInfo.agreementList.size() >= 1) {

            if (!AppUtils.isNullOrEmpty(agreement)) {
                agreementTextView.setText(agreement);
                agreementTextView.setVisibility(View.VISIBLE);
                // Example: a 30-character text is centered and a 31-character one is left-aligned.
                if (agreement.length() <= 30) {
                    agreementTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    agreementTextView.setGravity(Gravity.LEFT);
                }
                final String finalLink = link;
                agreementTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder()
                                .setUrl(finalLink)
                                .build();
                        PayBaseInfoUtils.toWebview(getContext(), qyPayWebviewBean);
                    }
                });
            } else {
                agreementTextView.setVisibility(View.GONE);
            }
        }

        // The ad image gets a fixed image address as its tag and is then handed to
        // ImageLoader.resetView.
        ImageView adImageView = (ImageView) getActivity().findViewById(R.id.adImage);
        if (adImageView != null) {
            String adUrl = "https://images.example/cashier/banner.png";
            adImageView.setTag(adUrl);
            ImageLoader.resetView(adImageView);
        }
    }

    private void startCountDown() {
        // Any running timer is cancelled first, so only one countdown ever ticks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // expire_time is in seconds; for example 900 gives a 900000 ms countdown ticking every
        // 1000 ms. updateExpireTime starts it only for positive values.
        countDownTimer = new CountDownTimer(cashierInfo.expire_time * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick formats the remaining milliseconds and shows them in the countdown
                // text.
                String timeText = TimeUtil.formatDuration(activity, millisUntilFinished);
                setCountdownText(timeText);
            }

            @Override
            public void onFinish() {
                onCountDownFinished();
            }
        };

        countDownTimer.start();
    }

    private void cancelCountDown() {
        // The field is nulled so repeated calls, such as from onDestroy after expiry, do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void updateExpireTime() {
        // no_expire_time "1" hides the countdown, a positive expire_time starts it, and zero or a
        // negative value expires the order at once.
        if (cashierInfo == null || "1".equals(cashierInfo.no_expire_time)) {
            setCountdownText("");
            return;
        }

        if (cashierInfo.expire_time > 0) {
            startCountDown();
        } else {
            onCountDownFinished();
        }
    }

    private void onCountDownFinished() {
        // Marks the order expired, shows the expired text on the countdown and the button, and
        // disables the button before opening the exit dialog; payButton must already be found.
        timeExpired = true;
        setCountdownText(activity.getString(R.string.payExpired));
        payButton.setText(activity.getString(R.string.payExpired));
        payButton.setClickable(false);
        cancelCountDown();
        showExitDialog();
    }

    public void updateFeeDisplay(PayType payType) {
        // The fee layout is used without a null check. The list's top margin is 18 dp when nothing
        // is shown and 22 dp when the original price or a promotion is shown.
        LinearLayout feeInfoLayout = (LinearLayout) getActivity().findViewById(R.id.feeInfoLayout);
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();

        if (cashierInfo == null || payType == null) {
            feeInfoLayout.setVisibility(View.GONE);
            scrollParams.topMargin = AppUtils.dpToPx(getContext(), 18.0F);
            scrollView.setLayoutParams(scrollParams);
            return;
        }

        TextView originalFeeLabel = (TextView) getActivity().findViewById(R.id.originalFeeLabel);
        TextView originalFeeValue = (TextView) getActivity().findViewById(R.id.originalFeeValue);
        TextView promotionText = (TextView) getActivity().findViewById(R.id.promotionText);

        // Everything is hidden first so switching types leaves no stale row. If a type has neither
        // a discount nor a promotion, the margin keeps its previous value.
        feeInfoLayout.setVisibility(View.GONE);
        originalFeeLabel.setVisibility(View.GONE);
        originalFeeValue.setVisibility(View.GONE);
        promotionText.setVisibility(View.GONE);

        if (payType.show_fee > 0) {
            feeInfoLayout.setVisibility(View.VISIBLE);
            originalFeeLabel.setVisibility(View.VISIBLE);
            originalFeeValue.setVisibility(View.VISIBLE);
            originalFeeLabel.setText("原价");
            // The full fee appears with a yen sign; the paint flags are cleared and then set to
            // anti-aliased strike-through.
            originalFeeValue.setText("\u00a5" + PriceFormatter.format(cashierInfo.fee));
            originalFeeValue.getPaint().setFlags(0);
            originalFeeValue.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            scrollParams.topMargin = AppUtils.dpToPx(getContext(), 22.0F);
        }

        if (!AppUtils.isNullOrEmpty(payType.promotion)) {
            feeInfoLayout.setVisibility(View.VISIBLE);
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(payType.promotion);
            scrollParams.topMargin = AppUtils.dpToPx(getContext(), 22.0F);
        }

        scrollView.setLayoutParams(scrollParams);
    }

    public void updatePriceForType(PayType payType) {
        // Prices are in fen; for example a fee of 1500 with a show_fee of 300 animates from 1500
        // to 1200. This method reads cashierInfo.fee before any null check, so it must be set;
        // a null pay type shows the full fee.
        if (payType != null && payType.show_fee > 0) {
            feeCalculator.animatePrice(cashierInfo.fee, cashierInfo.fee - payType.show_fee,
                    new AdPresenter.PriceListener() {
                        @Override
                        public void onEnd() {
                        }

                        @Override
                        public void onUpdate(long price, boolean animate) {
                            showPrice(price);
                        }
                    });
        } else {
            showPrice(cashierInfo.fee);
        }

        // After the price, the button text follows the same isFreeDut rule as a list selection.
        if (cashierInfo != null &&
                (cashierInfo.isFreeDut == 1 || cashierInfo.isFreeDut == 2)) {
            setTextIfAvailable(payButton, payType, R.string.freeDutPayButton);
        } else {
            setTextIfAvailable(payButton, payType, PayStringIds.payNow);
        }
    }

    @Override
    protected void setTextIfAvailable(TextView textView, PayType payType, int textResId) {
        // A null type leaves the button untouched; otherwise the text is also stored as the tag,
        // and the button gets a rounded background with radius 22 on all corners.
        if (payType != null) {
            textView.setText(getString(textResId));
            textView.setTag(getString(textResId));
            textView.setVisibility(View.VISIBLE);
            DrawableUtil.setRoundBackground(textView, 0xFF00BBFF, 0xFF00D157, 0xFF00D157, 22, 22, 22, 22);
        }
    }

    private void showPrice(long priceInFen) {
        TextView priceTextView = (TextView) getActivity().findViewById(R.id.priceText);
        if (priceTextView != null) {
            // isFreeDut 1 shows fixed free text in place of any price, while 2 still shows the
            // amount.
            if (cashierInfo != null && cashierInfo.isFreeDut == 1) {
                priceTextView.setText(getString(R.string.freeDutPrice));
                return;
            }
            String priceText = "\u00a5" + PriceFormatter.format(priceInFen);
            Spannable ssb = new SpannableString(priceText);
            // Only the first character, the yen sign, is drawn at 22 dp; 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            ssb.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(getContext(), 22.0F)), 0, 1, 33);
            priceTextView.setText(ssb);
        }
    }

    private String getSelectedPayTypeCode() {
        // Returns an empty string when nothing is selected, which keeps the analytics calls free
        // of null.
        if (selectedPayType != null) {
            return selectedPayType.payType;
        }
        return "";
    }
}
