/*
 * Runs a top-up screen for qidou amounts. It reads the launch URI and an optional RechargeInfo,
 * builds an amount grid and a pay-type list, and lets a logged-in user pick an amount and a
 * channel and then pay. Data reaches showRechargeInfo either from the arguments or, after the
 * delayed RetryLoadTask, through the QiDouView contract. That method then shows one of three
 * things: the login prompt, a network-error panel, or the filled content layout. Selection state
 * lives in selectedProduct and selectedPayType; pay() checks both before startPay hands an
 * OrderParams to the PayHelper that is tied to the fragment lifecycle. Pingback calls record
 * shows, clicks, payments and destruction, using the URI's tracking parameters.
 */
package com.iqiyi.pay.qidou.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.user.LoginHelper;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.AmountFormatter;
import com.iqiyi.basepay.util.ColorUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PayBundleUtils;
import app.util6.ToastUtils;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.common.adapter.PayTypesStyle;
import com.iqiyi.pay.common.request.params.OrderParams;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.common.theme.ThemeManager;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;
import com.iqiyi.pay.qidou.contract.QiDouContract.QiDouPresenterContract;
import com.iqiyi.pay.qidou.contract.QiDouContract.QiDouView;
import com.iqiyi.pay.qidou.adapter.QiDouOrderAdapter;
import com.iqiyi.pay.qidou.pingback.QiDouPingback;
import com.iqiyi.pay.qidou.presenter.QiDouPresenter;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.pay.qidou.models.QiDouTheme;
import com.iqiyi.pay.qidou.models.RechargeInfo;
import com.iqiyi.pay.qidouphone.fragments.QiDouSmsFragment;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the login, pay and mobile-recharge views. It also receives payment results as
 * a PayCallback and accepts recharge data or a network error as the QiDouView.
 */
public class QiDouRechargeFragment extends CommonBaseFragment implements View.OnClickListener, PayCallback, QiDouView {
    private QiDouTheme theme;
    /**
     * Set by selectDefaultProduct and applyProduct, and reset to null by applyProduct when the
     * amount formats to empty; pay() refuses to proceed while it is null.
     */
    QiDouProduct selectedProduct;
    /**
     * Stays null until it comes from the arguments or from a later showRechargeInfo call.
     */
    protected RechargeInfo rechargeInfo = null;
    private RelativeLayout loginLayout = null;
    private RelativeLayout contentLayout = null;
    private TextView amountText = null;
    private QiDouOrderAdapter orderAdapter = null;
    /**
     * Both are the limits divided by 100, e.g. a minLimit of 500 gives 5. They size the grid
     * columns and fill the out-of-range toast.
     */
    int minAmount;
    int maxAmount;
    TextView payButton = null;
    protected View mobileRechargeView;
    /**
     * Read back from payTypesView after each bind so that it matches the on-screen selection.
     */
    protected PayType selectedPayType = null;
    private TextView balanceText = null;
    private PayTypesView payTypesView;
    private GridView productGrid = null;

    QiDouPresenter presenter;
    private PayHelper payHelper;
    Uri uri;

    /**
     * The Bundle holds only the URI, so onViewCreated finds no RechargeInfo and schedules a load.
     * uri must be non-null because toString is called on it.
     */
    public static QiDouRechargeFragment newInstance(Uri uri) {
        QiDouRechargeFragment qiDouCardRechargeFragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        qiDouCardRechargeFragment.setArguments(bundle);
        return qiDouCardRechargeFragment;
    }

    /**
     * Storing the RechargeInfo as well lets onViewCreated show it at once with no delayed load.
     */
    public static QiDouRechargeFragment newInstance(RechargeInfo rechargeInfo, Uri uri) {
        QiDouRechargeFragment qiDouCardRechargeFragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        bundle.putSerializable("arg_recharge_info", rechargeInfo);
        qiDouCardRechargeFragment.setArguments(bundle);
        return qiDouCardRechargeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qidou_recharge_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads theme colours, so initTheme must run first; readArguments fills partner
        // and the limits before any view or pingback needs them.
        initTheme();
        readArguments();
        initViews(view);
        setTitleBar(getString(R.string.qidou_recharge_title), theme.titleBarColor, theme.titleTextColor,
                theme.titleBarStyle);
        // A presenter that already exists is kept when the view is created again.
        if (presenter == null) {
            presenter = new QiDouPresenter(this);
        }
        if (rechargeInfo != null) {
            showRechargeInfo(rechargeInfo);
        } else {
            // With no data in hand, loading is deferred by 200 ms through a task that holds this
            // fragment.
            view.postDelayed(new RetryLoadTask(this), 200);
        }
        payHelper = PayHelper.create(2, attachedActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // payHelper is null until onViewCreated has run, so a resume before that does nothing.
        if (payHelper != null) {
            dismissAllDialogs();
            payHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from clearing the adapter's editing state is logged and swallowed, so
        // pausing goes on.
        try {
            orderAdapter.setEditing(false);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissAllDialogs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payHelper != null) {
            payHelper.destroy();
        }
        // lastDuration and partner come from the base fragment; partner is null unless an
        // iqiyi-scheme URI supplied it.
        QiDouPingback.sendDestroy(Long.toString(lastDuration), partner);
    }

    private void initTheme() {
        theme = ThemeManager.getTheme();
    }


    private void readArguments() {
        // Without arguments, minAmount and maxAmount keep their default of 0 and the URI fields
        // are never set. With arguments but no RechargeInfo, the limits fall back to 1 and
        // 1000000.
        if (getArguments() != null) {
            rechargeInfo = (RechargeInfo) getArguments().getSerializable("arg_recharge_info");
            minAmount = minRechargeAmount(rechargeInfo);
            maxAmount = maxRechargeAmount(rechargeInfo);
            uri = PayBundleUtils.getUri(getArguments());
            // Only URIs with the iqiyi scheme supply the tracking parameters; any other scheme
            // leaves partner, rpage, block and rseat untouched.
            if (uri != null && "iqiyi".equals(uri.getScheme())) {
                partner = uri.getQueryParameter("partner");
                rpage = uri.getQueryParameter("rpage");
                block = uri.getQueryParameter("block");
                rseat = uri.getQueryParameter("rseat");
            }
        }
    }

    private void initViews(View view) {
        loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        productGrid = (GridView) view.findViewById(R.id.product_grid);

        amountText = (TextView) view.findViewById(R.id.amount_text);
        // The amount info and tip views are hidden but still take up their layout space.
        view.findViewById(R.id.amount_info_view).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.amount_tip_text)).setVisibility(View.INVISIBLE);

        balanceText = (TextView) view.findViewById(R.id.balance_text);
        balanceText.setTextColor(ColorUtils.toColor(theme.themeColor));
        balanceText.setOnClickListener(this);
        TextView loginButton = (TextView) view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        payButton = (TextView) view.findViewById(R.id.pay_button);
        payButton.setTextColor(ColorUtils.toColor(theme.buttonTextColor));
        payButton.setBackgroundColor(ColorUtils.toColor(theme.themeColor));
        payButton.setOnClickListener(this);
        mobileRechargeView = view.findViewById(R.id.mobile_recharge_view);
        mobileRechargeView.setOnClickListener(this);

        // Looked up in the activity's view tree, not the fragment's, so the host layout must
        // contain pay_types_view.
        payTypesView = (PayTypesView) this.getActivity().findViewById(R.id.pay_types_view);
        orderAdapter = new QiDouOrderAdapter(activity);
        orderAdapter.setColors(theme.themeColor, theme.buttonTextColor, theme.productTextColor);
        orderAdapter.setAmountText("qidou"); // 奇豆
        orderAdapter.setSelectListener(new PendantPanelClickListener(this));
        productGrid.setAdapter(orderAdapter);
        PayTypesStyle paytypeStyle = new PayTypesStyle();
        paytypeStyle.setColors(theme.themeColor, theme.payTypeColor);
        payTypesView.setExpandListener(paytypeStyle);
        // The selection filter and the product listener each get this fragment, so they can update
        // the selection state.
        payTypesView.setSelectionFilter(new PendantChosenTask(this));
    }

    @Override
    public void showRechargeInfo(RechargeInfo rechargeInfo) {
        // The limits are recomputed before the liveness check, so fields stay current even when
        // the screen is no longer shown.
        this.rechargeInfo = rechargeInfo;
        maxAmount = maxRechargeAmount(rechargeInfo);
        minAmount = minRechargeAmount(rechargeInfo);
        if (!isActivityAlive()) {
            QiDouPingback.sendShow(partner);
            return;// fragement已经关闭了
        }
        // Login is checked before the data, so a logged-out user sees the login prompt even when
        // the data is valid.
        if (!SavedPhoneUtils.isLogin()) {
            // 未登录时，显示登录提示。
            QiDouPingback.sendShow(partner);
            showLoginLayout();
            return;
        }
        // A null RechargeInfo or an empty amount list is treated as a failed load and shows the
        // retryable error panel.
        if (rechargeInfo == null || rechargeInfo.amount_list == null || rechargeInfo.amount_list.isEmpty()) {
            QiDouPingback.sendShow(partner);
            showNetworkError();
        } else {
            showContentLayout();
            //填充充值金额列表
            updateProducts(rechargeInfo.amount_list);
            //填充支付渠道列表 （指定默认的支付方式 包含了banner的提示信息）
            this.bindPayTypes(rechargeInfo, true);
            balanceText.setText(rechargeInfo.rest_balance);
            // Runs after bindPayTypes so that the pay button text set inside applyProduct sees the
            // freshly bound selectedPayType.
            applyProduct(selectedProduct);
            fillDescriptions(rechargeInfo);
            // 更新手机充值的视图状态
            updateMobileRechargeVisibility();

            QiDouPingback.sendChannelShow(getRecommendChannel(), partner, rpage, block, rseat);
        }
    }

    protected void updateProducts(ArrayList<QiDouProduct> productsList) {
        // The default product is chosen before the list is handed over, so select() can highlight
        // it right away.
        orderAdapter.setColumnCount(minAmount, maxAmount);
        selectDefaultProduct();
        orderAdapter.setProducts(productsList);
        orderAdapter.select(selectedProduct);
    }

    /**
     * Keeps an existing selection across reloads. Otherwise it takes the first product whose
     * checked is "1", or else the first product. For [10, 50 with checked "1", 100] it picks 50.
     */
    private void selectDefaultProduct() {
        if (selectedProduct != null) {
            return;
        }
        if (rechargeInfo == null || rechargeInfo.amount_list == null || rechargeInfo.amount_list.isEmpty()) {
            return;
        }
        for (QiDouProduct p : rechargeInfo.amount_list) {
            if ("1".equals(p.checked)) {
                selectedProduct = p;
                break;
            }
        }
        if (selectedProduct == null) {
            selectedProduct = rechargeInfo.amount_list.get(0);
        }
    }

    protected void showLoginLayout() {
        if (!isActivityAlive()) {
            return;
        }
        loginLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        hideNetworkError();
    }

    protected void showContentLayout() {
        if (!isActivityAlive()) {
            return;
        }
        loginLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        hideNetworkError();
    }

    @Override
    public void showNetworkError() {
        showNetworkError(R.id.network_error_layout, new RetryClickListener(this));
    }

    protected void updateMobileRechargeVisibility() {
        // Only the exact value 1 shows the entry; any other value hides it.
        mobileRechargeView.setVisibility(rechargeInfo.show_mobile_recharge == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充描述信息
     */
    private void fillDescriptions(RechargeInfo rechargeInfo) {
        // Taken from the activity layout. removeAllViews stops repeated calls from stacking
        // entries, and blank strings get no row.
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.description_layout);
        layout.removeAllViews();
        if (rechargeInfo == null || rechargeInfo.product_description == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            for (String text : rechargeInfo.product_description) {
                if (!CommonUtils.isEmpty(text)) {
                    TextView tv = (TextView) View.inflate(getActivity(), R.layout.qidou_description_item, null);
                    tv.setText(text);
                    layout.addView(tv);
                }
            }
        }
    }

    /**
     * 绑定支付渠道
     */
    private void bindPayTypes(RechargeInfo rechargeInfo, boolean isDefaultCheck) {
        // A fresh header is inflated on each call and inserted at index 0.
        RelativeLayout payTypeGroup = null;

        payTypeGroup = (RelativeLayout) View.inflate(getActivity(), R.layout.pay_type_group_header, null);
        TextView groupTitle = (TextView) payTypeGroup.findViewById(R.id.pay_type_group_title);
        groupTitle.setText(getString(R.string.pay_type_group_title));
        TextView balance_tip = (TextView) payTypeGroup.findViewById(R.id.pay_type_banner);
        if (!CommonUtils.isEmpty(rechargeInfo.banner)) {
            balance_tip.setText(rechargeInfo.banner);
            payTypeGroup.findViewById(R.id.pay_type_banner).setVisibility(View.VISIBLE);
        } else {
            payTypeGroup.findViewById(R.id.pay_type_banner).setVisibility(View.GONE);
        }
        // Passing the current payType string lets payTypesView keep the user's earlier choice when
        // it rebinds.
        payTypesView.setPayTypes(rechargeInfo.channel_list, selectedPayType == null ? null : selectedPayType.payType);
        payTypesView.addView(payTypeGroup, 0);
        selectedPayType = payTypesView.getSelectedPayType();
    }

    @Override
    public void setPresenter(QiDouPresenterContract presenter) {
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the host activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (v.getId() == R.id.login_button) { // 登录
            if (getActivity() != null) {
                LoginHelper.goLogin(getActivity());
            }
        } else if (v.getId() == R.id.pay_button) { // 支付
            pay();
        } else if (v.getId() == R.id.mobile_recharge_view) { // 手机充值
            openSmsFragment();
            QiDouPingback.sendClick(partner);
        }
    }

    /**
     * 打开手机充值页面。
     */
    private void openSmsFragment() {
        QiDouSmsFragment f = QiDouSmsFragment.newInstance(uri);
        switchFragment(f, true, false);
    }

    private void pay() {
        // Checks run in order: network, then both selections, then the amount range, then the pay
        // type. Only the first failure gives feedback.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.network_unavailable));
            return;
        }
        if (hasMissingSelection()) {
            return;
        }
        if (selectedProduct != null && rechargeInfo != null) {
            int selectedAmount = getSelectedAmount();
            // An amount that cannot be parsed becomes -1. The minimum limit is always positive, so
            // -1 always fails the range check and falls through to the range toast.
            if (selectedAmount >= getMinRechargeLimit() && selectedAmount <= getMaxRechargeLimit()) {
                PayType payType = selectedPayType;
                if (payType != null) {
                    QiDouPingback.sendPay(channelOf(payType), partner, rpage, block, rseat);
                    startPay();
                    return;
                }
            }
            // This toast also appears when the amount is in range but selectedPayType is null. It
            // shows the limits divided by 100, not the raw limits used in the check.
            ToastUtils.show(getActivity(), getString(R.string.recharge_range_start) + minAmount
                    + getString(R.string.recharge_range_middle) + maxAmount
                    + getString(R.string.recharge_range_end));
        }
    }

    private void startPay() {
        // When buildOrderParams returns null, no loading indicator is shown and no payment starts.
        OrderParams orderParams = buildOrderParams(selectedProduct.amount);
        if (orderParams != null) {
            showLoading(selectedPayType, payButton, theme.loadingColor);
            orderParams.payType = selectedPayType.payType;
            orderParams.cardId = selectedPayType.cardId;
            if (rechargeInfo != null && rechargeInfo.mWalletInfo != null) {
                orderParams.isFingerprintOpen = rechargeInfo.mWalletInfo.isFingerprintOpen;
            }
            // Any payment already running on this helper is cancelled before the new one starts.
            PayHelper.cancel(payHelper);
            payHelper.pay(selectedPayType.payType, orderParams, new AvatarLoadCallback(this));
        }
    }

    /**
     * 获取充值金额。
     *
     * @return 充值金额，-1表示获取失败。
     */
    private int getSelectedAmount() {
        // ColorUtils.toInt is passed -1 as the fallback, so an unparseable amount yields -1, as
        // the Javadoc says.
        return selectedProduct != null ? ColorUtils.toInt(selectedProduct.amount, -1) : -1;
    }

    /**
     * 是否金额与支付方式都选择了。
     *
     * @return true 存在选择的缺失 false全部选择了。
     */
    private boolean hasMissingSelection() {
        // The pay type is checked first, so if both selections are missing only the pay-type toast
        // appears.
        if (selectedPayType == null) {
            ToastUtils.show(getActivity(), getString(R.string.pay_type_not_selected));
            return true;
        }
        if (selectedProduct == null) {
            ToastUtils.show(getActivity(), getString(R.string.amount_not_selected));
            return true;
        }
        return false;
    }

    /**
     * 获取最大充值限制。
     *
     * @return 最大充值限制。
     */
    protected int getMaxRechargeLimit() {
        // A missing limit, or a maxLimit of zero or below, falls back to 100000000.
        if (rechargeInfo == null || rechargeInfo.rechargeLimit == null) {
            return 100000000;
        }
        return rechargeInfo.rechargeLimit.maxLimit <= 0 ? 100000000
                : rechargeInfo.rechargeLimit.maxLimit;
    }

    /**
     * 获取最小充值限制。
     *
     * @return 最小充值限制。
     */
    protected int getMinRechargeLimit() {
        // A missing limit, or a minLimit of zero or below, falls back to 100.
        if (rechargeInfo == null || rechargeInfo.rechargeLimit == null) {
            return 100;
        }
        return rechargeInfo.rechargeLimit.minLimit <= 0 ? 100
                : rechargeInfo.rechargeLimit.minLimit;
    }

    @Override
    public void onPayFailed() {
        // A card payment gets a failure toast. Other channels show a processing message only if
        // loading is not already shown. With no pay type selected, the plain loading view is
        // shown.
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                showToast(getString(R.string.card_pay_failed));
            } else if (!loading) {
                showProgress(getString(R.string.pay_processing));
            }
        } else {
            showLoading();
        }
    }

    @Override
    public void onPayError(int statusCode) {
        // Every status code goes through the same path; statusCode itself is not read.
        onPayFailed();
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 应用选中的金额。
     *
     * @param product 选中的金额
     */
    private void applyProduct(QiDouProduct product) {
        // A product with an empty amount string keeps its selection but leaves amountText as it
        // was. An amount that formats to empty clears the selection and shows 0 in the empty
        // colour.
        if (product != null) {
            selectedProduct = product;
            if (!CommonUtils.isEmpty(product.amount)) {//奇豆数量
                String formattedAmount = formatAmount(product.amount);
                if (!CommonUtils.isEmpty(formattedAmount)) {
                    amountText.setTextColor(ColorUtils.toColor(theme.themeColor));
                    setAmountSpan(amountText, formattedAmount);
                } else {
                    selectedProduct = null;
                    amountText.setTextColor(getResources().getColor(R.color.amount_empty_color));
                    setAmountSpan(amountText, "0");
                }
            }
        } else {
            selectedProduct = null;
            amountText.setTextColor(getResources().getColor(R.color.amount_empty_color));
            setAmountSpan(amountText, "0");
        }
        // Runs on every path, so the pay button text always matches the current pay type.
        setPayButtonText(payButton, selectedPayType, R.string.pay_button_text);
    }

    /**
     * Uses integer division, e.g. a maxLimit of 5000 gives 50. A maxLimit below 100 gives 0 and so
     * falls back to 1000000.
     */
    public int maxRechargeAmount(RechargeInfo rechargeInfo) {
        if (rechargeInfo == null || rechargeInfo.rechargeLimit == null) {
            return 1000000;
        }
        int amount = rechargeInfo.rechargeLimit.maxLimit / 100;
        return amount <= 0 ? 1000000 : amount;
    }

    /**
     * For example, a minLimit of 250 gives 2 after truncation; anything below 100 gives 0 and so
     * falls back to 1.
     */
    public int minRechargeAmount(RechargeInfo rechargeInfo) {
        if (rechargeInfo == null || rechargeInfo.rechargeLimit == null) {
            return 1;
        }
        int amount = rechargeInfo.rechargeLimit.minLimit / 100;
        return amount <= 0 ? 1 : amount;
    }

    /**
     * Both spans cover only the last character of the amount plus the unit text. That character is
     * set to 12 dp and the unit colour, while the rest keeps the TextView's style.
     */
    private void setAmountSpan(TextView amountTxt, String amount) {
        String nowAmount = amount + getString(R.string.qidou_unit);
        char[] characters = nowAmount.toCharArray();
        Spannable text = new SpannableString(nowAmount);
        text.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPx(getContext(), 12.0F)),
                characters.length - 1, characters.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.amount_unit_color)),
                characters.length - 1, characters.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTxt.setText(text);
    }

    /**
     * 格式化奇豆。
     *
     * @param amount 原始的奇豆。
     * @return 格式化后的奇豆
     */
    protected String formatAmount(String amount) {
        return AmountFormatter.format(amount);
    }

    /**
     * 获取推荐的支付通道
     *
     * @return 支付通道
     */
    private String getRecommendChannel() {
        // Returns the first channel whose recommend is "1". A card channel is reported as
        // new_cardpay or binded_cardpay depending on whether cardId is empty; the empty string
        // means no channel is recommended.
        boolean hasPayTypes = rechargeInfo != null && rechargeInfo.channel_list != null
                && rechargeInfo.channel_list.size() > 0;

        if (hasPayTypes) {
            for (PayType payType : rechargeInfo.channel_list) {
                if ("1".equals(payType.recommend)) {
                    if ("CARDPAY".equals(payType.payType)) {
                        return CommonUtils.isEmpty(payType.cardId) ? "new_cardpay" : "binded_cardpay";
                    } else {
                        return payType.payType;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取指定支付通道的归属通道
     *
     * @return 支付通道
     */
    private String channelOf(PayType target) {
        // Matches on the payType name. For card payments the new or bound label comes from the
        // target's cardId, not the list entry's; with no match the result is the empty string.
        boolean hasPayTypes = rechargeInfo != null && rechargeInfo.channel_list != null
                && rechargeInfo.channel_list.size() > 0;

        if (hasPayTypes) { //与getRecommendChannel方法中的内容有重复
            for (PayType payType : rechargeInfo.channel_list) {
                if (payType.payType.equals(target.payType)) {
                    if ("CARDPAY".equals(payType.payType)) {
                        return CommonUtils.isEmpty(target.cardId) ? "new_cardpay" : "binded_cardpay";
                    } else {
                        return payType.payType;
                    }
                }
            }
        }
        return "";
    }
}
