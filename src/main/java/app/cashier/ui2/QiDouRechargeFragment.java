/*
 * Coin recharge screen. It builds its views, gets RechargeInfo from its arguments or by loading it
 * through uriHandler, and renders the amounts, pay types, texts and a mobile-fee entry. The
 * product grid and the pay types view report picks through listeners that update selectedProduct
 * and selectedPayType, and the pay button hands both to submitRecharge in the base class.
 * onViewCreated parses the arguments, builds the views, then either renders or schedules a load;
 * the presenter used for paying is created only after that. Most user and load events also send a
 * tracking report.
 */
package app.cashier.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cashier.R;
import app.util8.PriceFormatter;
import app.cashier.helper.RechargeLimitsHelper;
import app.cashier.ui.CommonPayTypeViewFactory;
import app.pay5.PayManager;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.cashier2.QidouCashierTracker;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.util8.TimeUtil;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.adapter.QiDouAdapter;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypesView;
import pay.info.PayBaseInfoUtils;
import cashier.presenter.RechargePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点数充值Fragment
 */
public class QiDouRechargeFragment extends BaseQiDouFragment implements View.OnClickListener {

    private RelativeLayout amountContainer = null;

    private GridView amountGrid = null;

    private QiDouAdapter qiDouAdapter = null;

    /**
     * Set from the arguments or by each showRechargeInfo call, and null until one of those
     * happens.
     */
    protected RechargeInfo rechargeInfo = null;

    private TextView amountText = null;

    private TextView balanceText = null;

    private PayTypesView payTypesView;


    private LinearLayout infoContainer;

    /**
     * Follows the pay types view: showBanner reads it back, and the filter callback sets it on
     * each pick.
     */
    protected PayType selectedPayType = null;
    private QiDouProduct selectedProduct;
    private TextView payButton = null;

    private View mobileRechargeView;
    private ImageView mobileRechargeIcon;

    /**
     * Display limits from RechargeLimitsHelper. They feed the adapter's limit and the over-limit
     * toast, not the range test at pay time.
     */
    private int minAmount;
    private int maxAmount;

    /**
     * uri must be non-null, since its string form is stored. Passing the info whole lets
     * onViewCreated render at once without loading.
     */
    public static QiDouRechargeFragment newInstance(RechargeInfo rechargeInfo, Uri uri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        bundle.putSerializable("arg_recharge_info", rechargeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadPayPage() {
        // Opens the phone pay screen with the same uri, added through showFragment.
        showFragment(QiDouPhonePayFragment.newInstance(uri), true);
    }

    /**
     * 更新选中的商品，刷新金额文本和支付按钮
     */
    private void updateSelectedProduct(QiDouProduct selectedCoupon) {
        // A null product, or one whose formatted amount is empty, clears the selection and shows
        // "0". An empty raw amount keeps the product and leaves the text unchanged. The pay button
        // text is refreshed in every case.
        if (selectedCoupon != null) {
            selectedProduct = selectedCoupon;
            if (!AppUtils.isNullOrEmpty(selectedCoupon.amount)) {
                String result = formatAmount(selectedCoupon.amount);
                if (!AppUtils.isNullOrEmpty(result)) {
                    setAmountText(amountText, result);
                } else {
                    selectedProduct = null;
                    setAmountText(amountText, "0");
                }
            }

        } else {
            selectedProduct = null;
            setAmountText(amountText, "0");
        }
        setTextIfAvailable(payButton, selectedPayType, R.string.pay_button_text);
    }


    private void updatePayTypes(List<PayType> channel_list) {

        // Passing the current type's payType keeps that selection when the list is set again.
        payTypesView.setData(channel_list, selectedPayType == null ? null : selectedPayType.payType);
    }

    /**
     * The unit string is appended, and only the final character gets the 12 dp size and the
     * colour. For example, "100" plus the unit styles just the unit's last character.
     */
    private void setAmountText(TextView textView, String amount) {
        String text = amount + getString(R.string.qidou_unit);
        char[] chars = text.toCharArray();
        Spannable spannale = new SpannableString(text);
        spannale.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(getContext(), 12.0F)), chars.length - 1, chars.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannale.setSpan(new ForegroundColorSpan(-9604224), chars.length - 1, chars.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannale);
    }


    /**
     * Sets the pay types data, inserts a new banner at index 0, then copies the view's selection
     * into selectedPayType. The banner's second line is shown only when the info has banner text.
     */
    private void showBanner(RechargeInfo rechargeInfo, boolean needInsert) {
        //banner
        RelativeLayout banner = (RelativeLayout) View.inflate(getActivity(), R.layout.pay_type_banner, null);
        TextView bannerText = (TextView) banner.findViewById(R.id.banner_title);
        TextView productText = (TextView) banner.findViewById(R.id.banner_text);
        bannerText.setText(getString(R.string.pay_type_title));
        if (!AppUtils.isNullOrEmpty(rechargeInfo.banner)) {
            productText.setText(rechargeInfo.banner);
            productText.setVisibility(View.VISIBLE);
        } else {
            productText.setVisibility(View.GONE);
        }
        updatePayTypes(rechargeInfo.channel_list);
        payTypesView.addView(banner, 0);
        selectedPayType = payTypesView.getSelectedPayType();
        bannerText.setTextColor(-16511194);
        productText.setTextColor(-16511194);

    }

    /**
     * Called from onViewCreated, and again from onResume when the supported flag changes.
     */
    private void applyTheme() {
        View view = findView(R.id.title_bar);
        DrawableUtil.setHorizontalGradientStops(view,
                -13447937,
                -16719560,
                -16719560,
                0, 0, 0, 0);
    }

    private void bindTexts(RechargeInfo rechargeInfo) {
        // The info block starts hidden and is shown only when the first product description is
        // non-empty and its view exists.
        infoContainer.setVisibility(View.INVISIBLE);
        TextView protocolTextView = (TextView) findView(R.id.protocol_text);
        if (protocolTextView != null) {
            String protocolText = getString(R.string.recharge_protocol);
            Spannable spannable = new SpannableString(protocolText);
            int color = -4012600;
            // Only the first three characters of the protocol text are coloured. Both links below
            // open a web view through PayBaseInfoUtils.
            spannable.setSpan(new ForegroundColorSpan(color), 0, 3, 33);
            protocolTextView.setText(spannable);
            protocolTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl("https://www.videoapp.example/common/virtualCoinProtocol.html").build();
                    PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                }
            });
        }

        TextView tvPrivacy = (TextView) findView(R.id.privacy_text);
        if (tvPrivacy != null) {
            String privacyText = getString(R.string.privacy_policy);
            tvPrivacy.setText(privacyText);
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl("https://www.videoapp.example/common/finance/PayPersonalInformation.html").build();
                    PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                }
            });
        }

        String description = "";
        if (rechargeInfo != null && rechargeInfo.product_description != null && rechargeInfo.product_description.size() > 0) {
            description = rechargeInfo.product_description.get(0);
        }
        TextView descTextView = (TextView) findView(R.id.description_text);
        if (descTextView != null && description.length() > 0) {
            infoContainer.setVisibility(View.VISIBLE);
            descTextView.setText(description);
        }

    }

    /**
     * The limits are computed right after the info is read, even when no info was passed. The
     * uri's query values fill partner, source, orderNo, extraInfo and tag for tracking; without a
     * uri those fields keep their earlier values.
     */
    private void parseArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            rechargeInfo = (RechargeInfo) bundle.getSerializable("arg_recharge_info");
            minAmount = RechargeLimitsHelper.getMinDisplayAmount(rechargeInfo);
            maxAmount = RechargeLimitsHelper.getMaxDisplayAmount(rechargeInfo);

            uri = ArgsUtils.getUri(bundle);
            if (uri != null) {
                partner = uri.getQueryParameter("partner");
                source = uri.getQueryParameter("rpage");
                orderNo = uri.getQueryParameter("block");
                extraInfo = uri.getQueryParameter("rseat");
                tag = uri.getQueryParameter("diy_tag");
            }
        }
    }

    private void initViews(View rootView) {
        // 金额View
        amountContainer = (RelativeLayout) rootView.findViewById(R.id.amount_container);
        amountGrid = (GridView) rootView.findViewById(R.id.amount_grid);
        amountText = (TextView) rootView.findViewById(R.id.amount_text);

        // hide filter
        rootView.findViewById(R.id.filter_layout).setVisibility(View.INVISIBLE);
        TextView filterText = (TextView) rootView.findViewById(R.id.filter_text);
        filterText.setVisibility(View.INVISIBLE);
        balanceText = (TextView) rootView.findViewById(R.id.balance_text);
        balanceText.setOnClickListener(this);

        payButton = (TextView) rootView.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);

        mobileRechargeIcon = (ImageView) rootView.findViewById(R.id.mobile_recharge_icon);
        mobileRechargeView = rootView.findViewById(R.id.mobile_recharge_layout);
        mobileRechargeView.setOnClickListener(this);

        //支付方式view
        payTypesView = (PayTypesView) getActivity().findViewById(R.id.pay_types_view);
        infoContainer = (LinearLayout) getActivity().findViewById(R.id.info_container);

        qiDouAdapter = new QiDouAdapter(activity);
        qiDouAdapter.setProductListener(new QiDouAdapter.OnProductListener() {
            @Override
            public void onLimitExceeded() {
                // The toast uses the display limits last set by parseArguments or
                // showRechargeInfo.
                PayToast.show(activity, getString(R.string.amount_limit_hint, String.valueOf(minAmount), String.valueOf(maxAmount)));
            }

            @Override
            public void onProductChanged(QiDouProduct product, boolean isFromClick) {
                // Each product change rebuilds the banner and pay types before updating the amount
                // text. A display report is sent only for clicks, with a 1-based position: index 0
                // is sent as "1".
                selectedProduct = product;
                showBanner(rechargeInfo, false);
                updateSelectedProduct(selectedProduct);
                if (selectedProduct != null && isFromClick) {
                    QidouCashierTracker.reportProductDisplay(String.valueOf(selectedProduct.index + 1), partner);
                }
            }
        });

        amountGrid.setAdapter(qiDouAdapter);

        CommonPayTypeViewFactory payTypeViewFactory = new CommonPayTypeViewFactory();
        payTypesView.setFactory(payTypeViewFactory);

        // The filter also serves as the selection hook. It updates the pay button and
        // selectedPayType, reports the choice, and always returns true, so no type is filtered
        // out.
        payTypesView.setFilter(new PayTypesView.PayTypeFilter() {
            @Override
            public boolean isAllowed(PayType payType, int positionSection) {
                setTextIfAvailable(payButton, payType, R.string.pay_button_text);
                selectedPayType = payType;

                List<PayType> payTypes = new ArrayList<>();
                payTypes.add(selectedPayType);

                // The position is 1-based, and a hidden type is placed after all visible ones.
                // With 3 visible channels, a hidden type at positionSection 0 becomes 1 + 3 = 4.
                int position = positionSection + 1;
                if (selectedPayType.is_hide.equals("1")) {
                    int hide = 0;
                    if (rechargeInfo.channel_list != null) {
                        for (int i = 0; i < rechargeInfo.channel_list.size(); i++) {
                            if (!rechargeInfo.channel_list.get(i).is_hide.equals("1")) {
                                hide = hide + 1;
                            }
                        }
                    }
                    position = hide + position;
                }

                String defaultPayType = buildPayTypesJson(payTypes, position);
                QidouCashierTracker.reportPayTypeSelect(findPayChannel(payType, rechargeInfo), String.valueOf(position), partner, defaultPayType);

                return true;
            }
        });
    }

    @Override
    public void showRechargeInfo(boolean disableCache, RechargeInfo rechargeInfo, String from) {

        // Info and limits are stored before the active check, so an inactive fragment still keeps
        // them, but it only reports a load failure.
        this.rechargeInfo = rechargeInfo;
        maxAmount = RechargeLimitsHelper.getMaxDisplayAmount(rechargeInfo);

        minAmount = RechargeLimitsHelper.getMinDisplayAmount(rechargeInfo);

        if (!isActive()) {
            QidouCashierTracker.reportLoadFailed(partner);
            return;
        }
        // Only a non-empty amount list renders the screen. disableCache true, as on the first
        // render from arguments, skips both the Qos report and the load-error view.
        if (rechargeInfo != null && rechargeInfo.amount_list != null && !rechargeInfo.amount_list.isEmpty()) {
            long nanoTime = System.nanoTime();

            showAmountSection();
            bindAmountList(rechargeInfo.amount_list);

            // Banner and default amount
            showBanner(rechargeInfo, true);

            // Texts and buttons
            balanceText.setText(rechargeInfo.rest_balance);
            // Runs after bindAmountList, so it shows the default product chosen there.
            updateSelectedProduct(selectedProduct);
            bindTexts(rechargeInfo);
            // Mobile recharge
            updateMobileRecharge();

            String defaultType = buildActivityParams(rechargeInfo.channel_list, false);
            String channels = buildPayTypesJson(rechargeInfo.channel_list, 1);
            QidouCashierTracker.reportCashierError(findRecommendedChannel(this.rechargeInfo), partner, source, orderNo, extraInfo, defaultType, channels);

            if (!disableCache) {
                reportQos("qidou", from, "", "", TimeUtil.elapsedMillisText(nanoTime));
            }

        } else {
            QidouCashierTracker.reportLoadFailed(partner);
            // 加载错误
            if (!disableCache) {
                showLoadError(from, ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            }
        }

        // startPayment measures its wait time from here; the inactive early return skips this
        // reset.
        startTime2 = System.nanoTime();
    }

    protected void updateMobileRecharge() {
        // The entry and its icon show only when show_mobile_recharge is 1. rechargeInfo must be
        // non-null, as it is on the rendering path.
        mobileRechargeView.setVisibility(rechargeInfo.show_mobile_recharge == 1 ? View.VISIBLE : View.GONE);
        mobileRechargeIcon.setVisibility(rechargeInfo.show_mobile_recharge == 1 ? View.VISIBLE : View.GONE);
    }

    protected void showAmountSection() {
        // Does nothing when inactive; otherwise the amount area appears and any reload view from
        // an earlier error is removed.
        if (!isActive()) {
            return;
        }
        amountContainer.setVisibility(View.VISIBLE);
        dismissReloadView();
    }

    protected void bindAmountList(ArrayList<QiDouProduct> amountList) {
        // The limits go to the adapter first. Then the default product is picked from the list,
        // with the previous selection as input, and selected with false as the click flag.
        qiDouAdapter.setMaxAmount(minAmount, maxAmount);
        selectedProduct = RechargeLimitsHelper.findDefaultProduct(amountList, selectedProduct);
        qiDouAdapter.setProducts(amountList);
        qiDouAdapter.selectProduct(selectedProduct, false);
    }

    @Override
    public void onStep(int step) {
        // Any pay step shows loading; onActivityResult and onResume dismiss it.
        showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (v.getId() == R.id.pay_button) {
            // 购买点数
            submitRecharge(selectedPayType, selectedProduct, rechargeInfo);
        } else if (v.getId() == R.id.mobile_recharge_layout) {
            loadPayPage();
            QidouCashierTracker.reportMobileFeeSelect(partner);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qidou_recharge, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports stayDuration with partner after the base cleanup has reset the presenter.
        QidouCashierTracker.reportCashierTimer(Long.toString(stayDuration), partner);
    }

    @Override
    public void onPause() {
        // Runs after the base onPause, which may cancel a check or call handleBack; then the
        // amount grid stops being editable.
        super.onPause();
        if (qiDouAdapter != null) {
            qiDouAdapter.setEditable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // debugEnabled caches isSupported, and the theme is applied again only when that value has
        // changed.
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {

            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            applyTheme();
        }
        if (presenter != null) {
            // With a presenter in place, loading left from before the pause is dismissed and
            // pending pay data is resent.
            dismissLoading();

            presenter.resendPayData();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // parseArguments must run before initViews and the first render, because both read the
        // info, limits and tracking fields it sets.
        parseArguments();
        initViews(rootView);
        
        setTitleBar(getString(R.string.qidou_recharge_title), -1, -15132646, app.basepay.R.drawable.title_back);

        if (uriHandler == null) {
            uriHandler = new RechargePresenter(this);
        }

        // Info from the arguments renders at once with disableCache true; otherwise the load
        // starts 200 ms later through uriHandler.
        if (rechargeInfo != null) {
            showRechargeInfo(true, rechargeInfo, "");
        } else {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uriHandler.loadRecharge(uri);
                }
            }, 200L);
        }

        // presenter is created after the onInfoLoaded call above, so it does not exist yet
        // during that first render.
        presenter = PayManager.create(2, activity, this);

        applyTheme();
    }

    protected String formatAmount(String selectedCoupon) {
        // Protected, so a subclass can format amounts differently. An empty result makes
        // updateSelectedProduct clear the selection.
        return PriceFormatter.format(selectedCoupon);
    }

    /**
     * With no recharge info in the arguments, onViewCreated loads it through uriHandler. uri must
     * be non-null.
     */
    public static QiDouRechargeFragment newInstanceFromUri(Uri uri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }
}
