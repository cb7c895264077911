/*
 * Drives a membership purchase page. onCreate reads launch URI query parameters into request
 * fields and picks a product id, key and member type. onResume asks the presenter for page data
 * through requestOrder and buildParams. When data is ready, refreshContent and updateViews rebuild
 * each section from presenter.getPageData(), getProducts() and the selected product and pay type:
 * user info, tip labels, product list, auto-renew state, coupon, pay types and price card.
 * Selection state kept here is cleared by resetSelection before every request; pending values
 * survive a login. onPayButtonClicked checks network, login and price, then submitPay routes to an
 * H5 page, phone pay or the cashier helper.
 */
package com.iqiyi.pay.vip.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.client.ClientHelper;
import com.iqiyi.basepay.api.client.ClientInfo;
import com.iqiyi.basepay.api.model.PageParams;
import com.iqiyi.basepay.dialog.LoadingDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.timer.Scheduler;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.UserActions;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.ColorUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PayBundleUtils;
import com.iqiyi.basepay.util.PrefsUtils;
import com.iqiyi.pay.cashier.pay.IabExtraView;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;
import com.iqiyi.pay.vip.adapter.VipPayTypeAdapter;
import com.iqiyi.pay.vip.contract.VipPayContract;
import com.iqiyi.pay.vip.jump.VipJumpUtils;
import com.iqiyi.pay.vip.models.CouponInfo;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.MoreVipData;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;
import com.iqiyi.pay.vip.models.RetainData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.models.VipUserInfo;
import com.iqiyi.pay.vip.pingback.VipPingback;
import com.iqiyi.pay.vip.presenter.VipPayPresenter;
import com.iqiyi.pay.vip.request.params.VipPayRequestParams;
import com.iqiyi.pay.vip.views.MoreVipAdapter;
import com.iqiyi.pay.vip.views.ProductAdapter;
import com.iqiyi.pay.vip.views.VipAgreeView;
import com.iqiyi.pay.vip.views.VipAutoRenewView;
import com.iqiyi.pay.vip.views.VipCommodityView;
import com.iqiyi.pay.vip.views.VipCouponView;
import com.iqiyi.pay.vip.views.VipPriceCard;
import com.iqiyi.pay.vip.views.VipPrivilegeView;
import com.iqiyi.pay.vip.views.VipProductTitleView;
import com.iqiyi.pay.vip.views.VipTipLabelView;
import com.iqiyi.pay.vip.views.VipTitleBar;
import com.iqiyi.pay.vip.views.VipUserView;
import com.iqiyi.pay.vip.views.VipYouthView;

import org.velreren.android.video.pay.R;

import java.util.List;

/**
 * Acts as both the cashier's PayCallback and the presenter's view. The presenter must be supplied
 * through setPresenter before onCreate, because onCreate only calls init when one is already set.
 */
public class VipPayFragment extends VipBaseFragment implements PayCallback, VipPayContract.IView {

    /**
     * Found in onViewCreated and released in onDestroy. Its getAutoRenewType decides renewType
     * whenever no pending value exists.
     */
    VipAutoRenewView autoRenewView;
    /**
     * Many methods check this for null, but setSelectedIndex, refreshPresenterState,
     * showRetainDialog, reloadAfterRenewChange and onPayTypeSelected call it directly, so they
     * assume setPresenter has already run.
     */
    VipPayContract.IPresenter presenter;
    /**
     * Compared against "3" to choose between lastRenewIndex and lastOtherIndex, and against "1" to
     * choose between lastRenewPayType and lastOtherPayType. It is emptied by resetSelection and
     * refilled from the page's showAutoRenew value or the auto-renew view.
     */
    String renewType;
    /**
     * Set only when a launch URI exists. Tw mode takes priority over the region when choosing
     * among the three channel names.
     */
    public String vipChannel;
    /**
     * Starts as "cn" and is changed only by initRegion, to "oversea". It is sent with every
     * request and every pingback.
     */
    String region = "cn";
    VipProductTitleView productTitleView;
    /**
     * Defaults chosen in onCreate. updateViews later overwrites productId with the page's pid, so
     * later requests and pingbacks use the id the server returned.
     */
    protected String productId = "";
    protected String productKey = "";
    protected String vipTypeName = "";
    /**
     * Replaced by the page's vipType in updateTitleBar. The value "7" gates the sports check in
     * onPayButtonClicked.
     */
    protected String vipType = "1";
    public String testParam = "";
    /**
     * Passed as the coupon code of the first request in onResume. That also clears any URI amount,
     * as explained in buildParams.
     */
    public String expCard = "";
    /**
     * True while the member-type list is the active mode. It hides the back button and changes how
     * onResume and onRetry load data.
     */
    boolean isAllVips = false;
    /**
     * Once set, showLoading falls back to showDefaultLoading and refreshContent stops scheduling
     * the delayed task. Nothing in this class sets it back to false.
     */
    public boolean destroyed = false;

    private boolean isOversea = false;
    /**
     * Set just before handleCouponResult or handleLoginChange fires its own request, so that the
     * next onResume does not request a second time. onResume clears it at its end, so only one
     * resume is skipped.
     */
    private boolean skipResumeFetch = false;
    /**
     * A value of -1 means nothing is selected yet. The adapter's own choice replaces it in
     * initCommodityList.
     */
    private int selectedIndex = -1;
    /**
     * Holds the input text returned from another page, except "-111". In Tw mode buildParams sends
     * it as the amount.
     */
    private String errorCode = null;
    /**
     * Cleared only for the length of refreshCommodityList. onPayTypesLoaded restores a remembered
     * pay type only while this is false.
     */
    private boolean autoSelect = true;
    /**
     * Stored when a logged-out user taps pay with renewType "1" or "3". initAutoRenewState and
     * initCommodityList restore them after login. They are cleared whenever the user is still
     * logged out on resume.
     */
    private String pendingRenewType;
    private int pendingIndex = -1;
    /**
     * Remember the last product index separately for renewType "3" and for every other renew type,
     * so switching modes can return to the earlier pick.
     */
    private int lastRenewIndex = -1;
    private int lastOtherIndex = -1;
    private RecyclerView commodityList;
    private ProductAdapter commodityAdapter;
    private PayTypesView payTypesView;
    private VipPayTypeAdapter payTypeAdapter;
    private VipTipLabelView tipLabelView;
    private VipCouponView couponView;
    private VipPriceCard priceCard;
    private VipPrivilegeView privilegeView;
    private VipAgreeView agreeView;

    private VipYouthView youthView;
    private VipCommodityView upGoodsView;
    private VipCommodityView downGoodsView;

    private RelativeLayout vipTypeContainer;
    private RecyclerView vipTypeList;
    private MoreVipAdapter vipTypeAdapter;
    private VipUserView userView;
    private VipTitleBar titleBar;

    private String loginUserId = "";
    private IabExtraView extraView;
    private PayHelper cashierHelper;

    /**
     * A null argument is replaced with a new VipPayPresenter built from the host activity and this
     * view.
     */
    @Override
    public void setPresenter(VipPayContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new VipPayPresenter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (presenter != null) {
            presenter.init();
        }

        // Stays empty when logged out, so any later login shows up as an account change in
        // onResume.
        String uid = "";
        if (UserInfoTools.isLogin()) {
            uid = UserInfoTools.getUserId();
        }
        loginUserId = uid;

        Uri uri = PayBundleUtils.getUri(getArguments());
        if (uri != null) {
            // Query parameters fill the inherited extraParam fields. These are later copied into
            // request params as fc, fv, aid, fr, amount and the auto-renew flag. An empty fv falls
            // back to the stored default.
            extraParam2 = uri.getQueryParameter("fc");
            extraParam3 = uri.getQueryParameter("fv");
            if (CommonUtils.isEmpty(extraParam3)) {
                extraParam3 = PrefsUtils.getDefaultFv();
            }
            expCard = uri.getQueryParameter("expCard");
            extraParam4 = uri.getQueryParameter("aid");
            extraParam1 = uri.getQueryParameter("fr");
            testParam = uri.getQueryParameter("test");
            extraParam5 = uri.getQueryParameter("amount");
            extraParam6 = uri.getQueryParameter("vippayautorenew");

            // Must run before the product block below, because the isOversea and region values it
            // sets decide the product id and the channel.
            initRegion();

            String pelteTroType = uri.getQueryParameter("pelteTroType");
            // "allvips" switches the page into member-type list mode, "tennis" selects type "7",
            // and anything else, including a missing parameter, selects type "6" in Tw mode or "1"
            // otherwise.
            if ("allvips".equals(pelteTroType)) {
                this.vipType = "1";
                this.productId = "a0226bd958843452";
                this.productKey = "lyksc7aq36aedndk";
                isAllVips = true;
            } else {
                isAllVips = false;
                if ("tennis".equals(pelteTroType)) {
                    this.vipType = "7";
                    this.productId = "8f1952f47854f13b";
                    this.productKey = "b380f1a101b99400";
                } else {
                    if (ClientInfo.isTwMode()) {
                        this.vipType = "6";
                        this.productId = "af7de4c61c0a1805";
                        this.productKey = "lyksc7aq36aedndk";
                    } else {
                        this.vipType = "1";
                        this.productId = "a0226bd958843452";
                        this.productKey = "lyksc7aq36aedndk";
                    }
                }
            }

            // initRegion sets region to "oversea" whenever isOversea is true, so here the oversea
            // product id replaces the one chosen above.
            if (isOversea) {
                if (region.equals("cn")) {
                    productId = "a0226bd958843452";
                } else if (region.equals("oversea")) {
                    productId = "a3888a40254e0dd5";
                }
            }

            if (ClientInfo.isTwMode()) {
                vipChannel = "twvip";
            } else if (region.equals("oversea")) {
                vipChannel= "overseavip";
            } else {
                vipChannel= "mainlandvip";
            }
        }

        // Runs even without a launch URI, so cashierHelper exists before the first onResume calls
        // its onResume.
        initCashier();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The view is returned unattached; the fragment manager adds it to the parent.
        return inflater.inflate(R.layout.vip_pay_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // These three only look up views and attach listeners. The data-dependent sections are
        // built later in updateViews.
        initTitleBar();
        initAutoRenew();
        initPayTypes();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Compares the current user id with the one recorded last time. For example, recorded ""
        // followed by a login as "42" is a mismatch, which calls handleLoginChange(1060); that can
        // set skipResumeFetch and so skip the fetch block below.
        if (UserInfoTools.isLogin()) {
            if (!UserInfoTools.getUserId().equals(loginUserId)) {
                handleLoginChange(1060);
            }
            loginUserId = UserInfoTools.getUserId();
        } else {
            loginUserId = "";
        }

        // Skipped for exactly one resume after a coupon result or login change has already started
        // its own request.
        if (!skipResumeFetch) {
            if (UserInfoTools.isLogin()) {
                UserActions.refreshUserInfo();
            } else {
                pendingRenewType = "";
                pendingIndex = -1;
            }

            if (presenter != null) {
                // Non-empty input text means the user came back from another page with a result.
                // The text is shown as a tip, kept as errorCode unless it equals "-111", cleared,
                // and then a fresh request is made through handleLoginChange(1091).
                if (!CommonUtils.isEmpty(getInputText())) {
                    PayToast.showText(getActivity(), getString(R.string.pay_result_tip));
                    if (!"-111".equals(getInputText())) {
                        errorCode = getInputText();
                    }
                    clearInputText();
                    handleLoginChange(1091);
                } else if (presenter.getProducts() != null && presenter.getProducts().size() > 0) {
                    setViewVisible(R.id.page_content, true);
                    refreshContent();
                } else {
                    setViewVisible(R.id.page_content, false);
                    if (isAllVips) {
                        showVipTypeList();
                    } else {
                        requestOrder("yes", false, expCard, true);
                    }
                }
            }
        }

        skipResumeFetch = false;
        cashierHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The retry listener is set on every start, so it also covers a return from the
        // background.
        setRetryListener(new PendantPanelClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting destroyed and cancelling the Scheduler stops the 500 ms task from
        // postDelayedRefresh. cashierHelper is set to null after release, so startCashierPay would
        // create a new one.
        dismissAllDialogs();
        destroyed = true;
        Scheduler.cancel();
        if (autoRenewView != null) {
            autoRenewView.release();
        }
        if (cashierHelper != null) {
            cashierHelper.release();
            cashierHelper = null;
        }
        if(tipLabelView != null) {
            tipLabelView.stopScroll();
        }
    }

    @Override
    public void onRetry() {
        // In list mode, this leaves the list and reuses cached products when there are any, or
        // otherwise requests again. Outside list mode, a retry shows the retain dialog instead of
        // reloading.
        super.onRetry();
        if (isAllVips) {
            hideVipTypeList();
            if (presenter != null
                    && presenter.getProducts() != null
                    && presenter.getProducts().size() > 0) {
                refreshContent();
            } else {
                setViewVisible(R.id.page_content, false);
                requestOrder("yes", false, expCard, true);
            }
        } else {
            showRetainDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1050 is the request code that openCouponSelect passes to the coupon list page.
        if (requestCode == 1050) {
            handleCouponResult(intent);
        }
    }

    private void initRegion() {
        // Oversea mode applies only to client type 1 outside Tw mode, and only when the
        // "mainland_ip" flag reads "false", compared without case. Every other case is treated as
        // mainland.
        if (ClientHelper.getClientType() == 1 && !ClientInfo.isTwMode()) {
            if ("false".equalsIgnoreCase(PrefsUtils.getFlag(getActivity(), "mainland_ip", true, true))) {
                isOversea = true;
            } else {
                isOversea = false;
            }
        } else {
            isOversea = false;
        }

        if (isOversea) {
            region = "oversea";
        }
    }

    /**
     * Handles three outcomes, each keeping the current selection and setting skipResumeFetch. A
     * chosen coupon key requests with that code. No key and no "unUseCoupon" extra requests with
     * useCoupon "yes" and an empty code. An "unUseCoupon" extra requests with "no". An intent
     * without extras changes nothing, and onResume then fetches normally.
     */
    private void handleCouponResult(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String promotion = intent.getStringExtra("couponKey");
            int unUsedCoupon = intent.getIntExtra("unUseCoupon", -1);
            if (!CommonUtils.isEmpty(promotion)) {
                skipResumeFetch = true;
                requestOrder("yes", true, promotion, false);
            } else if (unUsedCoupon == -1) {
                skipResumeFetch = true;
                requestOrder("yes", true, "", false);
            } else {
                skipResumeFetch = true;
                requestOrder("no", true, "", false);
            }
        }
    }

    /**
     * 1060 comes from an account change in onResume, and 1091 from returning input text. Only 1060
     * requests with refreshAll, and only 1060 hands a limited user off instead of requesting. When
     * logged out, it just clears the pending values.
     */
    private void handleLoginChange(int requestCode) {
        if (UserInfoTools.isLogin()) {
            if (requestCode == 1060 && UserInfoTools.isLimitedUser()) {
                ClientInfo.handleLimitedUser();
                skipResumeFetch = false;
            } else {
                skipResumeFetch = true;
                if (requestCode == 1060) {
                    requestOrder("yes", false, "", true);
                } else {
                    requestOrder("yes", false, "", false);
                }
                if (isAllVips) {
                    showVipTypeList();
                }
            }
        } else {
            pendingRenewType = "";
            pendingIndex = -1;
        }
    }

    private void initCashier() {
        // Uses the inherited activity field for the extra view and getActivity() for the helper.
        // The helper receives this fragment as its PayCallback.
        extraView = new IabExtraView(this.activity);
        cashierHelper = PayHelper.create(1, getActivity(), this, extraView);
    }

    private void initTitleBar() {
        vipTypeContainer = (RelativeLayout) getActivity().findViewById(R.id.more_vip_container);
        titleBar = (VipTitleBar) getActivity().findViewById(R.id.title_bar);
        titleBar.init();

        // The member-type arrow appears only in the mainland app outside the oversea region. Tw
        // mode and the other cases hide it; every case shows the back button.
        if (ClientInfo.isTwMode()) {
            titleBar.setTitle(getString(R.string.tw_vip_title));
            titleBar.setBackVisible(true);
            titleBar.hideVipTypeArrow();
        } else if (ClientInfo.isMainlandApp() && !region.equals("oversea")) {
            titleBar.showVipTypeArrow();
            titleBar.setTitle(getString(R.string.vip_title));
            titleBar.setBackVisible(true);
        } else {
            titleBar.setTitle(getString(R.string.vip_title));
            titleBar.setBackVisible(true);
            titleBar.hideVipTypeArrow();
        }

        titleBar.setOnTitleBarClickListener(new PendantAdapter(this));
    }

    private void initProductTitle() {
        // Looked up and initialised again on every refresh. vipTypeName comes from updateTitleBar,
        // which updateViews runs first.
        productTitleView = (VipProductTitleView) getActivity().findViewById(R.id.product_title);
        productTitleView.init();
        productTitleView.setListener(new ProductTitleListener(this));
        if (presenter != null && presenter.getPageData() != null) {
            productTitleView.setData(vipTypeName, presenter.getPageData().productTitleData, presenter.getPageData().expcodeData);
        }
    }

    private void initYouthView() {
        // The view is left untouched when page data is missing. Otherwise it receives the three
        // location slots from the page data.
        if (presenter != null && presenter.getPageData() != null) {
            youthView = (VipYouthView) getActivity().findViewById(R.id.youth_view);
            Location location1 = presenter.getPageData().youngVipShowLocation1;
            Location location2 = presenter.getPageData().youngVipShowLocation2;
            Location location3 = presenter.getPageData().youngVipShowLocation3;
            youthView.setData(location1, location2, location3);
        }
    }

    private void initPayTypes() {
        payTypesView = (PayTypesView) getActivity().findViewById(R.id.pay_types_view);
        payTypeAdapter = new VipPayTypeAdapter();
        payTypesView.setPayTypeAdapter(payTypeAdapter);
        // Every click goes through the guard listener. The extra selection listener is attached
        // only in oversea mode.
        payTypesView.setOnPayTypeClickListener(new PayTypesGuard(this));

        if (isOversea) {
            payTypesView.setOnPayTypeSelectedListener(new PayTypesSelectionFilter(this));
        }
    }

    private void initAutoRenew() {
        autoRenewView = (VipAutoRenewView) getActivity().findViewById(R.id.auto_renew_view);
        autoRenewView.init();
    }

    /**
     * Called from updateViews with the page's showAutoRenew. Only a null or empty value is
     * replaced, so a user's choice survives a redraw, while the server value applies after
     * resetSelection empties the field.
     */
    public void setRenewTypeIfEmpty(String type) {
        if (CommonUtils.isEmpty(renewType)) {
            renewType = type;
        }
    }

    public void setRenewType(String type) {
        renewType = type;
    }

    private void showLoading() {
        // After the page is marked destroyed, the default loading view is used instead of the
        // dialog.
        if (!destroyed) {
            showLoadingDialog();
        } else {
            showDefaultLoading();
        }
    }

    /**
     * Marks the page destroyed so no delayed refresh is scheduled, then shows the error view with
     * a retry listener.
     */
    @Override
    public void showDataError() {
        dismissAllDialogs();
        destroyed = true;
        Scheduler.cancel();
        showErrorView(R.id.data_error_view, new ErrorRetryListener(this));
    }

    private void showLoadingDialog() {
        if (isActivityAlive()) {
            // Stored in the inherited loadingDialog field. showCouponDetailDialog and
            // showRetainDialog reuse that field, so the latest dialog replaces the reference.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.vip_loading_dialog, null);
            loadingDialog = LoadingDialog.create(getActivity(), view);
            loadingDialog.setOnKeyListener(new LoadingDialogKeyListener(this));
            loadingDialog.show();
        }
    }

    @Override
    public void onLoadFailed(String message) {
        dismissAllDialogs();
        this.destroyed = true;
        Scheduler.cancel();
        setViewVisible(R.id.page_content, false);
        if (CommonUtils.isEmpty(message)) {
            PayToast.showTextRes(getActivity(), R.string.load_data_failed);
        } else {
            PayToast.showText(getActivity(), message);
        }
        closePage();
    }

    /**
     * useCoupon is "yes" or "no", keepSelection carries the presenter's current product choice
     * over, and refreshAll is forwarded to the presenter. resetSelection runs first, so every new
     * response starts from the server's defaults except for the pending values kept across a
     * login.
     */
    private void requestOrder(String useCoupon, boolean keepSelection, String couponCode, boolean refreshAll) {
        resetSelection();
        showLoading();
        if (presenter != null) {
            presenter.requestData(buildParams(useCoupon, keepSelection, couponCode), refreshAll);
        }
    }

    /**
     * Sets amount and autoRenew in order of precedence. keepSelection reads them from the
     * presenter's selected product and amount. Otherwise the URI amount and vippayautorenew are
     * used, but only when both are non-empty. Otherwise both are empty. In Tw mode a stored
     * errorCode replaces the amount last.
     */
    private VipPayRequestParams buildParams(String useCoupon, boolean keepSelection, String couponCode) {
        VipPayRequestParams params = new VipPayRequestParams();
        params.pid = productId;
        params.productKey = productKey;
        params.aid = extraParam4;
        params.fc = extraParam2;
        params.fr = extraParam1;
        params.fv = extraParam3;
        params.test = testParam;
        params.vipType = vipType;
        params.vipChannel = vipChannel;
        params.couponCode = couponCode;
        // A non-empty coupon code permanently drops the URI amount and auto-renew values. For
        // example, with amount=12, vippayautorenew=2 and no expCard, the first request sends "12"
        // and "2". After a coupon request with a code, later requests without keepSelection send
        // "".
        if (!CommonUtils.isEmpty(couponCode)) {
            extraParam5 = "";
            extraParam6 = "";
        }
        params.useCoupon = useCoupon;
        // The presenter still holds the last selected product, so this works even though
        // resetSelection has already cleared the fragment's own indexes.
        if (keepSelection) {
            if (presenter != null && presenter.getSelectedProduct() != null) {
                params.autoRenew = presenter.getSelectedProduct().autoRenew;
            }
            if (presenter != null && !CommonUtils.isEmpty(presenter.getAmount())) {
                params.amount = presenter.getAmount();
            }
        } else if (!CommonUtils.isEmpty(extraParam5) && !CommonUtils.isEmpty(extraParam6)) {
            params.amount = extraParam5;
            params.autoRenew = extraParam6;
        } else {
            params.amount = "";
            params.autoRenew = "";
        }
        if (ClientInfo.isTwMode() && !CommonUtils.isEmpty(errorCode)) {
            params.amount = errorCode;
            params.autoRenew = "";
        }
        params.region = region;
        return params;
    }

    /**
     * Leaves pendingRenewType and pendingIndex alone, so a choice saved before login survives the
     * request that follows the login.
     */
    private void resetSelection() {
        lastRenewIndex = -1;
        lastOtherIndex = -1;
        lastOtherPayType = "";
        lastRenewPayType = "";
        renewType = "";
        selectedIndex = -1;
    }

    @Override
    public void refreshContent() {
        // The delayed task runs 500 ms later on the main looper. The views are also rebuilt right
        // away.
        if (!destroyed) {
            postDelayedRefresh();
        }
        updateViews();
    }

    /**
     * Order matters here. updateTitleBar sets vipTypeName before the user, title and privilege
     * views read it. setRenewTypeIfEmpty runs before initCommodityList chooses an index by
     * renewType. initCommodityList selects the product that initAutoRenewState and the price card
     * read. An empty product list shows the data error view.
     */
    private void updateViews() {
        if (isActivityAlive()) {
            if (presenter != null
                    && presenter.getPageData() != null
                    && presenter.getProducts() != null
                    && presenter.getProducts().size() > 0) {
                productId = presenter.getPageData().pid;
                setViewVisible(R.id.page_content, true);
                updateTitleBar();
                if (presenter.getUserInfo() != null) {
                    showUserInfo(presenter.getUserInfo());
                }
                showTipLabels(presenter.getPageData().mResourceLocationGroups);
                setRenewTypeIfEmpty(presenter.getPageData().showAutoRenew);
                initProductTitle();
                initYouthView();
                initCommodityList();
                initAutoRenewState();
                if (autoRenewView != null && presenter.getSelectedProduct() != null) {
                    autoRenewView.setData(presenter.getSelectedProduct().autoRenewTip);
                }
                showCoupon(presenter.getCoupon());
                refreshCommodityList();
                initUpGoods();
                showPayingToast();
                initAgreement();
                initDownGoods();
                initPriceCard();
                // In list mode, the first member-type row is rebound with a payload, which keeps
                // the list in step with the newly loaded page.
                if (isAllVips) {
                    if (vipTypeAdapter != null) {
                        vipTypeAdapter.notifyItemChanged(0, "payload");
                    }
                }
            } else {
                showDataError();
            }
        }
    }

    private void updateTitleBar() {
        if (presenter != null && presenter.getPageData() != null) {
            vipTypeName = presenter.getPageData().vipTypeName;
            vipType = presenter.getPageData().vipType;
            titleBar.setCustomService(presenter.getPageData().customServiceData);
        }
        // Tw mode keeps the title set in initTitleBar. In list mode the back button stays hidden
        // and the arrow is not shown again.
        if (!ClientInfo.isTwMode()) {
            if (!ClientInfo.isMainlandApp()) {
                titleBar.setTitle(vipTypeName);
            } else if (region.equals("oversea")) {
                titleBar.setTitle(vipTypeName);
                titleBar.setBackVisible(!isAllVips);
                titleBar.hideVipTypeArrow();
            } else {
                titleBar.setTitle(vipTypeName);
                titleBar.setBackVisible(!isAllVips);
                if (!isAllVips) {
                    titleBar.showVipTypeArrow();
                }
            }
        }
    }

    protected void showUserInfo(VipUserInfo userInfo) {
        // Found through the fragment's own view rather than the activity. The listener is attached
        // again on each refresh.
        userView = (VipUserView) getView().findViewById(R.id.user_view);
        userView.setListener(new UserViewListener(this));
        userView.setData(userInfo, vipTypeName);
    }

    protected void showTipLabels(List<ResourceLocationGroup> groups) {
        // A non-empty list reuses the cached view and restarts scrolling. A null or empty list
        // stops scrolling and hides a view that was shown earlier.
        if (groups != null && groups.size() != 0) {
            if (tipLabelView == null) {
                tipLabelView = (VipTipLabelView) getView().findViewById(R.id.tip_label_view);
            }
            tipLabelView.setVisibility(View.VISIBLE);
            tipLabelView.setData(groups);
            tipLabelView.setListener(new TipLabelListener(this));
            tipLabelView.startScroll();
            return;
        }
        if (tipLabelView != null) {
            tipLabelView.stopScroll();
            tipLabelView.setVisibility(View.GONE);
        }
    }

    final void openVipPage() {
        VipJumpUtils.toVipPage(this);
    }

    /**
     * Logged-out users are sent to login, and limited users are handed off. Type 1 opens the
     * custom service page, type 2 opens the given url with the given title, and any other type
     * does nothing. The pingback is sent in every case.
     */
    private void onCustomServiceClick(int type, String url, String title) {
        if (UserInfoTools.isLogin()) {
            if (UserInfoTools.isLimitedUser()) {
                ClientInfo.handleLimitedUser();
            } else if (type == 1) {
                openCustomService();
            } else if (type == 2) {
                PageParams params = new PageParams.Builder().title(title).url(url).build();
                ClientHelper.openWebPage(getActivity(), params);
            }
        } else {
            UserActions.toLogin(getActivity());
        }
        VipPingback.sendCustomServiceClick(productId, vipType, region);
    }

    private void openCustomService() {
        if (presenter != null && presenter.getPageData() != null) {
            // Passes the page's serviceCode with the current product id, aid and fc values.
            VipJumpUtils.toCustomService(this, presenter.getPageData().serviceCode, productId, extraParam4, "PAY-JMP-0102", extraParam2);
        }
    }

    private void initCommodityList() {
        if (isActivityAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                List<VipProduct> products = presenter.getProducts();
                // A pending index is used only when it is within the product list. Otherwise the
                // remembered index for the current renew mode applies. For example, pendingIndex 2
                // with 4 products gives 2, while pendingIndex 5 falls back to lastRenewIndex or
                // lastOtherIndex, which may be -1.
                int index = pendingIndex >= 0 && pendingIndex < products.size()
                        ? pendingIndex
                        : "3".equals(renewType) ? lastRenewIndex : lastOtherIndex;
                // The pending index is used once, so a later redraw does not jump back to it.
                pendingIndex = -1;
                commodityList = (RecyclerView) getActivity().findViewById(R.id.product_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                commodityList.setLayoutManager(layoutManager);
                // A new adapter is built on every call. Its getSelectedIndex, which may differ
                // from the index passed in, is the one pushed to the presenter.
                commodityAdapter = new ProductAdapter(getContext(), products, index,
                        presenter.getPageData().productStyle, productId, vipType, region);
                commodityList.setAdapter(commodityAdapter);
                selectedIndex = commodityAdapter.getSelectedIndex();
                presenter.selectProduct(selectedIndex);
                commodityAdapter.setListener(new ProductSelectListener(this));
            }
        }
    }

    /**
     * Only acts in Tw or oversea mode. Codes "326" and "327" turn the presenter's foreign-pay flag
     * on and all others turn it off. The selected product row is then rebound so it can show the
     * matching price.
     */
    public void onPayTypeSelected(String payType) {
        if (!CommonUtils.isEmpty(payType)) {
            if (ClientInfo.isTwMode() || isOversea) {
                if (payType.equals("326")
                        || payType.equals("327")) {
                    presenter.setForeignPay(true);
                    commodityAdapter.notifyItemChanged(selectedIndex, "payload");
                } else {
                    presenter.setForeignPay(false);
                    commodityAdapter.notifyItemChanged(selectedIndex, "payload");
                }
            }
        }
    }

    private void setSelectedIndex(int index) {
        // Stores the index under lastRenewIndex only for renewType "3", matching how
        // initCommodityList reads it back.
        if ("3".equals(this.renewType)) {
            lastRenewIndex = index;
        } else {
            lastOtherIndex = index;
        }
        selectedIndex = index;
        presenter.selectProduct(index);
    }

    private void refreshCommodityList() {
        // autoSelect is false only while requestPayTypes runs. If the presenter answers
        // onPayTypesLoaded during that call, the remembered pay type is restored; a later answer
        // lets the view choose.
        autoSelect = false;
        refreshPresenterState();
        autoSelect = true;
    }

    final void refreshPresenterState() {
        presenter.requestPayTypes();
    }

    /**
     * Keyed by renewType "1" against all other values, unlike the product indexes, which are keyed
     * by "3".
     */
    String lastOtherPayType = "";
    String lastRenewPayType = "";

    @Override
    public void onPayTypesLoaded(List<PayType> payTypes) {
        if (!isActivityAlive()) {
            return;
        }

        String rtnPayType = "";
        // While autoSelect is true the preferred pay type stays empty, and payTypesView.update
        // makes its own choice.
        if (!autoSelect) {
            if (renewType.equals("1")) {
                rtnPayType = lastRenewPayType;
            } else {
                rtnPayType = lastOtherPayType;
            }
        }

        // update coupon in adapter
        if (presenter != null && presenter.getCoupon() != null) {
            // Keeps the adapter's coupon code in step with the presenter's current coupon.
            payTypeAdapter.setCouponCode(presenter.getCoupon().couponCode);
        }

        String header = "";
        // filter pay types per region
        if (isOversea) {
            if (region.equals("cn")) {
                header = getString(R.string.pay_types_header_cn);
            } else if (region.equals("oversea")) {
                header = getString(R.string.pay_types_header_oversea);
            }

            // Outside the Google Play channel, pay types "326" and "327" are removed from the
            // received list itself. The loop runs backwards so that removals do not skip the next
            // item.
            if (!ClientHelper.isGooglePlayChannel()) {
                if (payTypes != null && !payTypes.isEmpty()) {
                    for (int i = payTypes.size() - 1; i >= 0; i--) {
                        PayType payType = payTypes.get(i);
                        if (("326").equals(payType.payType) || ("327").equals(payType.payType)) {
                            payTypes.remove(payType);
                        }
                    }
                }
            }
        }

        payTypesView.update(payTypes, rtnPayType, true, header);

        // The view's final choice is pushed back to the presenter and remembered under the current
        // renew mode, so the next refreshCommodityList can restore it.
        if (presenter != null && payTypesView.getSelectedPayType() != null) {
            presenter.setSelectedPayType(payTypesView.getSelectedPayType());
            if (renewType.equals("1")) {
                lastRenewPayType = payTypesView.getSelectedPayType().payType;
            } else {
                lastOtherPayType = payTypesView.getSelectedPayType().payType;
            }
        }
    }

    @Override
    public void onRequestFinished() {
        // A request that finishes after the page was marked destroyed only dismisses the dialogs.
        if (destroyed) {
            dismissAllDialogs();
        }
    }

    /**
     * Returns false when there is no coupon. "302" is blocked when it does not support purchase
     * and a coupon code is set. "326" and "327" are blocked whenever a coupon code is set. Each
     * block shows a toast and returns true.
     */
    private boolean isPayTypeBlocked(PayType payType) {
        if (presenter != null && presenter.getCoupon() != null) {
            String msg = "";
            if (("302").equals(payType.payType)) {
                if (!payType.supportPurchase && !CommonUtils.isEmpty(presenter.getCoupon().couponCode)) {
                    msg = getString(R.string.coupon_pay_type_unsupported);
                    PayToast.showText(getActivity(), msg);
                    return true;
                }
            }

            if (("326").equals(payType.payType) || ("327").equals(payType.payType)) {
                if (!CommonUtils.isEmpty(presenter.getCoupon().couponCode)) {
                    msg = getString(R.string.coupon_foreign_pay_unsupported);
                    PayToast.showText(getActivity(), msg);
                    return true;
                }
            }
        }

        return false;
    }

    private void initAutoRenewState() {
        if (autoRenewView != null && isActivityAlive()) {
            // A value saved before login wins over the view's choice. It is cleared after use, and
            // the result is passed on to the presenter.
            if (!CommonUtils.isEmpty(pendingRenewType)) {
                renewType = pendingRenewType;
            } else if (presenter.getSelectedProduct() != null) {
                renewType = autoRenewView.getAutoRenewType(presenter.getSelectedProduct().autoRenewTip, renewType);
            }
            pendingRenewType = "";
            presenter.setAutoRenew(renewType);
            autoRenewView.setListener(new AutoRenewListener(this));
        }
    }

    final void reloadAfterRenewChange() {
        // Does nothing while renewType is empty. selectedIndex is reset so that initCommodityList
        // picks the remembered index for the new mode.
        if (!CommonUtils.isEmpty(renewType)) {
            initAutoRenewState();
            selectedIndex = -1;
            initCommodityList();
            if (presenter.getSelectedProduct() != null) {
                autoRenewView.setData(presenter.getSelectedProduct().autoRenewTip);
            }
            showCoupon(presenter.getCoupon());
            // Pay types are fetched again, and the price card is rebuilt only after that, because
            // the card needs the selected pay type.
            refreshCommodityList();
            initPriceCard();
            VipPingback.sendAutoRenewSwitch(productId, vipType, region);
        }
    }

    final void showCouponDetailDialog() {
        View view = View.inflate(getActivity(), R.layout.vip_auto_renew_dialog, null);
        if (view != null
                && presenter != null
                && presenter.getSelectedProduct() != null
                && presenter.getSelectedProduct().autoRenewTip != null
                && !CommonUtils.isEmpty(presenter.getSelectedProduct().autoRenewTip.text)) {
            TextView tv1 = (TextView) view.findViewById(R.id.auto_renew_title);
            TextView tv2 = (TextView) view.findViewById(R.id.auto_renew_content);

            // Splits the tip at its first newline, with the title before it and the body after it.
            // For example, "A\nB\nC" gives the title "A" and the body "B\nC". Text without a
            // newline becomes the title alone, with an empty body.
            int pos = presenter.getSelectedProduct().autoRenewTip.text.indexOf("\n");
            if (tv1 != null) {
                tv1.setText(pos >= 0 ? presenter.getSelectedProduct().autoRenewTip.text.substring(0, pos) : presenter.getSelectedProduct().autoRenewTip.text);
            }
            if (tv2 != null) {
                tv2.setText(pos >= 0 ? presenter.getSelectedProduct().autoRenewTip.text.substring(pos + 1) : "");
            }

            TextView btn = (TextView) view.findViewById(R.id.auto_renew_button);
            btn.setOnClickListener(new AvatarLoadCallback(this));

            // Shown through the shared loadingDialog field, which replaces any dialog referenced
            // there before.
            loadingDialog = LoadingDialog.create(getActivity(), view);
            loadingDialog.show();
        }
    }

    protected void showCoupon(CouponInfo bean) {
        if (!isActivityAlive()) {
            return;
        }

        if (presenter != null && presenter.getPageData() != null) {
            couponView = (VipCouponView) getActivity().findViewById(R.id.coupon_view);
            if (couponView != null) {
                couponView.init();
                // Shown only when a coupon exists and the page's showCoupon is not "1". Otherwise
                // the view is hidden.
                if (bean != null && !"1".equals(presenter.getPageData().showCoupon)) {
                    couponView.setData(bean);
                    couponView.show();
                    couponView.setListener(new PendantListCallback(this));
                } else {
                    couponView.hide();
                }
            }
        }
    }

    final void openCouponSelect() {
        if (UserInfoTools.isLogin()) {
            if (UserInfoTools.isLimitedUser()) {
                ClientInfo.handleLimitedUser();
            } else {
                // All of these must be present: coupon, product id, amount and selected product.
                // If any is missing the tap does nothing. The result comes back to
                // onActivityResult under request code 1050.
                if (presenter != null
                        && presenter.getCoupon() != null
                        && !CommonUtils.isEmpty(productId)
                        && !CommonUtils.isEmpty((presenter.getAmount()))
                        && presenter.getSelectedProduct() != null) {
                    VipJumpUtils.toCouponList(getActivity(),
                            this,
                            productId,
                            presenter.getAmount(),
                            presenter.getCoupon().couponCode,
                            presenter.getSelectedProduct().autoRenew,
                            1050);
                }
            }
        } else {
            UserActions.toLogin(getActivity());
        }
    }

    protected void showPayingToast() {
        privilegeView = (VipPrivilegeView) getActivity().findViewById(R.id.privilege_view);
        privilegeView.setListeners(new AvatarSaveCallback(this), new AvatarDownloadCallback(this));
        // The title is vipTypeName followed by a fixed suffix, so updateTitleBar must have set the
        // name first.
        String title = vipTypeName.concat(getContext().getString(R.string.privilege_title_suffix));
        if (presenter != null && presenter.getPageData() != null) {
            privilegeView.setData(title, presenter.getPageData().privilegeList, presenter.getPageData().morePrivilegeData);
        }
    }

    private void initAgreement() {
        if (presenter != null && presenter.getPageData() != null) {
            List<Location> agreementList = presenter.getPageData().agreementList;
            Location commonQues = presenter.getPageData().commonQuesData;
            // Receives the agreement locations and the common-questions entry from the page data.
            agreeView = (VipAgreeView) getActivity().findViewById(R.id.agree_view);
            agreeView.setData(agreementList, commonQues);
            agreeView.setListener(new AvatarZipSaveCallback(this));
        }
    }

    private void openServiceChannel(String payType, String orderCode) {
        PageParams params = new PageParams.Builder()
                .title(orderCode)
                .url(payType)
                .build();
        ClientHelper.openWebPage(getActivity(), params);
    }

    private void initUpGoods() {
        // Both goods sections are skipped silently when the activity is gone, the page data is
        // missing or the view is absent from the layout.
        if (isActivityAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                upGoodsView = (VipCommodityView) getActivity().findViewById(R.id.up_goods_view);
                if (upGoodsView != null) {
                    upGoodsView.setData(presenter.getPageData().upGoodsTitleData, presenter.getPageData().upGoodsList);
                }
            }
        }
    }

    private void initDownGoods() {
        if (isActivityAlive()) {
            if (presenter != null && presenter.getPageData() != null) {
                downGoodsView = (VipCommodityView) getActivity().findViewById(R.id.down_goods_view);
                if (downGoodsView != null) {
                    downGoodsView.setData(presenter.getPageData().downGoodsTitleData, presenter.getPageData().downGoodsList);
                }
            }
        }
    }

    final void initPriceCard() {
        if (!isActivityAlive()) {
            return;
        }

        String color = "";
        // Needs both a selected product and a selected pay type. Before pay types are loaded, the
        // card is left as it was.
        if (presenter != null && presenter.getSelectedProduct() != null && presenter.getSelectedPayType() != null) {
            priceCard = (VipPriceCard) getActivity().findViewById(R.id.price_card);
            if (priceCard != null) {
                priceCard.init();
                priceCard.setListener(new ModifyIconCallback(this));
                // Custom-priced products show the adapter's custom-price tip string when there is
                // one. All other products show price, original price, fee and privilege for the
                // chosen pay type.
                if (presenter.getSelectedProduct().isCustomPrice) {
                    if (commodityAdapter.hasCustomPriceTip(presenter.getSelectedProduct())) {
                        color = commodityAdapter.getCustomPriceTip(presenter.getSelectedProduct());
                    }
                    priceCard.setCustomPrice(presenter.getSelectedPayType().payType, presenter.getSelectedProduct().customPriceInfo, color);
                } else {
                    priceCard.setPrice(presenter.getSelectedPayType().payType,
                            presenter.getSelectedProduct().price,
                            presenter.getSelectedProduct().originalPrice,
                            presenter.getSelectedPayType().needPayFee,
                            presenter.getSelectedPayType().privilege,
                            presenter.getSelectedProduct().priceUnit,
                            vipTypeName,
                            presenter.getSelectedProduct().priceTip);
                }
            }
        }
    }

    final void onPayButtonClicked() {
        // Checks run in this order: sports-type block, network, login, limited user, price,
        // verification and pay type. Each failure toasts or redirects and stops there. Member type
        // "7" is refused when the stored "vip_sports" value is "1".
        if (vipType.equals("7") && "1".equals(PrefsUtils.getString(getActivity(), "vip_sports", "0", false))) {
            PayToast.showText(getActivity(), getString(R.string.sports_vip_tip));
            return;
        }

        if (!CommonUtils.isNetAvailable((Context)getActivity())) {
            PayToast.showText(getActivity(), getString(R.string.network_unavailable));
            return;
        }

        if (!UserInfoTools.isLogin()) {
            // Only renew types "1" and "3" are kept for after login. The product index is saved
            // with them so initCommodityList can restore the same product.
            if (renewType.equals("1") || renewType.equals("3")) {
                pendingRenewType = renewType;
                pendingIndex = selectedIndex;
            }
            UserActions.toLogin(getActivity());
            PayToast.showText(getActivity(), getString(R.string.login_before_pay));
            VipPingback.sendPayClick(productId, "passport_pay_un", extraParam2, extraParam1, vipType, region);
        } else if (UserInfoTools.isLimitedUser()) {
            ClientInfo.handleLimitedUser();
        } else {
            VipPingback.sendPayClick(productId, "passport_pay", extraParam2, extraParam1, vipType, region);
            if (presenter != null && presenter.getSelectedProduct() != null) {
                if (ClientInfo.isTwMode()) {
                    // Tw mode rejects any price of zero or less. Elsewhere such a price is
                    // rejected only when amount is above zero. For example, price 0 with amount 0
                    // goes through, while price 0 with amount 1 is refused.
                    if (presenter.getSelectedProduct().price <= 0) {
                        PayToast.showText(getActivity(), getString(R.string.price_invalid));
                        return;
                    }
                } else {
                    if (presenter.getSelectedProduct().price <= 0 && presenter.getSelectedProduct().amount > 0) {
                        PayToast.showText(getActivity(), getString(R.string.price_invalid));
                        return;
                    }
                }

                if (ClientInfo.isTwMode() && presenter.getUserInfo() != null) {
                    // In Tw mode, auto-renew values "2" and "3" require a verified user. Otherwise
                    // the user is sent to verification.
                    if (("2").equals(presenter.getSelectedProduct().autoRenew) || ("3").equals(presenter.getSelectedProduct().autoRenew)) {
                        if ("false".equalsIgnoreCase(presenter.getUserInfo().verified)) {
                            UserActions.toVerify(getActivity());
                            return;
                        }
                    }
                }

                // A selected pay type with an empty code is refused here. A null selected pay type
                // passes this check, and submitPay then does nothing.
                if (presenter.getSelectedPayType() != null && CommonUtils.isEmpty(presenter.getSelectedPayType().payType)) {
                    PayToast.showTextRes(getActivity(), R.string.select_pay_type);
                    return;
                }

                submitPay();
            }
        }
    }

    private void submitPay() {
        if (presenter != null && presenter.getPageData() != null && presenter.getSelectedPayType() != null) {
            if (!ClientInfo.isTwMode()) {
                VipPingback.sendPaySubmit(productId, presenter.getPageData().suiteABTestGroupId, presenter.getSelectedPayType().payType, vipType, region);
            }

            // "310" and "312" go to an H5 page, "70" goes to phone pay, and every other code goes
            // through the cashier helper. Outside Tw mode the submit pingback is sent before
            // routing.
            if (("310").equals(presenter.getSelectedPayType().payType) || ("312").equals(presenter.getSelectedPayType().payType)) {
                VipJumpUtils.toH5Pay(this, presenter.getPayParams(extraParam4, extraParam1, extraParam2, extraParam3, testParam, vipChannel));
            } else if (("70").equals(presenter.getSelectedPayType().payType)) {
                VipJumpUtils.toPhonePay(this,
                        presenter.getAmount(),
                        presenter.getPayExtra(),
                        presenter.getSelectedPayType().promotion,
                        extraParam4,
                        extraParam1,
                        extraParam2,
                        productId,
                        presenter.getPageData().serviceCode);
            }
            else  {
                startCashierPay();
            }
        }
    }

    private void startCashierPay() {
        // The helper is released and set to null in onDestroy, so it is created again here when
        // needed.
        if (cashierHelper == null) {
            initCashier();
        }

        // Marked as the current helper before paying, so it is the one active while this payment
        // runs.
        PayHelper.setCurrent(cashierHelper);

        cashierHelper.pay(presenter.getSelectedPayType().payType, presenter.getPayParams(extraParam4, extraParam1, extraParam2, extraParam3, testParam, vipChannel), new ExitConfirmListener(this));
    }

    private void postDelayedRefresh() {
        // Cancelled by Scheduler.cancel in onDestroy, showDataError and onLoadFailed.
        Scheduler.schedule(500, new ExitCancelListener(this, Looper.getMainLooper()));
    }

    @Override
    public void showNetworkError(int requestCid) {
        // requestCid is not used. Every network error shows the same retry dialog.
        if (isActivityAlive()) {
            showDialog(getActivity().getString(R.string.load_failed_retry),
                    R.drawable.load_failed,
                    0,
                    0);
        }
    }

    @Override
    public void closePage() {
        if (isActivityAlive()) {
            getActivity().finish();
        }
    }

    final void showVipTypeList() {
        // Does nothing if the container is missing from the activity layout. Otherwise it enters
        // list mode, hides back, shows loading and requests the list for the current vipType.
        if (vipTypeContainer != null) {
            isAllVips = true;
            titleBar.setBackVisible(!isAllVips);
            showLoading();

            vipTypeContainer.setVisibility(View.VISIBLE);
            presenter.requestMoreVipData(vipType);
        }
    }

    @Override
    public void onMoreVipData(MoreVipData bean) {
        // A non-empty list builds a new vertical adapter. A null or empty result leaves list mode
        // and shows a load-failure toast.
        if (bean != null && bean.vipTypeInfoList != null && bean.vipTypeInfoList.size() > 0) {
            isAllVips = true;
            vipTypeList = (RecyclerView) getActivity().findViewById(R.id.more_vip_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            vipTypeList.setLayoutManager(layoutManager);
            dismissAllDialogs();

            vipTypeAdapter = new MoreVipAdapter(getActivity(), bean);
            vipTypeList.setAdapter(vipTypeAdapter);
            vipTypeAdapter.setListener(new MoreVipListener(this));
        } else {
            isAllVips = false;
            dismissAllDialogs();
            PayToast.showTextRes(getActivity(), R.string.load_data_failed);
        }
    }

    public void hideVipTypeList() {
        if (vipTypeContainer != null) {
            // Leaves list mode and restores the back button.
            isAllVips = false;
            titleBar.setBackVisible(!isAllVips);
            vipTypeContainer.setVisibility(View.GONE);
        }
    }

    public void showRetainDialog() {
        //试图获取dialog的view
        View view = View.inflate(getActivity(), R.layout.vip_retain_dialog, null);

        //台湾版本使用旧版挽留弹窗
        if (ClientHelper.isGooglePlayChannel() && ClientInfo.isTwMode()) {
            view = View.inflate(getActivity(), R.layout.vip_retain_dialog_old, null);
        }

        // Each nested level must be present. The first null level dismisses loading and returns
        // without showing a dialog.
        RetainData bean = presenter.getRetainData();
        if (bean == null) {
            dismissLoading();
            return;
        }

        RetainData.InterfaceResult interfaceResult = bean.mData;
        if (interfaceResult == null) {
            dismissLoading();
            return;
        }

        RetainData.RespInfo respInfo = interfaceResult.interfaceData;
        if (respInfo == null) {
            dismissLoading();
            return;
        }

        RetainData.StrategyInfo strategyInfo = respInfo.respData;
        if (strategyInfo == null) {
            dismissLoading();
            return;
        }

        RetainData.CoverInfo coverInfo = strategyInfo.cover;
        if (coverInfo == null) {
            dismissLoading();
            return;
        }

        RetainData.DetailInfo detailInfo = coverInfo.detail;
        if (detailInfo == null) {
            dismissLoading();
            return;
        }

        ImageView coverImage = (ImageView) view.findViewById(R.id.retain_image);
        if (coverImage != null && !CommonUtils.isEmpty(detailInfo.pic1)) {
            // The image address is set as the view's tag before the loader is called.
            coverImage.setTag(detailInfo.pic1);
            ImageLoader.loadImage(coverImage);
        }

        final String clickUrl;
        // Tw mode takes the link from the cover's fc field, and other modes from the detail's
        // others4 field.
        if (ClientInfo.isTwMode()) {
            clickUrl = coverInfo.fc;
        } else {
            clickUrl = detailInfo.others4;
        }

        // Builds the tracking name as interfaceCode_strategyCode_code. For example, "A", "B" and
        // "C" give "A_B_C", with block name "A_B_C_block" and seat name "A_B_C_rseat". A null
        // field is appended as the text "null".
        String rpage = "";
        rpage += interfaceResult.interfaceCode;
        rpage += '_';
        rpage += strategyInfo.strategyCode;
        rpage += '_';
        rpage += coverInfo.code;
        final String blockName = rpage + '_' + "block";
        final String rSeatName = rpage + '_' + "rseat";

        TextView button = (TextView) view.findViewById(R.id.retain_confirm);
        if (button != null) {
            // The confirm button shows txt5 and the cancel button shows txt4. Both listeners get
            // the same link and tracking names.
            button.setText(detailInfo.txt5);
            button.setOnClickListener(new RetainFirstClickListener(this, clickUrl, blockName, rSeatName));
        }

        TextView cancel = (TextView) view.findViewById(R.id.retain_cancel);
        if (cancel != null) {
            cancel.setText(detailInfo.txt4);
            cancel.setOnClickListener(new RetainSecondClickListener(this, clickUrl, blockName, rSeatName));
        }

        int color = 0;
        TextView mesTxt1 = (TextView) view.findViewById(R.id.retain_text1);
        if (mesTxt1 != null) {
            if (!CommonUtils.isEmpty(detailInfo.txt1)) {
                mesTxt1.setText(detailInfo.txt1);
                color = ColorUtils.parseColor(detailInfo.others1);
                // The parsed color is only applied when it is non-zero; a zero value keeps the
                // layout color.
                if (color != 0) {
                    mesTxt1.setTextColor(color);
                }
                mesTxt1.setVisibility(View.VISIBLE);
            } else {
                mesTxt1.setVisibility(View.GONE);
            }
        }

        // Follows the same pattern as the first line, using txt2 and others2. An empty text hides
        // the line.
        TextView mesTxt2 = (TextView) view.findViewById(R.id.retain_text2);
        if (mesTxt2 != null) {
            if (!CommonUtils.isEmpty(detailInfo.txt2)) {
                mesTxt2.setText(detailInfo.txt2);
                color = ColorUtils.parseColor(detailInfo.others2);
                if (color != 0) {
                    mesTxt2.setTextColor(color);
                }
                mesTxt2.setVisibility(View.VISIBLE);
            } else {
                mesTxt2.setVisibility(View.GONE);
            }
        }

        // Third line, using txt3 and others3, with the same hide-on-empty rule.
        TextView mesTxt3 = (TextView) view.findViewById(R.id.retain_text3);
        if (mesTxt3 != null) {
            if (!CommonUtils.isEmpty(detailInfo.txt3)) {
                mesTxt3.setText(detailInfo.txt3);
                color = ColorUtils.parseColor(detailInfo.others3);
                if (color != 0) {
                    mesTxt3.setTextColor(color);
                }
                mesTxt3.setVisibility(View.VISIBLE);
            } else {
                mesTxt3.setVisibility(View.GONE);
            }
        }

        // The show pingback is sent before the dialog appears. The dialog is made non-cancelable,
        // and the shared loadingDialog field now refers to it.
        VipPingback.sendRetainShow(vipType, extraParam2, region, blockName);
        loadingDialog = LoadingDialog.create(getActivity(), view);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
