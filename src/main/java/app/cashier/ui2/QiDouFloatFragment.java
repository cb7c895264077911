/*
 * Shows a half-screen recharge panel with a product grid, a total amount button and a pay-type
 * picker that expands over the products. onViewCreated sets the order: parseArguments reads the
 * recharge data and the uri query fields, initViews binds the views and wires the adapter and
 * pay-type filter, and showRechargeInfo then renders either the argument data at once (fromCache
 * true) or data the RechargePresenter loads from the uri. rechargeInfo, selectedProduct and
 * selectedPayType are shared state that the render methods fill and onClick reads to submit a
 * recharge. payTypeCollapsed records which of the two panels is shown, and most steps report an
 * event through HalfCashierTracker.
 */
package app.cashier.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.view.PayNoneScrollGridView;
import com.iqiyi.commoncashier.adapter.QiDouAdapter;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.PayTypesView;

import java.util.List;

import app.cashier.ui.CommonPayTypeViewFactory;
import app.cashier.helper.RechargeLimitsHelper;
import app.util8.PriceFormatter;
import logging.Logger2;
import app.pay5.PayManager;
import pay.info.PayBaseInfoUtils;
import cashier.presenter.RechargePresenter;
import com.velreren.video.child.R;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.cashier2.HalfCashierTracker;
import app.cashier2.QidouCashierTracker;
import app.util.TransitionUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.util8.NavigationHelper;
import app.util8.TimeUtil;

public class QiDouFloatFragment extends BaseQiDouFragment implements View.OnClickListener {
    private View backgroundView;
    private View rechargeContent;
    private View payTypeContent;
    private TextView balanceText;
    private View payTypeToggle;
    private ImageView payTypeIcon;
    private TextView payTypeName;
    private TextView payTypePromotion;
    private TextView amountText;
    private TextView virtualCoinProtocolText;
    private TextView personalInfoText;
    private PayNoneScrollGridView productGrid;
    private QiDouAdapter adapter;
    private PayTypesView payTypesView;
    private ImageView mobileRechargeIcon;
    private TextView mobileRechargeText;
    private View payTypeRow;
    private PayType selectedPayType;
    private QiDouProduct selectedProduct;
    /**
     * Stays null until parseArguments or showRechargeInfo sets it, so refreshProducts and
     * setPayTypeExpanded check it before use.
     */
    private RechargeInfo rechargeInfo = null;
    /**
     * True while the recharge content is shown; onClick reads it to decide whether the toggle
     * closes the activity or only collapses the pay-type list.
     */
    private boolean payTypeCollapsed = true;

    /**
     * Expanding fills the list from channel_list, marks the current pay type by its code (empty
     * string when none is chosen), scrolls to the top, hides the recharge content and turns the
     * arrow up. Collapsing restores the recharge content and the down arrow. INVISIBLE keeps the
     * hidden panel's layout space.
     */
    private void setPayTypeExpanded(boolean expanded) {
        if (expanded) {
            payTypeContent.setVisibility(View.VISIBLE);
            if (rechargeInfo != null)
                payTypesView.setData(rechargeInfo.channel_list, selectedPayType != null ? selectedPayType.payType : "");
            // The scroll view is looked up on each expand and skipped when absent, so the list
            // starts at its first channel.
            ScrollView scrollView = (ScrollView) findView(R.id.scrollView);
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
            rechargeContent.setVisibility(View.INVISIBLE);
            payTypeCollapsed = false;
            payTypeToggle.setBackgroundResource(R.drawable.arrowUpIcon);
            // With no recharge data the report is built from a null list.
            HalfCashierTracker.reportPayTypeListError(buildPayTypesJson(rechargeInfo != null ? rechargeInfo.channel_list : null, 1), partner);
            return;
        }
        payTypeCollapsed = true;
        payTypeToggle.setBackgroundResource(R.drawable.arrowDownIcon);
        payTypeContent.setVisibility(View.INVISIBLE);
        rechargeContent.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the phone pay fragment, built from this fragment's uri.
     */
    private void startPayment() {
        showFragment(QiDouPhonePayFragment.newInstance(uri), true);
    }

    /**
     * Returns without doing anything until both the data and the adapter exist. Because initViews
     * creates the adapter, calls made before the view is built have no effect.
     */
    private void refreshProducts() {
        if (rechargeInfo == null || adapter == null)
            return;
        // Min and max limits reach the adapter only when the data carries a rechargeLimit.
        if (rechargeInfo.rechargeLimit != null)
            adapter.setMaxAmount(RechargeLimitsHelper.getMinAmount(rechargeInfo), RechargeLimitsHelper.getMaxAmount(rechargeInfo));
        adapter.setProducts(rechargeInfo.amount_list);

        // The current selection is passed to the helper, and the result becomes the new selection
        // pushed into the adapter with the flag false.
        selectedProduct = RechargeLimitsHelper.findDefaultProduct(rechargeInfo.amount_list, selectedProduct);
        adapter.selectProduct(selectedProduct, false);
    }

    /**
     * The amount is parsed as a long only to check it. A null product, a negative value such as
     * "-5" or unparseable text such as "abc" all show the formatted "0", while "600" is passed to
     * PriceFormatter unchanged.
     */
    private void updateAmountText() {
        try {
            if (selectedProduct == null || Long.parseLong(selectedProduct.amount) < 0) {
                amountText.setText(getString(R.string.amountFormat,  PriceFormatter.format("0")));
                return;
            }
            amountText.setText(getString(R.string.amountFormat,  PriceFormatter.format(selectedProduct.amount)));
        } catch (NumberFormatException e) {
            // A bad amount is logged and falls back to zero, so the button never shows raw text.
            Logger2.error(e);
            amountText.setText(getString(R.string.amountFormat,  PriceFormatter.format("0")));
        }
    }

    /**
     * Repaints the amount button with a three-stop horizontal gradient; onResume runs it again
     * when the isSupported check no longer matches debugEnabled.
     */
    private void applyTheme() {
        DrawableUtil.setHorizontalGradientStops(findView(R.id.amountText), 0xff32ccff, 0xff00e138, 0xff00e138, 22, 22, 22, 22);
    }

    /**
     * payType must be non-null because its fields are read at once; both callers check this. The
     * method fills the header row, then collapses the list so a pick always returns to the
     * products.
     */
    private void selectPayType(PayType payType) {
        this.selectedPayType = payType;
        payTypeName.setText(payType.name);
        payTypePromotion.setText(payType.promotion);
        payTypePromotion.setTextColor(0xffff7e00);
        payTypeIcon.setTag(payType.iconUrl);
        ImageLoader.resetView(payTypeIcon);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payTypeRow.getLayoutParams();
        if (params != null) {
            // The row sits 17dp from the top with no promotion text and 27dp when a promotion line
            // is shown above it.
            if (AppUtils.isNullOrEmpty(payType.promotion)) {
                params.topMargin = AppUtils.dpToPx(activity, 17F);
            } else {
                params.topMargin = AppUtils.dpToPx(activity, 27F);
            }
        }
        payTypeRow.setLayoutParams(params);
        setPayTypeExpanded(false);
        // The channel reported is derived from both the pay type and the current recharge data.
        String payChannel = findPayChannel(payType, rechargeInfo);
        HalfCashierTracker.reportPayTypeListShow(payChannel, partner);
    }

    /**
     * Without arguments every field keeps its value. A uri query parameter that is absent leaves
     * its tracking field null.
     */
    private void parseArguments() {
        if (getArguments() != null) {
            rechargeInfo = (RechargeInfo) getArguments().getSerializable("arg_recharge_info");
            uri = ArgsUtils.getUri(getArguments());
            if (uri != null) {
                partner = uri.getQueryParameter("partner");
                source = uri.getQueryParameter("rpage");
                orderNo = uri.getQueryParameter("block");
                extraInfo = uri.getQueryParameter("rseat");
                tag = uri.getQueryParameter("diy_tag");
            }
        }
    }

    /**
     * A null view returns early and leaves every view field null.
     */
    private void initViews(View view) {
        if (view == null)
            return;
        rechargeContent = view.findViewById(R.id.rechargeContent);
        payTypeContent = view.findViewById(R.id.payTypeContent);
        balanceText = (TextView) view.findViewById(R.id.balanceText);
        payTypeToggle = view.findViewById(R.id.payTypeToggle);
        payTypeToggle.setOnClickListener(this);
        view.findViewById(R.id.payTypeRow).setOnClickListener(this);
        payTypeIcon = (ImageView) view.findViewById(R.id.payTypeIcon);
        payTypeName = (TextView) view.findViewById(R.id.payTypeName);
        payTypePromotion = (TextView) view.findViewById(R.id.payTypePromotion);
        amountText = (TextView) view.findViewById(R.id.amountText);
        amountText.setOnClickListener(this);
        virtualCoinProtocolText = (TextView) view.findViewById(R.id.virtualCoinProtocolText);
        virtualCoinProtocolText.setOnClickListener(this);
        personalInfoText = (TextView) view.findViewById(R.id.personalInfoText);
        personalInfoText.setOnClickListener(this);
        productGrid = (PayNoneScrollGridView) view.findViewById(R.id.productGrid);
        adapter = new QiDouAdapter(activity);
        adapter.setProductListener(new QiDouAdapter.OnProductListener() {
            @Override
            public void onProductChanged(QiDouProduct product, boolean changed) {
                // The adapter's pick replaces the selection, and the amount text is updated right
                // away, so the button matches the grid.
                selectedProduct = product;
                updateAmountText();
                // Only a real change is reported, with a 1-based position: index 0 is sent as "1".
                if (selectedProduct != null && changed)
                    HalfCashierTracker.reportHalfProductDisplay(String.valueOf(selectedProduct.index + 1), partner);
            }

            @Override
            public void onLimitExceeded() {
                // The toast shows the same min and max that refreshProducts gave the adapter.
                com.iqiyi.basepay.toast.PayToast.show(activity, getString(R.string.limitHint, String.valueOf(RechargeLimitsHelper.getMinAmount(rechargeInfo)), String.valueOf(RechargeLimitsHelper.getMaxAmount(rechargeInfo))));
            }
        });
        productGrid.setAdapter(adapter);
        payTypesView = (PayTypesView) view.findViewById(R.id.payTypesView);
        CommonPayTypeViewFactory payTypeViewFactory = new CommonPayTypeViewFactory();
        payTypesView.setFactory(payTypeViewFactory);
        // The filter also serves as a selection hook: accepting a non-null pay type calls
        // selectPayType, which collapses the list. Null entries are rejected.
        payTypesView.setFilter(new PayTypesView.PayTypeFilter() {
            @Override
            public boolean isAllowed(PayType payType, int index) {
                if (payType != null) {
                    selectPayType(payType);
                    return true;
                }
                return false;
            }
        });
        mobileRechargeIcon = (ImageView) view.findViewById(R.id.mobileRechargeIcon);
        mobileRechargeText = (TextView) view.findViewById(R.id.mobileRechargeText);
        mobileRechargeText.setOnClickListener(this);
        payTypeRow = view.findViewById(R.id.payTypeInfoLayout);
    }

    /**
     * uri must be non-null because toString is called on it. No recharge data is added here, so a
     * fragment made this way loads its data through the presenter.
     */
    public static QiDouFloatFragment newInstance(Uri uri) {

        QiDouFloatFragment fragment = new QiDouFloatFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Prefers the first channel flagged recommend "1"; otherwise falls back to the first entry,
     * unless it is null.
     */
    private void selectRecommendedPayType(List<PayType> channel_list) {
        if (channel_list == null || channel_list.isEmpty())
            return;
        for (PayType payType : channel_list) {
            if (payType != null && "1".equals(payType.recommend)) {
                selectPayType(payType);
                return;
            }
        }
        // Example: with recommend values "0" then "1" the second entry is chosen. With no "1" and
        // a null first entry, nothing is selected and the previous pay type stays.
        if (channel_list.get(0) != null)
            selectPayType(channel_list.get(0));
    }

    @Override
    public void showRechargeInfo(boolean fromCache, RechargeInfo rechargeInfo, String extra) {
        this.rechargeInfo = rechargeInfo;
        if (isActive()) {
            if (rechargeInfo != null && rechargeInfo.amount_list != null && !rechargeInfo.amount_list.isEmpty()) {
                // Taken at the start of rendering, so the QoS time measures this method's work,
                // and only for fresh (non-cache) data.
                long loadStartedNanos = System.nanoTime();
                rechargeContent.setVisibility(View.VISIBLE);
                balanceText.setText(rechargeInfo.rest_balance);
                // Products are refreshed before the pay type is picked, and the list is then
                // forced closed even when the picker had collapsed it already.
                refreshProducts();
                updateMobileRechargeVisibility();
                selectRecommendedPayType(rechargeInfo.channel_list);
                setPayTypeExpanded(false);
                String payTypesJson = buildPayTypesJson(rechargeInfo.channel_list, 1);
                String payChannel = findRecommendedChannel(this.rechargeInfo);
                HalfCashierTracker.reportHalfError(payChannel, payTypesJson, partner);
                if (!fromCache) {
                    String reqTime = TimeUtil.elapsedMillisText(loadStartedNanos);
                    reportQos("qidoufloat", extra, "", "", reqTime);
                }
            } else {
                rechargeContent.setVisibility(View.INVISIBLE);
                payTypeContent.setVisibility(View.INVISIBLE);
                QidouCashierTracker.reportLoadFailed(partner);
                // Cached data that is empty hides the panels without an error screen; only fresh
                // data shows the load error.
                if (!fromCache) {
                    showLoadError(extra, ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
                }
            }
            // Reset after both branches, whatever the data.
            startTime2 = System.nanoTime();
        } else {
            QidouCashierTracker.reportLoadFailed(partner);
        }
    }

    @Override
    public void onStep(int step) {
        showLoading();
    }


    @Override
    public void onClick(View v) {
        // The toggle acts as back: while collapsed it closes the activity, otherwise it only
        // collapses the list. The time since startTime is reported in both cases.
        if (v.getId() == R.id.payTypeToggle) {
            if (payTypeCollapsed)
                finishActivity();
            else
                setPayTypeExpanded(false);
            HalfCashierTracker.reportHalfBack(Long.toString(System.currentTimeMillis() - startTime), partner);
        } else if (v.getId() == R.id.payTypeRow) {
            HalfCashierTracker.reportPayTypeChange(partner);
            setPayTypeExpanded(true);
        } else if (v.getId() == R.id.amountText) {
            // Submits with the current pay type, product and data as they stand when tapped.
            submitRecharge(selectedPayType, selectedProduct, rechargeInfo);
            HalfCashierTracker.reportHalfGoPay(findPayChannel(selectedPayType, rechargeInfo), buildPayTypesJson(rechargeInfo.channel_list, 1), partner);
        } else if (v.getId() == R.id.mobileRechargeText) {
            startPayment();
            HalfCashierTracker.reportHalfShow(partner);
        } else if (v.getId() == R.id.virtualCoinProtocolText) {
            NavigationHelper.openUrl(activity, "https://www.videoservice.example/common/virtualCoinProtocol.html");
        }
        // Checked by a separate if instead of the else-if chain. Because view ids differ, the
        // result is the same.
        if(v.getId() == R.id.personalInfoText)
        {   //个人信息点击
            NavigationHelper.openUrl(activity, "https://www.videoservice.example/common/finance/PayPersonalInformation.html");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return TransitionUtils.enterAnimation();
        }
        // Clear the host layout's background before the exit animation.
        if (null == backgroundView && getActivity() != null) {
            backgroundView = getActivity().findViewById(R.id.loadingLayout);
        }
        backgroundView.setBackgroundColor(0x00000000);
        return TransitionUtils.exitAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qiDouFloatLayout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HalfCashierTracker.reportHalfTimer(Long.toString(stayDuration), partner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied only when the isSupported result differs from the stored
        // debugEnabled, which is then updated.
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            applyTheme();
        }
        // Once a pay presenter exists, resuming clears any loading state and asks it to resend pay
        // data.
        if (presenter != null) {
            dismissLoading();
            presenter.resendPayData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArguments();
        initViews(view);
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            if (window != null)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The RechargePresenter is created only once and kept when the view is rebuilt.
        if (uriHandler == null)
            uriHandler = new RechargePresenter(this);
        if (rechargeInfo != null)
            showRechargeInfo(true, rechargeInfo, "");
        else
            uriHandler.loadRecharge(uri);
        // The pay presenter is created after the load is started, so onResume can use it on later
        // resumes.
        presenter = PayManager.create(2, activity, this);
        applyTheme();
    }

    @Override
    public void showLoadError(String share, String reqErrorType, String errorCode) {
        // Both panels are hidden before the base error view is shown.
        rechargeContent.setVisibility(View.INVISIBLE);
        payTypeContent.setVisibility(View.INVISIBLE);
        super.showLoadError(share, reqErrorType, errorCode);
    }

    /**
     * rechargeInfo must be non-null. A show_mobile_recharge of 1 shows both the text and the icon,
     * and any other value removes both from layout.
     */
    protected void updateMobileRechargeVisibility() {
        mobileRechargeText.setVisibility(rechargeInfo.show_mobile_recharge == 1 ? View.VISIBLE : View.GONE);
        mobileRechargeIcon.setVisibility(rechargeInfo.show_mobile_recharge == 1 ? View.VISIBLE : View.GONE);
    }
}
