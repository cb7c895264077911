/*
 * Shows the common cashier. The fragment reads its URI and an optional CashierInfo from its
 * arguments, then either renders that info at once or has PayPresenterImpl load it and call back
 * showCashierInfo. Rendering fills the subject, pay-type list, amount and gift label, starts the
 * expiry countdown and records statistics. checkAndPay, also reached from onRetry, opens the exit
 * or retry dialog. pay() turns the selected type into OrderParams and hands them to PayHelper.
 * These paths share the countdown timer, a single dialog reference, selectedPayType and the
 * expired flag.
 */
package com.iqiyi.pay.common.fragments;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.dialog.LoadingDialog;
import passport.util.ExceptionLogger;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.AmountUtils;
import com.iqiyi.basepay.utils.AnimationFactory;
import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.common.adapter.PayTypeAdapter;
import com.iqiyi.pay.common.contract.PayContract.PayPresenter;
import com.iqiyi.pay.common.contract.PayContract.PayViewCallback;
import com.iqiyi.pay.common.models.CashierInfo;
import com.iqiyi.pay.common.models.PayResultStyle;
import com.iqiyi.pay.common.presenter.PayPresenterImpl;
import com.iqiyi.pay.common.request.params.OrderParams;
import com.iqiyi.pay.common.stats.PayStatistics;
import com.iqiyi.pay.common.theme.ThemeManager;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;

import org.velreren.android.video.pay.R;

public class CommonPayFragment extends CommonBaseFragment
        implements PayCallback, PayViewCallback {

    /**
     * Set from the arguments or by showCashierInfo. It is read for the amount, the exit tip, the
     * expiry and the fingerprint flag.
     */
    private CashierInfo cashierInfo;
    private PayResultStyle theme;

    /**
     * Looked up lazily by onCreateAnimation or initBackground, whichever runs first.
     */
    LinearLayout rootLayout;
    private PayTypesView payTypesView = null;

    private Uri uri;    //原始Uri参数
    private PayPresenter payPresenter;

    /**
     * Kept across reloads so showCashierInfo can ask the list to reselect the same type code.
     */
    PayType selectedPayType = null;

    private CountDownTimer countDownTimer;
    /**
     * Set by onExpired; once it is set, checkAndPay shows the retry dialog instead of the exit
     * dialog.
     */
    private boolean expired;

    TextView payButton = null;

    private PayHelper payProcessor;

    int subState = 0;
    /**
     * Only the latest dialog is kept, and each show method dismisses the previous one first.
     */
    private LoadingDialog dialog;

    /**
     * uri must be non-null, since it is stored as a string under "uri_data".
     */
    public static CommonPayFragment newInstance(Uri uri) {
        CommonPayFragment fragment = new CommonPayFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Passing info lets the new fragment render it without loading it again.
     */
    public static CommonPayFragment newInstance(Uri uri, CashierInfo info) {
        CommonPayFragment fragment = new CommonPayFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        args.putSerializable("arg_cashier_info", info);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_common_pay_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. initPayTypesView reads the theme, and parseArguments sets the uri
        // that the presenter is built with.
        initTheme();

        parseArguments();

        initPayTypesView();

        payPresenter = new PayPresenterImpl(this, uri);
        payProcessor = PayHelper.create(2,
                activity,
                this);

        if (cashierInfo != null) {
            //处理之前收银台页面产生的信息
            showCashierInfo(cashierInfo);
        } else {
            payPresenter.load();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationFactory.enterAnimation();
        }

        // Found here if initBackground has not set it yet. The background is made transparent
        // (color 0) before the exit animation runs.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) getActivity().findViewById(R.id.pay_content_layout);
        }

        rootLayout.setBackgroundColor(0);

        return AnimationFactory.exitAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        // payProcessor is null before onViewCreated and after onDestroy, so both calls are skipped
        // then.
        if (payProcessor != null) {
            dismissAllDialogs();

            payProcessor.onResume();
        }
    }

    @Override
    public void onRetry() {
        checkAndPay();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private void initTheme() {
        theme = ThemeManager.getTheme();
    }

    /**
     * Absent query parameters leave the tracking fields null; without a uri they keep their empty
     * defaults.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            this.cashierInfo = (CashierInfo) bundle.getSerializable("arg_cashier_info");

            this.uri = PayBundleUtils.getUri(bundle);

            if (this.uri != null) {
                partner = uri.getQueryParameter("partner");
                rpage = uri.getQueryParameter("rpage");
                block = uri.getQueryParameter("block");
                rseat = uri.getQueryParameter("rseat");
                platform = uri.getQueryParameter("platform");
            }
        }
    }

    /**
     * Views are looked up in the activity rather than the fragment view. The theme must already be
     * loaded, because it sets the selected style.
     */
    private void initPayTypesView() {
        payTypesView = (PayTypesView) getActivity().findViewById(R.id.pay_types_view);

        //禁用接收焦点
        payTypesView.setFocusable(false);
        //设置选中背景
        PayTypeAdapter adapter = new PayTypeAdapter();
        adapter.setSelectedStyle(theme.themeColor, theme.selectedIcon);
        payTypesView.setAdapter(adapter);

        initPayButton();

        View v = getActivity().findViewById(R.id.reg_pay_close_button);
        if (v != null) {
            v.setOnClickListener(new BackClickListener(this));
        }

        payTypesView.setGuard(new AvatarLoadCallback(this));
        payTypesView.setSelectionFilter(new PendantListCallback(this));
    }

    public void setSubject(String subject) {
        TextView subjectView = (TextView) getActivity().findViewById(R.id.pay_subject);
        if (subjectView != null && !CommonUtils.isEmpty(subject)) {
            subjectView.setText(subject);
        }

        // The subject row is shown even when the subject is empty, and the old text then stays.
        View v = getActivity().findViewById(R.id.pay_subject_layout);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param payType 当前选择的支付方式
     */
    public void onPayTypeSelected(@NonNull PayType payType) {

        // cashierInfo must already be set. For example, a fee of 3000 with an offPrice of 500
        // shows 2500 for a discounted type; other types show the full fee.
        if (payType.hasOff) {
            long fee = cashierInfo.fee - payType.offPrice;
            showAmount(fee);
        } else {
            showAmount(cashierInfo.fee);
        }

        setPayButtonText(payButton, payType, R.string.cashier_pay);
    }

    private void showAmount(long amount) {
        String text = "¥" + AmountUtils.format(amount);
        Spannable spannable = new SpannableString(text);
        // Only the range 0 to 1, the "¥" sign, gets the 16dp size; the digits keep the view's own
        // text size.
        spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dp(getContext(), 16)), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView amountView = (TextView) getActivity().findViewById(R.id.pay_amount);
        if (amountView != null) {
            amountView.setText(spannable);
        }
    }

    public void initPayButton() {
        payButton = (TextView) getActivity().findViewById(R.id.reg_pay_button);
        payButton.setBackgroundColor(ColorUtils.parse(theme.themeColor));
        payButton.setTextColor(ColorUtils.parse(theme.textColor));

        if (payButton != null) {
            payButton.setOnClickListener(new AvatarSaveCallback(this));
        }
    }


    /**
     * Update the label if the payType has discount or gift.
     */
    public void updateGiftLabel(PayType payType) {

        TextView label = (TextView) getActivity().findViewById(R.id.pay_gift_label);
        if (payType != null && label != null) {
            // A positive discount takes precedence over a gift message. The label background must
            // be a GradientDrawable, because its stroke is recolored to the theme.
            if (payType.hasOff && payType.offPrice > 0) {
                label.setVisibility(View.VISIBLE);
                String price = AmountUtils.format(payType.offPrice);
                label.setText(getString(R.string.cashier_pay_gift) + "¥" + price);
                //设置主题顶部颜色
                label.setTextColor(ColorUtils.parse(theme.themeColor));
                GradientDrawable bg = (GradientDrawable) label.getBackground();
                bg.setStroke(CommonUtils.dp(getContext(), 1), ColorUtils.parse(theme.themeColor));
            } else {
                label.setVisibility(View.GONE);
                if (payType.hasGift
                        && !CommonUtils.isEmpty(payType.giftMsg)) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(payType.giftMsg);
                    //设置主题顶部颜色
                    label.setTextColor(ColorUtils.parse(theme.themeColor));
                    GradientDrawable bg = (GradientDrawable) label.getBackground();
                    bg.setStroke(CommonUtils.dp(getContext(), 1), ColorUtils.parse(theme.themeColor));
                } else {
                    label.setVisibility(View.GONE);
                }
            }
        }
    }


    public void showTip(String tip) {
        final TextView tipView = (TextView) getActivity().findViewById(R.id.pay_expire_tip);
        if (tipView != null) {
            // An empty or null tip hides the view.
            if (!CommonUtils.isEmpty(tip)) {
                tipView.setText(tip);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCashierInfo(CashierInfo cashierInfo) {
        this.cashierInfo = cashierInfo;

        // The info is stored even when the activity is gone, but nothing is drawn and the
        // statistics are reset.
        if (!isActivityAlive()) {
            PayStatistics.reset();
            return;
        }

        // An empty pay-type list is fatal: a toast is shown, the activity closes and the
        // statistics are reset.
        if (this.cashierInfo == null ||
                this.cashierInfo.payTypes == null ||
                this.cashierInfo.payTypes.isEmpty()) {
            ToastUtils.show(getActivity(), getString(R.string.error_invalid_ptype_list));
            getActivity().finish();

            PayStatistics.reset();
            return;
        }

        //设置支付标题
        setSubject(cashierInfo.subject);

        // The previous selection's code is passed so a reload keeps the user's choice. The view's
        // resulting selection is then read back and used from then on.
        payTypesView.setPayTypes(cashierInfo.payTypes,
                selectedPayType == null ? null : selectedPayType.payType);
        selectedPayType = payTypesView.getSelectedPayType();

        onPayTypeSelected(selectedPayType);
        updateGiftLabel(selectedPayType);

        // Restarting here also cancels any countdown left from an earlier render.
        startExpireTimer();
        payButton.setClickable(true);

        // Recorded after the selection so the code reflects the chosen type.
        PayStatistics.record(getPayTypeCode(), partner, rpage, block, rseat);

        initBackground();
    }

    /**
     * After the toast, the activity closes with state 650005 and the current sub-state.
     */
    @Override
    public void showError(String errMsg) {
        if (getContext() != null) {
            if (CommonUtils.isEmpty(errMsg)) {
                ToastUtils.show(getContext(), getContext().getString(R.string.error_invalid_ptype_list));
            } else {
                ToastUtils.show(getContext(), errMsg);
            }
        }

        PayStatistics.reset();

        finishWithResult(null, 650005, subState);
    }

    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Card payments are split by whether a card is bound: CARDPAY with an empty cardId gives
     * "new_cardpay", and with a cardId gives "binded_cardpay". Other types return their own code,
     * and no selection gives "".
     */
    final  String getPayTypeCode() {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                return CommonUtils.isEmpty(selectedPayType.cardId) ? "new_cardpay" : "binded_cardpay";
            }

            return selectedPayType.payType;
        }

        return "";
    }

    /**
     * 对当前状态进行判定
     * 1. 当前支付列表是否ok
     * 2. 当倒计时已经过期后，弹出重试
     */
    public void checkAndPay() {
        //空判断
        if (cashierInfo == null || cashierInfo.payTypes == null || cashierInfo.payTypes.size() <= 0) {
            // With nothing to pay with, the activity closes with state 630003.
            finishWithResult(null, 630003, subState);
            return;
        }

        if (!expired) {
            showExitDialog();
        } else {
            // Once the order has expired, the pay button is disabled and only the retry dialog is
            // offered.
            payButton.setClickable(false);
            showRetryDialog();
        }
    }

    public void showExitDialog() {
        dismissDialog();

        dialog = LoadingDialog.create(getActivity(), null);

        dialog.setTitleText(getString(R.string.cashier_alter_dialog_eval_ok));
        String exitTip = getExitTip();
        // The dialog message is left unset when there is no exit tip.
        if (!CommonUtils.isEmpty(exitTip)) {
            dialog.setMessageText(exitTip);
        }

        dialog.setPositiveButton(getString(R.string.cashier_alter_dialog_continue), new ExitConfirmListener(this));
        dialog.setPositiveButtonBackground(getResources().getDrawable(R.drawable.bg_alter_dialog));
        dialog.setPositiveButtonColor(ColorUtils.parse(theme.themeColor));
        dialog.setNegativeButton(getString(R.string.cashier_alter_dialog_exit), new ModifyIconCallback(this));
        dialog.setNegativeButtonColor(getResources().getColor(R.color.lightgray_color));
        dialog.show();
    }

    public void showRetryDialog() {
        dismissDialog();

        dialog = LoadingDialog.create(getActivity(), null);

        dialog.setTitleText(getString(R.string.pay_retry))
                .setPositiveButton(getString(R.string.cashier_alter_dialog_ok), new AvatarZipSaveCallback(this));

        dialog.setOnKeyListener(new AvatarDownloadCallback(this));

        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public String getExitTip() {
        if (cashierInfo != null && !CommonUtils.isEmpty(cashierInfo.exit_tip)) {
            return cashierInfo.exit_tip;
        }

        return "";
    }

    /**
     * 启动倒计时，目前时间到有自己的业务控制
     * 如果没有指定时间，则不显示即可
     */
    public void startExpireTimer() {
        // A missing info, or no_expire_time of "1", turns the countdown off and hides the tip.
        if (cashierInfo == null
                || "1".equals(cashierInfo.no_expire_time)) {
            showTip("");
            return;
        }

        // A zero or negative expire_time counts as already expired.
        if (cashierInfo.expire_time > 0) {
            startCountDown();
        } else {
            onExpired();
        }
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        //按照服务器返回的秒数来进行倒数显示
        countDownTimer = new PendantPanelClickListener(this, cashierInfo.expire_time * 1000L, 1000);
        countDownTimer.start();
    }

    final void onExpired() {
        // expired is set before the retry dialog opens, so a later checkAndPay takes the retry
        // path.
        expired = true;

        showTip(activity.getString(R.string.cashier_order_timeout));

        payButton.setText(activity.getString(R.string.cashier_order_timeout));
        payButton.setClickable(false);

        // cancelCountDown also clears the timer reference, so a later startCountDown starts from a
        // clean state.
        cancelCountDown();

        showRetryDialog();
    }

    final void pay() {
        // Without a selection, no loading is shown and no request is made.
        if (selectedPayType == null) {
            ToastUtils.show(activity, activity.getString(R.string.cashier_no_pay_type_selected));
            return;
        }

        showPayLoading(selectedPayType, payButton, theme.loadingIcon);

        // The cashier URL is empty here. params are null unless the URI scheme is "iqiyi", and
        // then no request is sent.
        OrderParams params = buildOrderParams("");

        if (params != null) {
            params.payType = selectedPayType.payType;
            params.cardId = selectedPayType.cardId;

            //取值并传入一键支付状态
            if (cashierInfo != null && cashierInfo.mWalletInfo != null) {
                params.isFingerprintOpen = cashierInfo.mWalletInfo.isFingerprintOpen;
            }
            //关闭之前的
            PayHelper.release(payProcessor);
            payProcessor.request(selectedPayType.payType, params, new PendantChosenTask(this));
        }
    }

    @Override
    public void handlePayAction() {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                showToast(getString(R.string.cashier_paybutton_unable_card));
            } else if (!loading) {
                showProgress(getString(R.string.cashier_paybutton_hello_wx_result));
            }
        } else {
            showLoading();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setPayCallback(PayPresenter payPresenter) {

    }

    @Override
    public void onPayFailed(int errorCode) {
        // Every failure goes through the same feedback path as a pay action, whatever the error
        // code.
        handlePayAction();
    }

    @Override
    public void onDestroy() {
        // Nulling payProcessor makes onResume skip it if it is called again.
        if (payProcessor != null) {
            payProcessor.onDestroy();
            payProcessor = null;
        }

        super.onDestroy();

        // Cancelled so a pending countdown cannot call onExpired after destruction.
        cancelCountDown();

        // lastDuration is inherited; it is sent as a string together with the partner.
        PayStatistics.recordDuration(String.valueOf(lastDuration), partner);
    }

    private void cancelCountDown() {
        // Errors while cancelling are logged and swallowed, so destruction carries on.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();

                countDownTimer = null;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    private void initBackground() {
        // Runs only while rootLayout is still null. If the exit animation has already looked it
        // up, no background runnable is posted; otherwise the runnable is posted with a 500 ms
        // delay.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) getActivity().findViewById(R.id.pay_content_layout);

            rootLayout.postDelayed(new InitBackgroundRunnable(this), 500);
        }
    }
}
