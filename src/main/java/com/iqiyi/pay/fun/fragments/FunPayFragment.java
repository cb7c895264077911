/*
 * Fragment that shows a membership cashier and starts payment for the chosen product. It reads its
 * settings from the query parameters of a URI and has the presenter held in mView load cashier
 * data. It then fills the title, user card, tip labels, a horizontal product list, an auto-renew
 * switch, privileges and agreement links from the FunCashierInfo that comes back through
 * showCashierInfo. Buying goes through startPurchase, which checks network and login before
 * calling the presenter's createOrder. launchPayment opens the payment router with request code
 * 1100, and onActivityResult either reloads the cashier or queries that order's result. The fields
 * cashierInfo, selectedProduct and autoRenewState are shared state: the product list is picked by
 * autoRenewState, and the auto-renew tip and view read selectedProduct, so the list must be
 * rebuilt before either is bound.
 */
package com.iqiyi.pay.fun.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.api.PayBaseInfo;
import com.iqiyi.basepay.api.models.PayWebConfiguration;
import com.iqiyi.basepay.api.utils.PayWebUtils;
import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.dialog.LoadingDialog;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.user.UserInfoHelper;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.pay.fun.contract.FunPayContract;
import com.iqiyi.pay.fun.models.FunCashierInfo;
import com.iqiyi.pay.fun.models.FunGetOrderResult;
import com.iqiyi.pay.fun.pingback.FunPayPingback;
import com.iqiyi.pay.fun.presenter.FunPayPresenter;
import com.iqiyi.pay.router.PayRouter;
import com.iqiyi.pay.vip.models.AutoRenewTip;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.pingback.VipPingback;
import com.iqiyi.pay.vip.views.VipAgreeView;
import com.iqiyi.pay.vip.views.VipAutoRenewView;
import com.iqiyi.pay.vip.views.VipPrivilegeView;
import com.iqiyi.pay.vip.views.VipProductAdapter;
import com.iqiyi.pay.vip.views.VipProductTitleView;
import com.iqiyi.pay.vip.views.VipTipLabelView;
import com.iqiyi.pay.vip.views.VipUserView;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.params.PayParams;

import java.util.Collections;
import java.util.List;

public class FunPayFragment extends PayBaseFragment implements FunPayContract.IView {
    String amount;
    private VipAutoRenewView autoRenewView;
    /**
     * Picks the product list: "1" selects autoProductList and any other value selects
     * monthProducts. It is taken from the server once and then changed only by toggleAutoRenew and
     * setupAutoRenew.
     */
    private String autoRenewState;
    private FunCashierInfo cashierInfo;
    String fc;
    String fv;
    private VipAgreeView mAgreeView;
    private View mBottomBar;
    private View mMainContent;
    /**
     * Kept from the last created order so that onActivityResult can query its result after the
     * payment screen returns.
     */
    private String mPartnerOrderNo;
    private VipPrivilegeView mPrivilegeView;
    private VipProductAdapter mProductAdapter;
    private RecyclerView mProductRecyclerView;
    private TextView mRenewButton;
    /**
     * Holds the presenter, not a view. It is created in onViewCreated or replaced through
     * setPresenter.
     */
    FunPayContract.IPresenter mView;
    private LinearTextView mVipTypeView;
    private String rpage;
    private String rseat;
    /**
     * Stays as it was when a rebuilt list has no valid selected index, so it can refer to a
     * product from an earlier list.
     */
    VipProduct selectedProduct;
    private VipUserView userView;
    String vipPayAutoRenew;
    private VipTipLabelView vipTipLabelView;
    private VipProductTitleView vipTypeDescView;
    private String mApiKey = "YOUR_VIP_API_KEY";
    private String platform;
    /**
     * Set when a purchase is attempted while logged out. The next onResume reloads the cashier
     * once and then clears it.
     */
    boolean pendingLogin = false;

    /**
     * Stores the URI as a string under "uri_data", which onViewCreated parses back. dataUri must
     * be non-null, since toString is called on it.
     */
    public static FunPayFragment newInstance(Uri dataUri) {
        FunPayFragment fragment = new FunPayFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", dataUri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        // The user info refresh runs on every resume while logged in, whether or not a login is
        // pending.
        if (SavedPhoneUtils.isLogin()) {
            UserInfoHelper.refreshUserInfo();
        }
        // The flag is cleared before reloading, so returning to the screen again does not trigger
        // a second load.
        if (this.pendingLogin && this.mView != null) {
            this.pendingLogin = false;
            this.mView.loadCashierInfo(this.fv, this.fc, this.amount, this.vipPayAutoRenew);
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fun_pay_fragment, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri uri = null;
        // With no arguments or an empty "uri_data", every query field stays null and is passed on
        // as null to the presenter.
        if (getArguments() != null && !CommonUtils.isEmpty(getArguments().getString("uri_data"))) {
            uri = Uri.parse(getArguments().getString("uri_data"));
        }
        if (uri != null) {
            this.platform = uri.getQueryParameter("platform");
            this.fc = uri.getQueryParameter("fc");
            this.fv = uri.getQueryParameter("fv");
            this.rpage = uri.getQueryParameter("rpage");
            this.rseat = uri.getQueryParameter("rseat");
            this.amount = uri.getQueryParameter("amount");
            this.vipPayAutoRenew = uri.getQueryParameter("vippayautorenew");
        }
        // Views must exist before the presenter is created and before resetViews hides the
        // content. The content stays hidden until showCashierInfo or showLoadError is called.
        initViews(view);
        this.mView = new FunPayPresenter(this);
        resetViews();
        this.mView.loadCashierInfo(this.fv, this.fc, this.amount, this.vipPayAutoRenew);
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        if (this.vipTipLabelView != null) {
            this.vipTipLabelView.clearAll();
        }
    }

    private void initViews(View root) {
        View header = root.findViewById(R.id.titleBar);
        this.mVipTypeView = (LinearTextView) header.findViewById(R.id.titleText);
        // setGradientColors is given two hex color strings for the title text.
        this.mVipTypeView.setGradientColors("#ffe9ca", "#e6af64");
        this.mVipTypeView.setText(getString(R.string.fun_pay_title));
        // 8 is View.GONE, which hides the back button.
        header.findViewById(R.id.btnBack).setVisibility(8);
        this.mMainContent = root.findViewById(R.id.container);
        this.mMainContent.setOnClickListener(new ContainerClickListener(this));
        this.mBottomBar = root.findViewById(R.id.bottom_bar);
        this.mPrivilegeView = (VipPrivilegeView) root.findViewById(R.id.privilegeView);
        this.mPrivilegeView.init(new PrivilegeClickListener(this), new AvatarLoadCallback(this));
        this.userView = (VipUserView) root.findViewById(R.id.vipUserView);
        this.userView.setListener(new PendantListCallback(this));
        this.vipTypeDescView = (VipProductTitleView) root.findViewById(R.id.vipProductTitleView);
        this.mProductRecyclerView = (RecyclerView) root.findViewById(R.id.vipProductRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 0 is LinearLayoutManager.HORIZONTAL, so products scroll sideways.
        layoutManager.setOrientation(0);
        this.mProductRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list. updateProductList later fills it with data, the
        // selected index and the type key.
        this.mProductAdapter = new VipProductAdapter(this.attachedActivity, Collections.emptyList(), 0, "1", this.mApiKey, null, "");
        this.mProductRecyclerView.setAdapter(this.mProductAdapter);
        this.mProductAdapter.setOnItemClickListener(new AvatarSaveCallback(this));
        this.mRenewButton = (TextView) root.findViewById(R.id.vipRenewButton);
        this.mRenewButton.setOnClickListener(new AvatarDownloadCallback(this));
        // autoRenewView is looked up on the activity, not on root, so it has to be reachable from
        // the activity's view tree at this point.
        initAutoRenew();
    }

    @Override // com.iqiyi.pay.fun.contract.FunPayContract.IView
    public void showCashierInfo(@NonNull FunCashierInfo cashierInfo) {
        // cashierInfo is assigned first because getVipTypeKey, updateProductList and
        // getProductsByType all read it.
        if (isActivityAlive()) {
            this.cashierInfo = cashierInfo;
            FunPayPingback.showCashier(this.fv, this.fc, getVipTypeKey());
            hideNetworkError();
            this.mBottomBar.setVisibility(0);
            this.mMainContent.setVisibility(0);
            this.mVipTypeView.setText(cashierInfo.vipTypeName == null ? "" : cashierInfo.vipTypeName);
            this.userView.bindUser(cashierInfo.userInfo, cashierInfo.vipTypeName);
            showTipLabels(cashierInfo.mResourceLocationGroups);
            // The list is built from the server's showAutoRenew value rather than from
            // autoRenewState. This also sets selectedProduct, which the auto-renew tip and setup
            // below need.
            updateProductList(getProductsByType(this.cashierInfo.showAutoRenew));
            // Without auto-renew products the switch is hidden, and autoRenewState is left unset
            // for this load.
            if (cashierInfo.autoProductList == null || cashierInfo.autoProductList.isEmpty()) {
                this.autoRenewView.setVisibility(8);
            } else {
                initAutoRenewState(this.cashierInfo.showAutoRenew);
                bindAutoRenewTip();
                setupAutoRenew();
            }
            // vipTypeName is joined as is, so a null name gives the text "null" followed by the
            // suffix.
            String privilegeTitle = cashierInfo.vipTypeName + getString(R.string.privilege_suffix);
            this.mPrivilegeView.bindPrivileges(privilegeTitle, cashierInfo.privilegeList, cashierInfo.morePrivilege);
            // Only the exact string "true" in userInfo.autoRenew switches the button to the renew
            // text.
            updateRenewButton("true".equals(cashierInfo.userInfo.autoRenew));
            initAgreement();
        }
    }

    protected void showTipLabels(List<ResourceLocationGroup> data) {
        // Null or empty data hides and clears the tip view, but only if it was created earlier.
        // Otherwise nothing happens.
        if (data == null || data.size() == 0) {
            if (this.vipTipLabelView != null) {
                this.vipTipLabelView.clearAll();
                this.vipTipLabelView.setVisibility(8);
                return;
            }
            return;
        }
        // The tip view is looked up lazily on the first non-empty data and then reused.
        if (this.vipTipLabelView == null) {
            this.vipTipLabelView = (VipTipLabelView) getView().findViewById(R.id.vipTipView);
        }
        this.vipTipLabelView.setVisibility(0);
        this.vipTipLabelView.setItems(data);
        this.vipTipLabelView.setListener(new AvatarZipSaveCallback(this));
        this.vipTipLabelView.refresh();
    }

    private void updateProductList(List<VipProduct> products) {
        if (!isActivityAlive()) {
            return;
        }
        this.vipTypeDescView.bindTitle(this.cashierInfo.vipTypeName, this.cashierInfo.subTitle, null);
        this.mProductAdapter.setData(products);
        // The default index is worked out before notifyDataSetChanged, so the first draw already
        // shows the right product as selected.
        this.mProductAdapter.setSelectedIndex(findDefaultProductIndex(products));
        this.mProductAdapter.setVipType(getVipTypeKey());
        this.mProductAdapter.notifyDataSetChanged();
        int selectedIndex = this.mProductAdapter.getSelectedIndex();
        // The bounds check covers an empty list. With an index of 0 and a size of 0 the check
        // fails, and selectedProduct keeps its old value.
        if (products != null && selectedIndex >= 0 && selectedIndex < products.size()) {
            this.selectedProduct = products.get(this.mProductAdapter.getSelectedIndex());
        }
    }

    /**
     * Returns the first product whose checked is "1", or else 0. For example, checked values
     * "0","1","1" give 1, and "0","0" give 0.
     */
    private int findDefaultProductIndex(List<VipProduct> products) {
        if (products == null || products.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < products.size(); i++) {
            if ("1".equals(products.get(i).checked)) {
                return i;
            }
        }
        return 0;
    }

    private void initAgreement() {
        List<Location> agreementList = this.cashierInfo.agreementList;
        Location commonLocation = this.cashierInfo.commonQuesData;
        // The agreement view is found on the activity, and it is rebound with a fresh listener on
        // every cashier load.
        this.mAgreeView = (VipAgreeView) getActivity().findViewById(R.id.vipAgreeView);
        this.mAgreeView.bindLinks(agreementList, commonLocation);
        this.mAgreeView.setListener(new ModifyIconCallback(this));
    }

    private void updateRenewButton(boolean autoRenew) {
        if (!isActivityAlive()) {
            return;
        }
        if (autoRenew) {
            this.mRenewButton.setText(R.string.renew_now);
        } else {
            this.mRenewButton.setText(R.string.open_now);
        }
    }

    private void openLocation(Location location) {
        if (location == null) {
            return;
        }
        openLink(location.text, location.url);
    }

    private void openLink(String title, String url) {
        // Calls with an empty URL, or made after the activity is gone, do nothing.
        if (isActivityAlive() && !CommonUtils.isEmpty(url)) {
            PayWebConfiguration config = new PayWebConfiguration.Builder().setUrl(url).setTitle(title).build();
            PayWebUtils.openWebPage(getActivity(), config);
        }
    }

    @Override // com.iqiyi.pay.fun.contract.FunPayContract.IView
    public void showLoadError() {
        if (!isActivityAlive()) {
            return;
        }
        this.mMainContent.setVisibility(8);
        this.mBottomBar.setVisibility(8);
        // The error view is shown inside R.id.scrollView, while the main content and bottom bar
        // are hidden.
        showNetworkError(R.id.scrollView, new ExitConfirmListener(this));
    }

    public void resetViews() {
        if (isActivityAlive()) {
            hideNetworkError();
            this.mMainContent.setVisibility(8);
            this.mBottomBar.setVisibility(8);
        }
    }

    final String getVipTypeKey() {
        // The result is null until the cashier has loaded. Otherwise vipType is turned into its
        // string form.
        return this.cashierInfo == null ? null : this.cashierInfo.vipType + "";
    }

    @Override // com.iqiyi.pay.fun.contract.FunPayContract.IView
    public void launchPayment(@NonNull VipProduct product, @NonNull FunGetOrderResult createdOrder) {
        // The order number is saved before leaving for payment, because the result comes back
        // later in onActivityResult.
        this.mPartnerOrderNo = createdOrder.partnerOrderNo;
        // The amount is the product's amount converted to a string. Request code 1100 must match
        // the check in onActivityResult.
        PayParams payRequest = new PayParams.Builder().setCashierType("common").setPackageName(PayBaseInfo.getInstance().context.getPackageName()).setAmount(product.amount + "").setPartnerOrderNo(createdOrder.partnerOrderNo).setRequestCode(1100).setPartner(this.cashierInfo.partner).setPlatform(this.platform).setRpage(this.rpage).setRseat(this.rseat).build();
        PayRouter.startPay(this.attachedActivity, this, payRequest);
    }

    private void startPurchase(VipProduct product) {
        if (this.mView == null || product == null) {
            return;
        }
        // The checks run in order: presenter and product present, then network, then login. Each
        // failed check stops the purchase.
        if (!CommonUtils.isNetAvailable((Context) getActivity())) {
            PayToast.showToast(getActivity(), getString(R.string.network_error));
            return;
        }
        if (!SavedPhoneUtils.isLogin()) {
            UserInfoHelper.toLogin(getActivity());
            // pendingLogin makes onResume reload the cashier after login instead of resuming this
            // purchase.
            this.pendingLogin = true;
            PayToast.showToast(getActivity(), getString(R.string.login_first));
            return;
        }
        FunPayPingback.clickPay(this.fv, this.fc, getVipTypeKey());
        this.mView.createOrder(this.fv, this.fc, product);
    }

    @Override // com.iqiyi.pay.fun.contract.FunPayContract.IView
    public void refresh() {
        if (isActivityAlive()) {
            showLoading();
        }
    }

    @Override // com.iqiyi.pay.fun.contract.FunPayContract.IView
    public void setPresenter(FunPayContract.IPresenter presenter) {
        this.mView = presenter;
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1100 with RESULT_OK (-1) and an intent are handled.
        if (requestCode == 1100 && resultCode == -1 && data != null) {
            // A missing extra defaults to 0, which becomes "0" and takes the query path below.
            String orderStatus = data.getIntExtra("PAY_RESULT_STATE", 0) + "";
            // For this state code the cashier is reloaded and the order is not queried.
            if ("610001".equals(orderStatus)) {
                if (this.mView != null) {
                    this.mView.loadCashierInfo(this.fv, this.fc, this.amount, this.vipPayAutoRenew);
                    return;
                }
                return;
            }
            FunPayContract.IPresenter mPresenter = this.mView;
            if (mPresenter != null) {
                mPresenter.queryPayResult(this.mPartnerOrderNo);
            }
        }
    }

    private void initAutoRenew() {
        this.autoRenewView = (VipAutoRenewView) getActivity().findViewById(R.id.autoRenewView);
        this.autoRenewView.initView();
    }

    private void initAutoRenewState(String autoRenewState) {
        // The state is set only while it is empty. For example, a server "1" on the first load
        // sticks, and a later reload sending "3" does not override the user's toggle.
        if (CommonUtils.isEmpty(this.autoRenewState)) {
            this.autoRenewState = autoRenewState;
        }
    }

    final void setupAutoRenew() {
        if (this.autoRenewView == null || !isActivityAlive()) {
            return;
        }
        // Whatever the view resolves from the selected product's tip and the current state becomes
        // the new state. selectedProduct must already be set at this point.
        this.autoRenewState = this.autoRenewView.resolveState(this.selectedProduct.autoRenewTip, this.autoRenewState);
        this.autoRenewView.setListener(new PendantPanelClickListener(this));
    }

    // Flips between the auto-renew ("1") and the one-off ("3") product list
    final void toggleAutoRenew() {
        // Any other value, including null, is left unchanged.
        if ("1".equals(this.autoRenewState)) {
            this.autoRenewState = "3";
        } else if ("3".equals(this.autoRenewState)) {
            this.autoRenewState = "1";
        }
    }

    final void refreshProducts() {
        // Rebuilds the list for the current state and then rebinds the tip and the view, in that
        // order, because both read the freshly chosen selectedProduct.
        updateProductList(getProductsByType(this.autoRenewState));
        bindAutoRenewTip();
        setupAutoRenew();
        VipPingback.autoRenewSwitchClick(this.mApiKey, getVipTypeKey(), "cn");
    }

    final void showAutoRenewTip() {
        View view = View.inflate(getActivity(), R.layout.auto_renew_tip_dialog, null);
        AutoRenewTip tip = getAutoRenewTip();
        if (view != null && tip != null && !CommonUtils.isEmpty(tip.text)) {
            TextView title = (TextView) view.findViewById(R.id.tipTitle);
            TextView content = (TextView) view.findViewById(R.id.tipContent);
            // The text before the first newline becomes the title and the rest becomes the
            // content. For "A\nB", index is 1, so the title is "A" and the content is "B". With no
            // newline, index is -1, so the title is empty and the content is the whole text.
            int index = tip.text.indexOf("\n");
            if (title != null) {
                title.setText(tip.text.substring(0, Math.max(index, 0)));
            }
            if (content != null) {
                content.setText(tip.text.substring(index + 1));
            }
            ((TextView) view.findViewById(R.id.tipConfirmButton)).setOnClickListener(new PendantChosenTask(this));
            // The dialog is stored in loadingDialog and shows the inflated tip layout.
            this.loadingDialog = LoadingDialog.create(getActivity(), view);
            this.loadingDialog.show();
        }
    }

    private AutoRenewTip getAutoRenewTip() {
        if (this.selectedProduct != null && this.selectedProduct.autoRenewTip != null) {
            return this.selectedProduct.autoRenewTip;
        }
        return null;
    }

    private List<VipProduct> getProductsByType(String type) {
        // Any type other than "1", including null, returns monthProducts.
        return "1".equals(type) ? this.cashierInfo.autoProductList : this.cashierInfo.monthProducts;
    }

    final void bindAutoRenewTip() {
        // The tip is bound only when it has non-empty autorenewTip text. Otherwise the view keeps
        // its previous tip.
        if (this.selectedProduct.autoRenewTip != null && !CommonUtils.isEmpty(this.selectedProduct.autoRenewTip.autorenewTip)) {
            this.autoRenewView.bindTip(this.selectedProduct.autoRenewTip);
        }
    }
}
