/*
 * Runs the cashier page for buying a VIP membership: it reads an order URI from its arguments,
 * fetches the order info (plans and their pay types), shows a plan grid and a pay-type list, and
 * sends a pay request through a pay helper. In QR pay mode it instead requests a QR order for the
 * chosen plan and can query the pay result for the generated platform order id. Selection state is
 * shared through fields: selectedProduct holds the chosen plan, and the submit button's tag holds
 * the chosen pay-type OrderItem, which most pay paths read. onViewCreated must bind views before
 * onResume loads data. Returns from login, coupon and management screens come back through
 * onActivityResult request codes, and setting skipRefresh first stops the next onResume from
 * reloading a second time.
 */
package org.velreren.android.cartoon.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccountManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.net.IfaceCancelAutoBuy;
import com.velreren.video.child.ads.AdClickListener;
import ads.AdJsonParser;
import com.velreren.video.child.common.AppConfig;
import app.util6.DeviceUtils2;
import com.velreren.video.child.common.QRImageView;
import com.velreren.video.child.customdialog.ISimpleDialogListener;
import logging.Logger;
import com.velreren.video.child.utils.PingbackSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.cartoon.CartoonUrlBuilder;
import org.velreren.android.cartoon.adapter.VipRightsApdater;
import org.velreren.android.cartoon.model.QrOrder;
import org.velreren.android.cartoon.model.VipRights;
import org.velreren.android.cartoon.parser.PayResultParser;
import org.velreren.android.cartoon.parser.QrOrderParser;
import org.velreren.android.cartoon.parser.RightsParser;
import org.velreren.android.video.pay.payviews.QyNoneScorllGridView;
import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.controllerlayer.utils.PassportUtils;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayCouponListActivity;
import org.velreren.android.video.pay.activitys.PayMonthlyManagerActivity;
import org.velreren.android.video.pay.adapter.VipOrderApdater;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.BindCardResponse;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.android.video.pay.models.OrderInfo;
import org.velreren.android.video.pay.models.OrderItem;
import org.velreren.android.video.pay.models.PayProduct;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.PayResultData;
import org.velreren.android.video.pay.models.ProductGroup;
import org.velreren.android.video.pay.models.parser.OrderParser;
import org.velreren.android.video.pay.order.constants.OrderPayType;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.payviews.PhonePayExpCode;
import org.velreren.android.video.pay.payviews.PhonePayExpCodeTw;
import org.velreren.android.video.pay.payviews.PhonePaySMS;
import org.velreren.android.video.pay.utils.PayChecker;
import com.iqiyi.basepay.util.PriceFormatter;
import org.velreren.android.video.pay.views.PayDialog;
import org.velreren.android.video.pay.views.PayDialog$Builder;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.utils.ApkUtil;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.config.ConfigHolder;
import app.globals.AppContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.net.Request;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class CartoonOrderVipFragment extends PayBaseFragment implements View.OnClickListener, QRImageView.OnImageSetListener,
        ISimpleDialogListener {
    /**
     * Server flag value meaning "on"; compared with supportAutoRenew and defaultAutoRenew of pay
     * types.
     */
    private static String FLAG_ON = "1";
    /**
     * Created in onViewCreated and stopped in onDestroyView, so tracking lasts only as long as the
     * view.
     */
    private UserTracker passportListener;
    View qrRefreshButton;
    QRImageView qrImageView;
    View qrProgress;
    private View qrLayout;
    private View userInfoLayout;
    private View loadingView;
    private SimpleDraweeView bannerView;
    private QyNoneScorllGridView rightsGrid;
    VipRightsApdater adapter;
    /**
     * Built in startCartoonPay as "platform_" plus device id plus current millis; requestPayResult
     * sends the last such id, so it is null until a QR order has been started.
     */
    private String platformOrderId;
    long requestTimestamp;
    int requestState;
    private View autoRenewLayout;
    String logTag = getClass().getSimpleName();
    /**
     * Its tag doubles as the store for the currently chosen pay-type OrderItem: setSelectedProduct
     * writes it, and submitPayment, applyAutoRenew and refreshSelectedProduct read it.
     */
    private TextView submitButton = null;
    /**
     * Check icons of the rendered pay-type rows, each tagged with its payType string;
     * bindAutoRenewSection clears the list before rebuilding, so highlightPayType only sees
     * current rows.
     */
    private ArrayList<ImageView> payTypeIcons = new ArrayList<>();
    /**
     * Auto-renew boxes of the rendered rows, each tagged with its row's OrderItem; cleared and
     * refilled together with payTypeIcons.
     */
    private ArrayList<LinearLayout> autoRenewBoxes = new ArrayList<>();
    /**
     * Parsed order info; resetSelection sets it to null before each order request.
     */
    OrderInfo orderData = null;
    /**
     * Copy of the submit tag as of the last refreshSelectedProduct; renderPayOptions uses it to
     * keep the same pay type checked when rows are rebuilt.
     */
    private OrderItem selectedPayType = null;
    /**
     * Plan picked in selectPlan; every pay path requires its amount to be above zero.
     */
    private PayProduct selectedProduct = null;
    /**
     * Set before work that reloads the order itself, so the next onResume skips its own reload;
     * onResume always resets it to false.
     */
    private boolean skipRefresh = false;
    /**
     * Coupon returned by the coupon list; its key takes precedence over the URI's expCard value in
     * getExpCard.
     */
    private CouponInfo coupon = null;
    private PayHelper payHelper = null;
    /**
     * Set in createPayOrder for pay types 64 and 84 with auto-renew; onResume consumes it once to
     * query a signing result.
     */
    private boolean fromWxSign = false;
    private TextView expCodeText = null;
    private TextView autoRenewAgreementText = null;
    private TextView agreementText = null;
    private GridView productGrid = null;
    private VipOrderApdater orderAdapter = null;
    /**
     * Parsed from the "productid" query parameter, -1 when missing or not a number; getServiceCode
     * maps it to a service code.
     */
    private int productId = -1;
    private LinearLayout optionLayout = null;
    /**
     * False while the bind-card request is pending; refreshOrder does nothing until it is true
     * again.
     */
    private boolean uiEnabled = true;
    /**
     * Pay-type groups used by groupProducts; set to null before each bind-card request so stale
     * groups are not reused.
     */
    ArrayList<ProductGroup> productGroups = null;
    /**
     * Reset at each order request and replaced with the overseas code when isOverseasMode("") is
     * true.
     */
    String platformCode = "YOUR_PLATFORM_CODE";
    String serviceCode = "";
    /**
     * Cleared after the monthly manager returns OK, which hides the auto-renew management link on
     * the next bind.
     */
    private boolean showAutoRenewManage = true;
    QrOrder qrOrder = null;
    /**
     * The fc value cut out of the "urldata" argument in onCreate; only sent in the QR pingback.
     */
    private String fcFromUrl = "";
    boolean payResultShown = false;
    /**
     * Runs on the main looper; requestPayInfo queues message 5 on it and onDestroy drops every
     * pending message.
     */
    Handler uiHandler = new OrderVipHandler(this, Looper.getMainLooper());
    private PayDialog$Builder dialogBuilder = null;
    /**
     * Compared case-insensitively with account status strings in startCartoonPayOrBack.
     */
    private String falseFlag = "false";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no order, plan or pay type selected.
        resetSelection();
        // Assumes arguments were set; a missing "urldata" entry leaves fcFromUrl empty.
        String urlData = (String) getArguments().get("urldata");
        // the fc value sits between "fc=" and the next "&"
        if (!TextUtils.isEmpty(urlData) && urlData.indexOf("fc=") >= 0) {
            // After this cut the string starts with "fc=", so the value begins at index 3.
            urlData = urlData.substring(urlData.indexOf("fc="));
            int nextIndex = urlData.indexOf("&");
            // The value is taken only when an "&" follows at index 5 or later: "fc=ab&x=1" gives
            // "ab", while "fc=a&" (index 4) or a trailing "fc=ab" with no "&" leaves fcFromUrl
            // empty.
            if (nextIndex > 4) {
                try {
                    this.fcFromUrl = urlData.substring(3, nextIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout choice decides which views bindViews can find; the QR views exist only in the
        // QR layout.
        return inflater.inflate(AppConfig.qrPayMode ? R.layout.qr_order_fragment : R.layout.order_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews looks views up through the activity, so the fragment's view must already be
        // attached.
        bindViews();
        this.passportListener = new PassportChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tracker created in onViewCreated.
        this.passportListener.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pay helper is created lazily here and in the pay paths, each time with the base
        // class's mainHandler.
        if (this.payHelper == null) {
            this.payHelper = new PayHelper(getActivity(), this.mainHandler);
        }
        // Skipped once after an activity result has already reloaded the order.
        if (!this.skipRefresh) {
            // With plans already loaded the page is rebuilt from orderData; otherwise the order is
            // fetched again using the current exp card key.
            if (hasPlans()) {
                setLoadingVisible(true);
                refreshOrderView(true);
            } else {
                setLoadingVisible(false);
                requestOrderFromUri(getExpCard());
            }
            // The rights list is fetched again on every non-skipped resume.
            requestCartoonOrder();
        }
        this.skipRefresh = false;
        PayLogger.log(getActivity(), "orderpay fragment on resume ...........00  PayType:" + this.payHelper.getPayType()
                + " fromWxSign:" + this.fromWxSign + "  order_code:" + this.payHelper.getOrderCode());
        // A sign flow left the app; on return the flag is consumed so the query runs only once.
        if (this.fromWxSign) {
            PayLogger.log(getActivity(), "orderpay fragment on resume ...........01");
            this.fromWxSign = false;
            // Pay type "65" with an order code goes to continueWxSign, and "84" with a contract id
            // goes to continueAliSign; any other state only clears the flag.
            if ("65".equals(this.payHelper.getPayType()) && !TextUtils.isEmpty(this.payHelper.getOrderCode())) {
                continueWxSign();
            } else if ("84".equals(this.payHelper.getPayType()) && !TextUtils.isEmpty(this.payHelper.getContractId())) {
                continueAliSign();
            }
        }
    }

    private void bindViews() {
        // Every view is looked up from the activity rather than from the fragment's own view.
        this.loadingView = getActivity().findViewById(R.id.loading_layout);
        this.productGrid = (GridView) getActivity().findViewById(R.id.product_grid);
        this.submitButton = (TextView) getActivity().findViewById(R.id.txt_submit);
        this.bannerView = (SimpleDraweeView) getActivity().findViewById(R.id.banner_image);
        this.optionLayout = (LinearLayout) getActivity().findViewById(R.id.option_layout);
        this.submitButton.setOnClickListener(this);
        this.expCodeText = (TextView) getActivity().findViewById(R.id.txt_exp_code);
        this.expCodeText.setOnClickListener(this);
        this.agreementText = (TextView) getActivity().findViewById(R.id.txt_agreement);
        this.agreementText.setOnClickListener(this);
        this.autoRenewAgreementText = (TextView) getActivity().findViewById(R.id.txt_auto_renew_agreement);
        this.autoRenewAgreementText.setOnClickListener(this);
        // The header view comes from the base class and may be null, in which case it gets no
        // click handler.
        View headerView = getHeaderView(getActivity());
        if (headerView != null) {
            headerView.setOnClickListener(new HeaderClickListener(this));
        }
        initRightsGrid();
        // QR views and their listeners are bound only in QR pay mode, where the QR layout holds
        // them.
        if (AppConfig.qrPayMode) {
            this.qrImageView = (QRImageView) getActivity().findViewById(R.id.qr_image);
            this.qrProgress = getActivity().findViewById(R.id.qr_progress);
            this.qrLayout = getActivity().findViewById(R.id.qr_layout);
            this.qrRefreshButton = getActivity().findViewById(R.id.qr_refresh);
            this.qrRefreshButton.setOnClickListener(this);
            this.qrImageView.setListener(this);
            updateLoginViews();
        }
        loadBannerAd();
        // The page name is stored in the static field before the pingback is sent.
        PingbackSender.rpage = "dhw_casher";
        PingbackSender.send(22, null, "dhw_casher", null, null);
    }

    private void loadBannerAd() {
        // Takes ads for slot 538 and shows only the first one.
        List<_AD> ads = AdJsonParser.getAds(538);
        if (ads != null && ads.size() > 0) {
            _AD banner = ads.get(0);
            // The banner stays in its layout state when the first ad is null, has no picture, or
            // the banner view is missing.
            if (banner != null && !TextUtils.isEmpty(banner.banner_pic) && this.bannerView != null) {
                if (banner.card != null && banner.card.statistics != null) {
                    PingbackSender.send(22, null, null, banner.card.statistics.c_rclktp, null);
                }
                this.bannerView.setVisibility(View.VISIBLE);
                // The ad is kept as the view's tag, where the click listener can read it.
                this.bannerView.setTag(banner);
                try {
                    // The click listener is created by reflection from a class name; if that
                    // fails, the banner is still shown but does not respond to clicks.
                    AdClickListener clickListener = (AdClickListener) Class.forName("com.velreren.video.child.listener.aux")
                            .newInstance();
                    this.bannerView.setOnClickListener(clickListener);
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (java.lang.InstantiationException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                }
                this.bannerView.setImageURI(Uri.parse(banner.banner_pic));
                Logger.debug(this.logTag, "ads pic url=" + banner.banner_pic);
            }
        } else if (this.bannerView != null) {
            // Hidden when the slot returns no ads.
            this.bannerView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.uiHandler != null) {
            // Removing every pending message keeps delayed handler work, such as message 5, from
            // reaching a destroyed fragment.
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (this.payHelper != null) {
            this.payHelper.release();
        }
    }

    private void resetSelection() {
        this.orderData = null;
        this.selectedPayType = null;
        this.selectedProduct = null;
    }

    /**
     * Stores the pay type on the submit tag and then mirrors it into selectedPayType; does nothing
     * before the submit button is bound.
     */
    void setSelectedProduct(OrderItem product) {
        if (this.submitButton != null) {
            this.submitButton.setTag(product);
            refreshSelectedProduct();
        }
    }

    private void refreshSelectedProduct() {
        try {
            // A null or non-OrderItem tag keeps the previous selectedPayType.
            if (this.submitButton != null && this.submitButton.getTag() != null
                    && (this.submitButton.getTag() instanceof OrderItem)) {
                this.selectedPayType = (OrderItem) this.submitButton.getTag();
            }
        } catch (Exception e) {
            this.selectedPayType = null;
        }
    }

    protected void refreshOrderView(boolean isShowLoading) {
        // The base class is told about the data even when it is null.
        super.onDataLoaded(this.orderData);
        if (this.orderData != null && getActivity() != null && !getActivity().isFinishing()) {
            // Only the VIP service code with a non-empty plan list is rendered; any other service
            // code, or no plans, shows a toast and finishes the activity.
            if ("YOUR_VIP_SERVICE_CODE".equals(this.orderData.serviceCode)) {
                if (this.orderData.products != null && this.orderData.products.size() > 0) {
                    setLoadingVisible(true);
                    bindUserInfo();
                    bindPlanList(this.orderData, isShowLoading);
                } else {
                    showErrorAndFinish();
                }
            } else {
                showErrorAndFinish();
            }
        } else {
            // Reached when no order data is loaded or the activity is finishing; binds a retry
            // action through requestLogin.
            requestLogin();
        }
    }

    void refreshOrder(boolean isShowLoading) {
        // Re-renders only while the UI is enabled and an order is loaded, so it is a no-op while
        // the bind-card request is pending.
        if (showToastError() && this.orderData != null) {
            dismissProgress();
            refreshOrderView(isShowLoading);
        }
    }

    public boolean showToastError() {
        return this.uiEnabled;
    }

    public void setUiEnabled(boolean enabled) {
        this.uiEnabled = enabled;
    }

    private void updateAgreementTexts() {
        // The region of the loaded order picks the overseas or the default agreement and exp-code
        // texts.
        if (isOverseasMode(getOrderRegion())) {
            this.autoRenewAgreementText.setText(getString(R.string.tw_auto_renew_agreement));
            RelativeLayout expCodeLayout = (RelativeLayout) ViewInflater.inflate(getActivity(),
                    R.layout.exp_code_layout_tw, null);
            this.expCodeText.setText(getActivity().getResources().getString(R.string.tw_exp_code));
            ((TextView) getActivity().findViewById(R.id.exp_code_tip))
                    .setText(getActivity().getResources().getString(R.string.tw_exp_code_tip));
        } else {
            this.autoRenewAgreementText.setText(getString(R.string.auto_renew_agreement));
            RelativeLayout expCodeLayout = (RelativeLayout) ViewInflater.inflate(getActivity(),
                    R.layout.exp_code_layout, null);
            this.expCodeText.setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.exp_code_tip))
                    .setText(getActivity().getResources().getString(R.string.exp_code_tip));
        }
    }

    private String getOrderRegion() {
        return this.orderData != null ? this.orderData.region : "";
    }

    private void bindUserInfo() {
        this.autoRenewLayout = getActivity().findViewById(R.id.auto_renew_layout);
        getActivity().findViewById(R.id.cancel_auto_renew).setOnClickListener(this);
        TextView textView = (TextView) getActivity().findViewById(R.id.txt_user_name);
        TextView textView2 = (TextView) getActivity().findViewById(R.id.txt_vip_deadline);
        // The passport module answers action 100 with a Boolean used here as the login flag, and
        // action 101 with the user info.
        ICommunication appBridgeService = ModuleManager.getInstance().getPassportModule();
        boolean isLogin = (Boolean) appBridgeService.getDataFromModule(PassportExBean.obtain(100));
        this.userInfoLayout = getActivity().findViewById(R.id.user_info_layout);
        if (isLogin) {
            String userName;
            UserInfo userInfo = (UserInfo) appBridgeService.getDataFromModule(PassportExBean.obtain(101));
            // The name is the login response's uname when present and non-empty, else the user
            // account, else "".
            if (userInfo.getLoginResponse() == null || "".equals(userInfo.getLoginResponse().uname)) {
                userName = (StringUtils.isEmpty(userInfo.getUserAccount()) || "".equals(userInfo.getUserAccount()))
                        ? "" : "" + userInfo.getUserAccount();
            } else {
                userName = "" + userInfo.getLoginResponse().uname;
            }
            if (PassportUtils.isVip()) {
                StringBuilder tip = new StringBuilder();
                if (PassportUtils.isVipValid()) {
                    tip.append(getString(R.string.vip_valid_until));
                } else if (PassportUtils.isAutoRenew()) {
                    tip.append(getString(R.string.vip_auto_renew_until));
                }
                // The deadline line is the status prefix, then the value from
                // PassportUtils.getAuthCookie(), then a fixed suffix.
                textView2.setText(tip.append(PassportUtils.getAuthCookie()) + "\u5230\u671f");
                // The auto-renew status is requested only for VIP users; the callback receives
                // autoRenewLayout.
                requestAutoRenewStatus(this.autoRenewLayout);
            } else {
                if (PassportUtils.isPhoneBound()) {
                    textView2.setText(getString(R.string.vip_expired));
                } else {
                    textView2.setText(getString(R.string.not_vip));
                }
                this.autoRenewLayout.setVisibility(View.GONE);
            }
            textView.setText(userName);
            textView.setTextColor(getContext().getResources().getColor(R.color.user_name_color));
            TextView autoRenewInfoText = (TextView) getActivity().findViewById(R.id.txt_manage_auto_renew);
            // The management link needs an account status whose autoRenewed is "true" and must not
            // have been hidden by a successful cancel.
            if (this.orderData.accountStatus != null && this.orderData.accountStatus.autoRenewed.equals("true")
                    && this.showAutoRenewManage) {
                autoRenewInfoText.setVisibility(View.VISIBLE);
                autoRenewInfoText.setOnClickListener(new AutoRenewManageClickListener(this));
            } else {
                autoRenewInfoText.setVisibility(View.GONE);
            }
            loadUserAvatar();
        } else {
            textView2.setText(getString(R.string.not_vip));
            textView.setTextColor(getContext().getResources().getColor(R.color.login_text_color));
            this.autoRenewLayout.setVisibility(View.GONE);
            // Logged-out users get a tappable name that starts login instead of account details.
            textView.setOnClickListener(new LoginClickListener(this));
        }
    }

    private void loadUserAvatar() {
        SimpleDraweeView head = (SimpleDraweeView) this.userInfoLayout.findViewById(R.id.user_icon);
        if (Passport.isLogin()) {
            // An empty icon URL falls back to the bundled default avatar through a "res" scheme
            // URI that carries the resource id.
            if (StringUtils.isEmpty(Passport.getCurrentUser().getLoginResponse().icon)) {
                head.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar))
                        .build());
            } else {
                head.setImageURI(Uri.parse(Passport.getCurrentUser().getLoginResponse().icon));
            }
        }
    }

    final void openMonthlyManager() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PayMonthlyManagerActivity.class);
        // Request code 1091 is handled in onActivityResult, which refreshes the order.
        startActivityForResult(intent, 1091);
    }

    private void showErrorAndFinish() {
        Toast.makeText(getActivity(), getString(R.string.order_load_failed), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    private void bindPlanList(OrderInfo orderInfo, boolean refresh) {
        // A hideOptions value of "1" hides the option block; anything else shows it.
        if ("1".equals(orderInfo.hideOptions)) {
            this.optionLayout.setVisibility(View.GONE);
        } else {
            this.optionLayout.setVisibility(View.VISIBLE);
        }
        updateAgreementTexts();
        // A new adapter is built on each bind and given uiHandler, so item events reach this
        // fragment through the handler.
        this.orderAdapter = new VipOrderApdater(getActivity());
        this.orderAdapter.setHandler(this.uiHandler);
        this.productGrid.setAdapter(this.orderAdapter);
        // sortPlans sorts the list in place and returns it, so orderData.products also ends up
        // sorted.
        ArrayList<PayProduct> products = sortPlans(this.orderData.products);
        if (products == null) {
            this.orderAdapter.setItems(this.orderData.products);
        } else {
            this.orderAdapter.setItems(products);
        }
        this.orderAdapter.notifyDataSetChanged();
        // On a refresh with a plan already chosen, that plan stays selected; otherwise the
        // server's recommendation decides.
        if (refresh && this.selectedProduct != null) {
            this.orderAdapter.selectItem(this.selectedProduct);
        } else {
            int selected = 0;
            // selectItem is called for each plan marked "1" in list order, so with several
            // recommended plans each is selected in turn.
            for (PayProduct plan : this.orderData.products) {
                if ("1".equals(plan.recommended)) {
                    this.orderAdapter.selectItem(plan);
                    selected = 1;
                }
            }
            // With no recommended plan the first one is selected; refreshOrderView has already
            // ensured the list is not empty.
            if (selected == 0) {
                this.orderAdapter.selectItem(this.orderData.products.get(0));
            }
        }
    }

    private void bindPlanInfo(PayProduct product) {
        if (product != null) {
            LinearLayout autoMembershipInfo = (LinearLayout) getActivity().findViewById(R.id.product_info_layout);
            TextView planNameText = (TextView) getActivity().findViewById(R.id.txt_product_name);
            TextView autoMembershipTip = (TextView) getActivity().findViewById(R.id.txt_auto_renew_tip);
            // The tip line shows only when showTip is "1".
            if ("1".equals(product.showTip)) {
                autoMembershipTip.setVisibility(View.VISIBLE);
            } else {
                autoMembershipTip.setVisibility(View.GONE);
            }
            planNameText.setText(product.title);
            // The info row's click handler is given the plan it describes.
            autoMembershipInfo.setOnClickListener(new PlanInfoClickListener(this, product));
        }
    }

    final void openCouponList() {
        // Logged-in users open the coupon list only with a pid and a selected plan whose amount is
        // above zero; otherwise login runs with code 1070.
        if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
            if (this.orderData != null && !TextUtils.isEmpty(this.orderData.pid) && this.selectedProduct != null
                    && this.selectedProduct.amount > 0) {
                // Syncs selectedPayType before leaving, so the rebuilt list can restore the choice
                // when the user comes back.
                refreshSelectedProduct();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PayCouponListActivity.class);
                intent.putExtra("INTENT_DATA_VIP_PID", this.orderData.pid);
                intent.putExtra("INTENT_DATA_VIP_AMOUNT", String.valueOf(this.selectedProduct.amount));
                intent.putExtra("INTENT_DATA_VIP_COUPON_KEY", this.selectedProduct.couponKey);
                // Code 1050 brings the chosen coupon back in onActivityResult.
                startActivityForResult(intent, 1050);
            }
        } else {
            startLoginPay("card2", "mc_redeem", 1070);
        }
        // The pingback is sent whether or not the list opened.
        PingbackSender.send(0, null, null, null, "dhw_daijinquan_rk");
    }

    private void clearSelectedTag() {
        if (this.submitButton != null) {
            this.submitButton.setTag(null);
        }
    }

    void updatePayButton(OrderItem selectedItem) {
        if (this.submitButton == null) {
            return;
        }
        // The SMS pay type, or no chosen plan, changes the button to the SMS label; otherwise
        // selectPlan runs again and rebuilds the price text and pay types.
        if ("70".equals(selectedItem.payType) || this.selectedProduct == null) {
            this.submitButton.setText(getActivity().getString(R.string.pay_sms));
        } else if (this.selectedProduct != null) {
            selectPlan(this.selectedProduct);
        }
    }

    void bindAutoRenewBoxes(OrderItem product, boolean isRefresh, String autoRenewFlag) {
        // Does nothing until renderPayOptions has filled the box list.
        if (this.autoRenewBoxes == null || this.autoRenewBoxes.size() <= 0) {
            return;
        }
        LinearLayout autoRenewRow;
        for (int i = 0; i < this.autoRenewBoxes.size(); i++) {
            autoRenewRow = this.autoRenewBoxes.get(i);
            OrderItem orderItem = (OrderItem) autoRenewRow.getTag();
            // A row is shown only when it supports auto-renew, has the same payType as the
            // product, that payType is in the sign or renew list, and the plan's autoRenew flag is
            // not "2"; rows of every other pay type are hidden.
            if (!FLAG_ON.equals(orderItem.supportAutoRenew) || !product.payType.equals(orderItem.payType)
                    || (!containsString(product.payType, OrderPayType.SIGN_PAY_TYPES)
                    && !containsString(product.payType, OrderPayType.RENEW_PAY_TYPES))
                    || "2".equals(autoRenewFlag)) {
                autoRenewRow.setVisibility(View.GONE);
            } else {
                autoRenewRow.setVisibility(View.VISIBLE);
                // On a first bind the check state takes the server default; on a refresh the
                // user's earlier choice is kept.
                if (!isRefresh) {
                    product.autoRenewChecked = FLAG_ON.equals(product.defaultAutoRenew);
                }
                CheckBox checkBox = (CheckBox) autoRenewRow.findViewById(R.id.auto_renew_check);
                if (!StringUtils.isEmpty(orderItem.autoRenewText)) {
                    checkBox.setText(orderItem.autoRenewText);
                }
                // The listener is attached before setChecked, so a change of state made here also
                // reaches it.
                checkBox.setOnCheckedChangeListener(new AutoRenewCheckedListener(this));
                if (product.autoRenewChecked) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
    }

    void applyAutoRenew(boolean autoRenew) {
        // Writes the checkbox state into the stored pay type and stores it again, which also
        // updates selectedPayType.
        if (this.submitButton != null && this.submitButton.getTag() != null
                && (this.submitButton.getTag() instanceof OrderItem)) {
            OrderItem availableItem = (OrderItem) this.submitButton.getTag();
            // canAutoRenew returns true for any item.
            if (canAutoRenew(availableItem)) {
                availableItem.autoRenewChecked = autoRenew;
            }
            setSelectedProduct(availableItem);
        }
    }

    private boolean canAutoRenew(OrderItem product) {
        return true;
    }

    private void setPayTypeIcon(String payType, ImageView payTypeIcon) {
        if (payTypeIcon != null) {
            // Several pay-type codes share one icon; a code not listed keeps the icon from the row
            // layout.
            if ("49".equals(payType) || "84".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_49);
            } else if ("55".equals(payType) || "64".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_55);
            } else if ("48".equals(payType) || "78".equals(payType) || "87".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_48);
            } else if ("88".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_88);
            } else if ("95".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_95);
            } else if ("73".equals(payType) || "93".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_70);
            } else if ("72".equals(payType) || "94".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_72);
            } else if ("70".equals(payType)) {
                payTypeIcon.setImageResource(R.drawable.ic_pay_type_70);
            }
        }
    }

    void highlightPayType(String selectedPayType) {
        if (this.payTypeIcons != null && !StringUtils.isEmpty(selectedPayType)) {
            for (int i = 0; i < this.payTypeIcons.size(); i++) {
                ImageView icon = this.payTypeIcons.get(i);
                // Only the icon whose tag equals the given payType is checked; every other row is
                // unchecked.
                if (selectedPayType.equals(icon.getTag())) {
                    icon.setImageResource(R.drawable.ic_checked);
                } else {
                    icon.setImageResource(R.drawable.ic_unchecked);
                }
            }
        }
    }

    private ArrayList<OrderItem> sortProducts(ArrayList<OrderItem> products) {
        // A null list becomes an empty one, so callers always get a list back.
        if (products == null) {
            products = new ArrayList<>();
        }
        // The list is sorted in place; a single item is left as is.
        if (products != null && products.size() != 1) {
            Collections.sort(products, new PayTypeComparator(this));
        }
        return products;
    }

    private ArrayList<PayProduct> sortPlans(ArrayList<PayProduct> plans) {
        // Sorts in place with the plan comparator; a one-plan list is returned unsorted.
        if (plans == null || plans.size() != 1) {
            Collections.sort(plans, new ProductComparator(this));
        }
        return plans;
    }

    final String getExpCard() {
        String card;
        // A chosen coupon's key wins; otherwise the expCard query parameter of a URI with the
        // expected scheme is used, which can be null when absent, and any other URI gives "".
        if (this.coupon != null && !TextUtils.isEmpty(this.coupon.getKey())) {
            card = this.coupon.getKey();
        } else {
            Uri uri = parseUriFromBundle(getArguments());
            card = "";
            if (uri != null && "iqiyi".equals(uri.getScheme())) {
                card = uri.getQueryParameter("expCard");
            }
        }
        return card;
    }

    void requestOrderFromUri(String expCardKey) {
        // The progress is shown before the scheme check, even when no request follows.
        showProgress(getActivity().getString(R.string.loading));
        Uri uri = parseUriFromBundle(getArguments());
        // Nothing is requested unless the arguments hold a URI with the expected scheme.
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            setUri(uri);
            String productIdParam = uri.getQueryParameter("productid");
            this.productId = -1;
            try {
                // A missing parameter makes parseInt throw, which leaves productId at -1.
                this.productId = Integer.parseInt(productIdParam);
            } catch (Exception e) {
                this.productId = -1;
            }
            this.platformCode = "YOUR_PLATFORM_CODE";
            if (isOverseasMode("")) {
                this.platformCode = "YOUR_TW_PLATFORM_CODE";
            }
            // These page parameters are kept in base-class fields and reused by createPayOrder,
            // openSmsPay and the pingbacks.
            this.pageRseat = uri.getQueryParameter("aid");
            String amount = uri.getQueryParameter("amount");
            String cookie = getUserCookie();
            String uid = getUserId2();
            this.pageBlock = uri.getQueryParameter("fc");
            this.pageRpage = uri.getQueryParameter("fr");
            this.serviceCode = uri.getQueryParameter("serviceCode");
            // Without an explicit serviceCode one is derived from productId; -1 gives "".
            if (StringUtils.isEmpty(this.serviceCode)) {
                this.serviceCode = getServiceCode(this.productId);
            }
            String couponKey = "";
            // The previous plan's autoRenew value and amount go into the new request, so a reload
            // asks for the same plan.
            if (this.selectedProduct != null) {
                if (!TextUtils.isEmpty(this.selectedProduct.autoRenew)) {
                    couponKey = this.selectedProduct.autoRenew;
                }
                if (this.selectedProduct.amount > 0) {
                    amount = String.valueOf(this.selectedProduct.amount);
                }
            }
            // Must come after reading selectedProduct, because it clears it.
            resetSelection();
            // The bind-card request runs alongside the order request and fills productGroups.
            requestPayInfo(this.serviceCode, this.platformCode);
            // The start time is handed to the callback together with the request.
            long currentTimeMillis = System.currentTimeMillis();
            Request request = new Request.Builder<OrderInfo>()
                    .url(CartoonUrlBuilder.buildOrderUrl(getContext(), this.serviceCode, this.platformCode, amount,
                            cookie, uid, this.pageRseat, this.pageBlock, this.pageRpage, expCardKey, couponKey))
                    .method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                    .parser(new OrderParser())
                    .build(OrderInfo.class);
            request.sendRequest(new OrderInfoCallback(this, currentTimeMillis, request));
        }
    }

    final void requestLogin() {
        // Binds a retry action through the base class rather than opening the login screen here.
        bindActionListener(new RetryListener(this));
    }

    private String getServiceCode(int productId) {
        String serviceCode = "";
        // For example 10003 maps to the alternate code, 10000 to 10002, 10004 and 10005 map to the
        // VIP code, and any other id, including -1, gives "".
        switch (productId) {
            case 10000:
            case 10001:
            case 10002:
            case 10004:
            case 10005:
                serviceCode = "YOUR_VIP_SERVICE_CODE";
                break;
            case 10003:
                serviceCode = "YOUR_ALT_SERVICE_CODE";
                break;
            default:
                break;
        }
        return serviceCode;
    }

    final void submitPayment() {
        // Nothing can be submitted until a pay type has been stored on the submit tag.
        if (this.submitButton == null || this.submitButton.getTag() == null
                || !(this.submitButton.getTag() instanceof OrderItem)) {
            Toast.makeText(getActivity(), getString(R.string.select_pay_type), Toast.LENGTH_SHORT).show();
            return;
        }
        OrderItem submitItem = (OrderItem) this.submitButton.getTag();
        PayLogger.log(getActivity(), "txt_submit" + submitItem.name + "  " + submitItem.autoRenewChecked + "  "
                + submitItem.payType + "  ownerIndexid:" + submitItem.ownerIndexId);
        // Logged-in users continue the order; others go to login with code 1080, which reloads the
        // order on return.
        if (PayChecker.isLoggedIn()) {
            if (!isPaying()) {
                continueOrder((OrderItem) this.submitButton.getTag());
                // Runs after continueOrder so selectedPayType matches what was submitted.
                refreshSelectedProduct();
            }
        } else {
            startLoginPay("bottom", "mc_paynow", 1080);
            Toast.makeText(getActivity(), getString(R.string.login_first), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_submit) {
            // In QR mode the button starts login with code 1060; in overseas regions it goes
            // through the account checks; otherwise it pays directly.
            if (AppConfig.qrPayMode) {
                startLoginPay("card1", "mc_login", 1060);
            } else if (isOverseasMode(getOrderRegion())) {
                startCartoonPayOrBack();
            } else {
                submitPayment();
            }
        } else if (v.getId() == R.id.txt_exp_code) {
            openExpCodePay();
        } else if (v.getId() == R.id.txt_agreement) {
            Intent agreementIntent = new Intent("com.velreren.video.CommonWebView");
            // The agreement page depends on the order's region.
            if (isOverseasMode(getOrderRegion())) {
                agreementIntent.putExtra("intent_jump_url", "http://vip.example/tw-membershipagreement.html");
            } else {
                agreementIntent.putExtra("intent_jump_url", "http://vip.example/membershipagreement-ipad.html");
            }
            agreementIntent.putExtra("title", getString(R.string.vip_agreement));
            getActivity().startActivity(agreementIntent);
        } else if (v.getId() == R.id.txt_auto_renew_agreement) {
            Intent autoRenewIntent = new Intent("com.velreren.video.CommonWebView");
            autoRenewIntent.putExtra("intent_jump_url", "http://vip.example/autorenewagreement-ipad.html");
            autoRenewIntent.putExtra("title", getString(R.string.auto_renew_agreement));
            getActivity().startActivity(autoRenewIntent);
        } else if (R.id.cancel_auto_renew == v.getId()) {
            // Any dialog already shown is dismissed before the cancel confirmation opens.
            dismissDialog();
            this.dialogBuilder = new PayDialog$Builder(getActivity()).setTitle(getString(R.string.cancel_auto_renew_title))
                    .setMessage(getString(R.string.cancel_auto_renew_message))
                    .setPositiveButton(getString(R.string.confirm), new DialogButtonListener(this, 50));
            this.dialogBuilder.create().show();
        } else if (R.id.qr_refresh == v.getId()) {
            // A refresh requests a new QR order with a new platform order id.
            startCartoonPay();
        }
    }

    private void openExpCodePay() {
        // Logged-out users go to login with code 1090, after which onActivityResult opens the same
        // exp-code page.
        if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
            if (!isOverseasMode(getOrderRegion())) {
                // The default and overseas exp-code pages both receive productId and the same jump
                // code.
                startFragmentWithArgs(new PhonePayExpCode(), this.productId, "PAY-JMP-0102");
                PingbackSender.send(0, "1", "dhw_casher", "dhw_jihuoma_rk", "dhw_jihuoma_rk");
            } else {
                startFragmentWithArgs(new PhonePayExpCodeTw(), this.productId, "PAY-JMP-0102");
            }
        } else {
            startLoginPay("card2", "mc_deposit", 1090);
        }
    }

    private void continueOrder(OrderItem selectedPayMethod) {
        // Same guards as createPayOrder: a loaded VIP order, a pay type and a plan whose amount is
        // above zero.
        if (this.orderData != null && selectedPayMethod != null && this.selectedProduct != null
                && this.selectedProduct.amount > 0 && "YOUR_VIP_SERVICE_CODE".equals(this.orderData.serviceCode)) {
            // The SMS pay type opens the SMS page; every other type, "87" included, creates a pay
            // order, and "87" only adds a log line.
            if ("70".equals(selectedPayMethod.payType)) {
                openSmsPay(this.selectedProduct.amount, this.selectedProduct.autoRenew, selectedPayMethod.tips);
            } else if ("87".equals(selectedPayMethod.payType)) {
                AppLogger.debug("dataPrepared", (Object) "...............PAYTYPE_BAIDU_SDK_SIGN........");
                createPayOrder(selectedPayMethod);
            } else {
                createPayOrder(selectedPayMethod);
            }
            PingbackSender.send(0, null, null, null, "dhw_paynow");
        }
    }

    private void createPayOrder(OrderItem selectedPayMethod) {
        if (this.orderData != null && selectedPayMethod != null && this.selectedProduct != null
                && this.selectedProduct.amount > 0 && "YOUR_VIP_SERVICE_CODE".equals(this.orderData.serviceCode)) {
            // Cleared first, so only this request's branches below can set it.
            this.fromWxSign = false;
            showProgress(getActivity().getString(R.string.loading));
            PayRequest payRequest = new PayRequest();
            payRequest.serviceCode = this.orderData.serviceCode;
            payRequest.pid = this.orderData.pid;
            payRequest.payType = selectedPayMethod.payType;
            payRequest.amount = this.selectedProduct.amount;
            payRequest.cookie = getUserCookie();
            payRequest.aid = this.pageRseat;
            payRequest.userId = getUserId2();
            payRequest.extraParams = "";
            payRequest.fc = this.pageBlock;
            payRequest.fr = this.pageRpage;
            payRequest.skuCode = this.selectedProduct.skuCode;
            payRequest.extendInfo = this.orderData.extendInfo;
            payRequest.couponKey = this.selectedProduct.couponKey;
            // Auto-renew is sent when the pay type supports it and is checked, or when the plan's
            // autoRenew is "2" whatever the checkbox says; otherwise it is sent as "".
            if (FLAG_ON.equals(selectedPayMethod.supportAutoRenew) && selectedPayMethod.autoRenewChecked) {
                payRequest.autoRenew = this.selectedProduct.autoRenew;
                // For pay types 64 and 84 the flag makes the next onResume query the signing
                // result.
                if ("64".equals(selectedPayMethod.payType) || "84".equals(selectedPayMethod.payType)) {
                    this.fromWxSign = true;
                }
            } else if ("2".equals(this.selectedProduct.autoRenew)) {
                if ("64".equals(selectedPayMethod.payType) || "84".equals(selectedPayMethod.payType)) {
                    this.fromWxSign = true;
                }
                payRequest.autoRenew = this.selectedProduct.autoRenew;
            } else {
                payRequest.autoRenew = "";
            }
            payRequest.authCookie = PassportUtils.getAuthCookie();
            // Created here as well, since pay can run before onResume has made the helper.
            if (this.payHelper == null) {
                this.payHelper = new PayHelper(getActivity(), this.mainHandler);
            }
            this.payHelper.pay(payRequest);
        }
    }

    private void openSmsPay(int amount, String payAutoRenew, String trips) {
        // Opens only for logged-in users; otherwise nothing happens.
        if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
            PayLogger.log(getActivity(), "sms pay amount :" + amount + "   payAutoRenew:" + payAutoRenew);
            PayBaseFragment smsFragment = new PhonePaySMS();
            Bundle args = new Bundle();
            args.putInt("INTENT_DATA_VIP_AMOUNT", amount);
            args.putString("INTENT_DATA_PAY_AUTORENEW", payAutoRenew);
            args.putString("INTENT_DATA_PAY_TRIPS", trips);
            args.putString("INTENT_DATA_VIP_AID", this.pageRseat);
            args.putString("INTENT_DATA_VIP_FR", this.pageRpage);
            args.putString("INTENT_DATA_VIP_FC", this.pageBlock);
            smsFragment.setArguments(args);
            // The SMS page gets the amount, auto-renew value, tips and page parameters through its
            // arguments.
            pushFragment(smsFragment, true);
        }
    }

    private boolean hasPlans() {
        return this.orderData != null && this.orderData.products != null && this.orderData.products.size() > 0;
    }

    @Override
    public String getPageName() {
        return "OrderPayFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1050 is the coupon list: a coupon with a key is kept, the resume reload is skipped
        // and the order is fetched again with that key.
        if (requestCode == 1050) {
            if (data != null && data.getExtras() != null) {
                CouponInfo selectedCoupon = (CouponInfo) data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
                if (selectedCoupon != null && !TextUtils.isEmpty(selectedCoupon.getKey())) {
                    this.coupon = selectedCoupon;
                    this.skipRefresh = true;
                    requestOrderFromUri(selectedCoupon.getKey());
                }
            }
        } else if (requestCode == 1060) {
            refreshAfterReturn(1060);
        } else if (requestCode == 1070) {
            refreshAfterReturn(1070);
        } else if (requestCode == 1080) {
            refreshAfterReturn(1080);
        } else if (requestCode == 1090) {
            // After the login started by openExpCodePay, the exp-code page opens only if the user
            // is now logged in.
            if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
                if (!isOverseasMode(getOrderRegion())) {
                    startFragmentWithArgs(new PhonePayExpCode(), this.productId, "PAY-JMP-0102");
                } else {
                    startFragmentWithArgs(new PhonePayExpCodeTw(), this.productId, "PAY-JMP-0102");
                }
            }
        } else if (requestCode == 1091) {
            // -1 is Activity.RESULT_OK, meaning the monthly manager cancelled auto-renew, so the
            // management link is hidden on the next bind.
            if (resultCode == -1) {
                AppLogger.info("TwCancleMonthlyFragment", "result_ok");
                this.showAutoRenewManage = false;
                Toast.makeText(getActivity(), getString(R.string.cancel_monthly_success), Toast.LENGTH_LONG).show();
            }
            refreshAfterReturn(1091);
        }
    }

    void refreshAfterReturn(int requestCode) {
        // Only a logged-in user triggers a reload; skipRefresh keeps the onResume that follows an
        // activity result from loading a second time.
        if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
            this.skipRefresh = true;
            requestOrderFromUri(getExpCard());
            // In QR mode the QR area or the submit button is switched to match the new login
            // state.
            updateLoginViews();
        }
    }

    private void continueWxSign() {
        if (this.payHelper == null) {
            this.payHelper = new PayHelper(getActivity(), this.mainHandler);
        }
        PayLogger.log(getActivity(), "orderpay fragment on resume ...wx sign........02");
        // The query runs behind a progress indicator through the helper built with mainHandler.
        showProgress(getActivity().getString(R.string.loading));
        this.payHelper.queryWxSignResult();
    }

    private void continueAliSign() {
        if (this.payHelper == null) {
            this.payHelper = new PayHelper(getActivity(), this.mainHandler);
        }
        PayLogger.log(getActivity(), "orderpay fragment on resume ......ali sign.....02");
        showProgress(getActivity().getString(R.string.loading));
        this.payHelper.queryAliSignResult();
    }

    void selectPlan(PayProduct plan) {
        if (plan != null) {
            // The plan amount serves as a month count for the pingback label.
            reportPeriodClick(plan.amount);
            this.selectedProduct = plan;
            // The price is formatted and followed by its unit text, for example a price with
            // unitType appended after "pay now".
            String priceStr = PriceFormatter.priceFormat(plan.price, 1)
                    + PriceFormatter.getUnit(getActivity(), plan.unitType);
            if (this.submitButton != null) {
                this.submitButton.setText(getActivity().getString(R.string.pay_now_price) + priceStr);
            }
            // Refreshes the info row and agreement visibility before the adapter redraws the grid.
            bindPlanInfo(plan);
            updateAgreementVisibility(plan);
            if (this.orderAdapter != null) {
                try {
                    this.orderAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In QR mode picking a plan requests a new QR order at once; otherwise the pay-type
            // list is rebuilt for the plan.
            if (AppConfig.qrPayMode) {
                this.qrProgress.setVisibility(View.VISIBLE);
                startCartoonPay();
            } else {
                bindAutoRenewSection(plan, true);
            }
        }
    }

    private void updateAgreementVisibility(PayProduct plan) {
        // The auto-renew agreement is hidden only in overseas regions for plans whose autoRenew is
        // not "2".
        if (plan != null && isOverseasMode(getOrderRegion()) && !"2".equals(plan.autoRenew)) {
            if (this.autoRenewAgreementText != null) {
                this.autoRenewAgreementText.setVisibility(View.GONE);
            }
        } else if (this.autoRenewAgreementText != null) {
            this.autoRenewAgreementText.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPaying() {
        return false;
    }

    void startLoginPay(String block, String rseat, int requestCode) {
        // Needs an attached activity; the request code comes back in onActivityResult.
        if (getActivity() != null) {
            launchAccountForResult(getActivity(), "mobile_cashier", block, rseat, requestCode);
            PingbackSender.send(0, null, null, null, "dhw_Casher_Login");
        }
    }

    // splits the pay types into the expanded groups enabled by the server and the folded rest
    private HashMap<String, ArrayList<OrderItem>> groupProducts(ArrayList<OrderItem> plans,
            ArrayList<ProductGroup> groups) {
        // null means "no grouping" and makes bindAutoRenewSection fall back to a flat list.
        if (plans == null || plans.size() == 0 || groups == null || groups.size() == 0) {
            return null;
        }
        HashMap<String, ArrayList<OrderItem>> groupedPlans = new HashMap<>();
        ArrayList<OrderItem> groupFoldList = new ArrayList<>();
        ArrayList<OrderItem> groupExpandList = new ArrayList<>();
        for (OrderItem plan : plans) {
            boolean divide = true;
            if (plan != null) {
                for (ProductGroup group : groups) {
                    // A pay type goes to the expanded group when an enabled group ("1") has the
                    // same payType; the group's promotion and description replace its promotion
                    // only when both are set.
                    if (group != null && group.enabled != null && "1".equals(group.enabled)
                            && group.payType.equals(plan.payType)) {
                        divide = false;
                        plan.group = "PT_GROUP_EXPAND";
                        if (!TextUtils.isEmpty(group.promotion) && !TextUtils.isEmpty(group.description)) {
                            plan.promotion = group.promotion + "  " + group.description;
                        }
                        groupExpandList.add(plan);
                    }
                }
            }
            // Pay types matching no enabled group are folded; for example, with one enabled group
            // for "64" and plans "64" and "70", "64" is expanded and "70" folded.
            if (divide) {
                plan.group = "PT_GROUP_FOLD";
                groupFoldList.add(plan);
            }
        }
        // Empty buckets are left out, so a caller finding one key missing knows that bucket had no
        // pay types.
        if (groupFoldList.size() > 0) {
            groupedPlans.put("PT_GROUP_FOLD", groupFoldList);
        }
        if (groupExpandList.size() > 0) {
            groupedPlans.put("PT_GROUP_EXPAND", groupExpandList);
        }
        return groupedPlans;
    }

    void bindAutoRenewSection(PayProduct plan, boolean isLater) {
        // Clears the stored pay type first, so a type from the previous plan cannot be submitted.
        clearSelectedTag();
        // 0 marks a free plan (price 0), 1 a paid one.
        int paid = plan.price == 0 ? 0 : 1;
        TextView freeText = (TextView) getActivity().findViewById(R.id.txt_free);
        LinearLayout payTypeContainer = (LinearLayout) getActivity().findViewById(R.id.pay_type_container);
        // The container is rebuilt from scratch, starting with the header and the pay-type title.
        payTypeContainer.removeAllViews();
        payTypeContainer.addView(ViewInflater.inflate(getActivity(), R.layout.pay_type_header, null));
        RelativeLayout autoRenewTitleLayout = (RelativeLayout) ViewInflater.inflate(getActivity(),
                R.layout.pay_type_title, null);
        ((TextView) autoRenewTitleLayout.findViewById(R.id.txt_title))
                .setText(getActivity().getString(R.string.pay_type_title));
        payTypeContainer.addView(autoRenewTitleLayout);
        // renderPayOptions refills both lists, so they must be empty before rendering.
        this.payTypeIcons.clear();
        this.autoRenewBoxes.clear();
        HashMap<String, ArrayList<OrderItem>> groupItem;
        ArrayList<OrderItem> foldItems = null;
        ArrayList<OrderItem> autoRenewItems = null;
        // Grouping is tried only when pay-type groups have been loaded.
        if (this.productGroups != null && this.productGroups.size() > 0
                && (groupItem = groupProducts(plan.payTypes, this.productGroups)) != null) {
            foldItems = sortProducts(groupItem.get("PT_GROUP_FOLD"));
            autoRenewItems = sortProducts(groupItem.get("PT_GROUP_EXPAND"));
        }
        // If either bucket is missing or empty, every pay type is shown in one flat sorted list.
        if (foldItems == null || foldItems.size() == 0 || autoRenewItems == null || autoRenewItems.size() == 0) {
            payTypeContainer.addView(renderPayOptions(sortProducts(plan.payTypes), plan));
        } else if (plan.expanded) {
            ArrayList<OrderItem> list = new ArrayList<>();
            if (autoRenewItems != null) {
                list.addAll(autoRenewItems);
            }
            if (foldItems != null) {
                list.addAll(foldItems);
            }
            payTypeContainer.addView(renderPayOptions(list, plan));
        } else {
            // Otherwise the expanded group is shown with a default pick, followed by a "more"
            // title and the folded group, which is hidden and has its picks cleared; the title's
            // listener gets the section to toggle.
            payTypeContainer.addView(renderPayOptions(ensureDefaultSelected(autoRenewItems), plan));
            RelativeLayout foldTitleLayout = (RelativeLayout) ViewInflater.inflate(getActivity(),
                    R.layout.fold_title, null);
            ((TextView) foldTitleLayout.findViewById(R.id.txt_title))
                    .setText(getActivity().getString(R.string.more_pay_types));
            payTypeContainer.addView(foldTitleLayout);
            LinearLayout autoRenewFoldSection = renderPayOptions(clearSelections(foldItems), plan);
            autoRenewFoldSection.setVisibility(View.GONE);
            payTypeContainer.addView(autoRenewFoldSection);
            foldTitleLayout.setOnClickListener(new FoldClickListener(this, autoRenewFoldSection, foldTitleLayout, plan));
        }
        // A free plan stores a made-up pay type "33" as the selection and shows the free link;
        // paid plans hide it.
        if (paid == 0) {
            OrderItem selectedItem = new OrderItem();
            selectedItem.payType = "33";
            setSelectedProduct(selectedItem);
            freeText.setVisibility(View.VISIBLE);
            freeText.setOnClickListener(new FreeOrderClickListener(this));
        } else {
            freeText.setVisibility(View.GONE);
        }
    }

    private void reportPeriodClick(int months) {
        // Users with a valid VIP get the renew label, everyone else the buy label.
        boolean loginSuccess = PassportUtils.isVip() && PassportUtils.isVipValid();
        // Only 1, 3, 6 and 12 map to labels; for example 3 with a valid VIP sends
        // "dhw_Casher_Renewvip_3", and any other amount sends "".
        PingbackSender.send(0, null, null, null,
                months == 1 ? loginSuccess ? "dhw_Casher_Renewvip_1" : "dhw_Casher_Buyvip_1"
                : months == 3 ? loginSuccess ? "dhw_Casher_Renewvip_3" : "dhw_Casher_Buyvip_3"
                : months == 6 ? loginSuccess ? "dhw_Casher_Renewvip_6" : "dhw_Casher_Buyvip_6"
                : months == 12 ? loginSuccess ? "dhw_Casher_Renewvip_12" : "dhw_Casher_Buyvip_12" : "");
    }

    void updatePlanPromotion(PayProduct plan) {
        if (plan != null && this.orderData != null && this.orderData.products.size() > 0) {
            for (int i = 0; i < this.orderData.products.size(); i++) {
                PayProduct orderPlan = this.orderData.products.get(i);
                // Plans are matched on productId, price, amount and subType, and the expanded
                // state is copied so a rebuild keeps the fold open or closed.
                if (orderPlan != null && orderPlan.productId == plan.productId && orderPlan.price == plan.price
                        && orderPlan.amount == plan.amount && orderPlan.subType == plan.subType) {
                    this.orderData.products.get(i).expanded = plan.expanded;
                }
            }
        }
    }

    private ArrayList<OrderItem> ensureDefaultSelected(ArrayList<OrderItem> items) {
        // Marks the first item when none is selected; callers pass only lists already checked to
        // be non-empty.
        if (items != null) {
            boolean hasSelected = false;
            for (OrderItem item : items) {
                if ("1".equals(item.selected)) {
                    hasSelected = true;
                }
            }
            if (!hasSelected) {
                items.get(0).selected = "1";
            }
        }
        return items;
    }

    /**
     * Unchecks the folded pay types, so only the expanded group's default starts checked.
     */
    private ArrayList<OrderItem> clearSelections(ArrayList<OrderItem> items) {
        if (items != null) {
            Iterator<OrderItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = "";
            }
        }
        return items;
    }

    private LinearLayout renderPayOptions(ArrayList<OrderItem> products, PayProduct plan) {
        // Each call builds a new vertical box of rows; the check icons and auto-renew boxes are
        // appended to the shared lists.
        LinearLayout box = new LinearLayout(getActivity());
        box.setBackgroundColor(getActivity().getResources().getColor(R.color.pay_type_background));
        box.setOrientation(LinearLayout.VERTICAL);
        View lastDivider = null;
        for (int i = 0; i < products.size(); i++) {
            OrderItem product = products.get(i);
            RelativeLayout orderRow = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.pay_type_item,
                    null);
            LinearLayout autoRenewLayout = (LinearLayout) orderRow.findViewById(R.id.auto_renew_box);
            // Holds the divider of the last row after the loop, which is then hidden so the box
            // ends without a separator.
            lastDivider = orderRow.findViewById(R.id.divider);
            orderRow.setTag(product);
            ImageView payTypeImage = (ImageView) orderRow.findViewById(R.id.pay_type_icon);
            setPayTypeIcon(product.payType, payTypeImage);
            ((TextView) orderRow.findViewById(R.id.txt_title)).setText(product.name);
            TextView originalPriceText = (TextView) orderRow.findViewById(R.id.txt_pay_type_sub);
            if (!StringUtils.isEmpty(product.tips)) {
                originalPriceText.setText("(" + product.tips + ")");
            }
            TextView cashbackText = (TextView) orderRow.findViewById(R.id.txt_promotion);
            if (StringUtils.isEmpty(product.promotion)) {
                cashbackText.setVisibility(View.GONE);
            } else {
                cashbackText.setText(product.promotion);
                cashbackText.setVisibility(View.VISIBLE);
            }
            ImageView icon = (ImageView) orderRow.findViewById(R.id.pay_type_check);
            icon.setTag(product.payType);
            this.payTypeIcons.add(icon);
            autoRenewLayout.setTag(product);
            this.autoRenewBoxes.add(autoRenewLayout);
            // With no earlier choice, or one from another ownerIndexId, the server's "selected"
            // flag decides the check; otherwise the row whose payType matches the earlier choice
            // is checked.
            if (this.selectedPayType == null || this.selectedPayType.ownerIndexId != product.ownerIndexId) {
                if ("1".equals(product.selected)) {
                    icon.setImageResource(R.drawable.ic_checked);
                    // Each checked row is stored on the submit tag, so with several the last one
                    // wins.
                    setSelectedProduct(product);
                    // A checked row from the folded group is also recorded on the box's tag.
                    if ("PT_GROUP_FOLD".equals(product.group)) {
                        box.setTag(product);
                    }
                    // false lets the default auto-renew state apply; the true used for a restored
                    // choice keeps the user's earlier check state.
                    bindAutoRenewBoxes(product, false, plan.autoRenew);
                } else {
                    icon.setImageResource(R.drawable.ic_unchecked);
                }
            } else if (this.selectedPayType.payType.equals(product.payType)) {
                icon.setImageResource(R.drawable.ic_checked);
                setSelectedProduct(product);
                if ("PT_GROUP_FOLD".equals(product.group)) {
                    box.setTag(product);
                }
                bindAutoRenewBoxes(this.selectedPayType, true, plan.autoRenew);
            } else {
                icon.setImageResource(R.drawable.ic_unchecked);
            }
            // Every row gets its own listener carrying the plan the list was built for.
            orderRow.setOnClickListener(new PayTypeClickListener(this, plan));
            box.addView(orderRow);
        }
        if (lastDivider != null) {
            lastDivider.setVisibility(View.INVISIBLE);
        }
        return box;
    }

    private boolean isBaiduBindCardEnabled() {
        // Enabled only when the pay config is loaded and its flag is "1"; the outcome is logged
        // either way.
        if (ConfigHolder.payConfig == null || !"1".equals(ConfigHolder.payConfig.baiduBindCard)) {
            AppLogger.debug("OrderVipFragment", (Object) "is request baidu bind card iface:: false");
            return false;
        }
        AppLogger.debug("OrderVipFragment", (Object) "is request baidu bind card iface:: true");
        return true;
    }

    private void requestPayInfo(String serviceCode, String platformCode) {
        if (isBaiduBindCardEnabled()) {
            String uid = "";
            try {
                // The SDK account uid is read only when its session is logged in; any exception
                // leaves it "".
                if (SapiAccountManager.getInstance().isLogin()) {
                    uid = SapiAccountManager.getInstance().getSession().uid;
                }
            } catch (Exception e) {
                e.printStackTrace();
                uid = "";
            }
            // Runs only when the passport module reports a login.
            if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) {
                long currentTimeMillis = System.currentTimeMillis();
                // Message 5 is queued 500 ms after the start while the UI is disabled, so
                // refreshOrder waits until something enables it again.
                this.uiHandler.sendEmptyMessageDelayed(5, 500L);
                setUiEnabled(false);
                this.productGroups = null;
                Request request = new Request.Builder<BindCardResponse>()
                        .url(OrderUrlBuilder.buildBindCardUrl(getContext(), uid, getUserCookie(), serviceCode,
                                platformCode))
                        .method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                        .timeOut(1000, 1000, 1000).build(BindCardResponse.class);
                request.sendRequest(new BindCardCallback(this, currentTimeMillis, request));
            }
        }
    }

    void reportRequestTime(long costTime) {
        try {
            // Three cases: groups loaded in under 500 ms, more than 500 ms with the cost sent, or
            // under 500 ms with no groups. A cost of exactly 500 sends nothing, and 620 ms with
            // groups still takes the slow branch with cost "620".
            if (this.productGroups != null && this.productGroups.size() > 0 && costTime < 500L) {
                int hasDesc;
                try {
                    if (this.productGroups.get(0) != null
                            && !TextUtils.isEmpty(this.productGroups.get(0).description)) {
                        hasDesc = 1;
                    } else {
                        hasDesc = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hasDesc = 0;
                }
                sendBaiduPingback(getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "",
                        this.pageRpage, this.pageRseat, 21, "1", String.valueOf(hasDesc), "1", "", "", "");
            } else if (costTime > 500L) {
                sendBaiduPingback(getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "",
                        this.pageRpage, this.pageRseat, 21, "1", "0", "0", "1", String.valueOf(costTime), "");
            } else if (costTime < 500L && (this.productGroups == null || this.productGroups.size() == 0)) {
                sendBaiduPingback(getUserId2(), this.pageBlock, this.platformCode, this.serviceCode, "",
                        this.pageRpage, this.pageRseat, 21, "1", "0", "0", "", "", "");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void startCartoonPayOrBack() {
        // Only plans with autoRenew "2" go through the account checks; any other plan pays
        // directly.
        if (this.selectedProduct != null && "2".equals(this.selectedProduct.autoRenew)) {
            if (this.orderData != null && this.orderData.accountStatus != null) {
                // Checks run in order: an unbound account goes to the mobile cashier, then a
                // non-"false" autoRenewed shows the agreement dialog, then a non-"false"
                // renewConfirmed shows the confirm dialog, and only all "false" pays. A null field
                // counts as not "false".
                if (this.falseFlag.equalsIgnoreCase(this.orderData.accountStatus.accountBound)) {
                    startMobileCashierPay();
                } else if (!this.falseFlag.equalsIgnoreCase(this.orderData.accountStatus.autoRenewed)) {
                    showAgreementDialog();
                } else if (!this.falseFlag.equalsIgnoreCase(this.orderData.accountStatus.renewConfirmed)) {
                    showConfirmDialog();
                } else {
                    submitPayment();
                }
            } else if (!PayChecker.isLoggedIn()) {
                startLoginPay("bottom", "mc_paynow", 1080);
                Toast.makeText(getActivity(), getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            }
        } else {
            submitPayment();
        }
    }

    private void startMobileCashierPay() {
        // The same account page opens with action id 3 for logged-in users and 1 otherwise.
        if (PayChecker.isLoggedIn()) {
            openAccountPage("mobile_cashier", "bottom", "mc_paynow", 1080, 3);
        } else {
            openAccountPage("mobile_cashier", "bottom", "mc_paynow", 1080, 1);
        }
    }

    public void openAccountPage(String rpage, String block, String rseat, int code, int actionid) {
        try {
            Intent intent2details = new Intent();
            // The action string ends with this app's package name, so only a matching handler
            // receives it.
            intent2details.setAction("android.intent.action.qiyivideo.phone.fortk.account."
                    + getActivity().getPackageName());
            intent2details.putExtra("rpage", rpage);
            intent2details.putExtra("block", block);
            intent2details.putExtra("rseat", rseat);
            intent2details.putExtra("plug", "216");
            intent2details.putExtra("requestCode", code);
            intent2details.putExtra("actionid", actionid);
            // Started without a result, so the request code travels only as an extra; a missing
            // handler's exception is caught and printed.
            startActivity(intent2details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dismissDialog() {
        // The builder is dropped after dismissing, so only one cashier dialog is tracked at a
        // time.
        if (this.dialogBuilder != null) {
            if (this.dialogBuilder.getDialog() != null) {
                this.dialogBuilder.getDialog().dismiss();
            }
            this.dialogBuilder = null;
        }
    }

    private void showAgreementDialog() {
        dismissDialog();
        this.dialogBuilder = new PayDialog$Builder(getActivity());
        String message = getString(R.string.agreement_dialog_message);
        SpannableStringBuilder ss = new SpannableStringBuilder(message);
        // Characters 5 to 13 of the message are colored, and flag value 18 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE; the string must be at least 13 characters long or
        // setSpan throws.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_color)), 5, 13, 18);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 5, 13, 18);
        this.dialogBuilder.setMessage(ss);
        this.dialogBuilder.setPositiveButton(getString(R.string.agreement_dialog_confirm),
                new AgreementConfirmListener(this));
        PayDialog dialog = this.dialogBuilder.create();
        // Dismiss and key events each have their own listener.
        dialog.setOnDismissListener(new AgreementDismissListener(this));
        dialog.setOnKeyListener(new AgreementKeyListener(this));
        dialog.show();
    }

    private void showConfirmDialog() {
        dismissDialog();
        this.dialogBuilder = new PayDialog$Builder(getActivity());
        this.dialogBuilder.setMessage(getString(R.string.confirm_dialog_message));
        this.dialogBuilder.setPositiveButton(getString(R.string.confirm_dialog_positive),
                new ConfirmPositiveListener(this));
        this.dialogBuilder.setNegativeButton(getString(R.string.confirm_dialog_negative),
                new ConfirmNegativeListener(this));
        PayDialog dialog = this.dialogBuilder.create();
        // The confirm dialog uses its own dismiss and key listeners, separate from the agreement
        // dialog.
        dialog.setOnDismissListener(new ShowAnimationListener(this));
        dialog.setOnKeyListener(new HideAnimationListener(this));
        dialog.show();
    }

    private void initRightsGrid() {
        this.rightsGrid = (QyNoneScorllGridView) getActivity().findViewById(R.id.rights_grid);
        // Phones use four columns; on a pad the layout's column count stays.
        if (!DeviceUtils2.isPad()) {
            this.rightsGrid.setNumColumns(4);
        }
        // The adapter gets the application context, so it does not hold the activity.
        this.adapter = new VipRightsApdater(getActivity().getApplicationContext());
        this.rightsGrid.setAdapter(this.adapter);
    }

    private void requestCartoonOrder() {
        // Fetches the VIP rights list from the network only, with the security headers added
        // below.
        Request request = new Request.Builder<VipRights>().url(CartoonUrlBuilder.buildRightsUrl(AppContext.appContext))
                .method(Request.Method.GET).cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                .parser(new RightsParser()).build(VipRights.class);
        addRequestHeaders(request);
        request.sendRequest(new RightsCallback(this, request));
    }

    void updateLoginViews() {
        // Only in QR mode: logged-in users see the QR area in place of the submit button, and
        // logged-out users see the reverse.
        if (AppConfig.qrPayMode) {
            if (Passport.isLogin()) {
                this.qrLayout.setVisibility(View.VISIBLE);
                this.submitButton.setVisibility(View.GONE);
            } else {
                this.qrLayout.setVisibility(View.GONE);
                this.submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    final void startCartoonPay() {
        updateLoginViews();
        // Offline, it shows a fixed toast and stops the QR progress without sending anything.
        if (!NetworkUtils.isNetworkAvailable(AppContext.appContext)) {
            Toast.makeText(getActivity(), "\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            if (this.qrProgress != null) {
                this.qrProgress.setVisibility(View.GONE);
            }
        } else {
            // The new platform order id is "platform_" followed by the device id and the current
            // millis, so each call gets a fresh id.
            StringBuilder sb = new StringBuilder("platform_");
            sb.append(QyContext.getDeviceId(AppContext.appContext)).append(System.currentTimeMillis());
            PayRequest payRequest = new PayRequest();
            // The pay fields are filled only for a loaded VIP order and a plan whose amount is
            // above zero; otherwise the URL is built from the request's default values.
            if (this.orderData != null && this.selectedProduct != null && this.selectedProduct.amount > 0
                    && "YOUR_VIP_SERVICE_CODE".equals(this.orderData.serviceCode)) {
                payRequest.serviceCode = this.orderData.serviceCode;
                payRequest.pid = this.orderData.pid;
                payRequest.amount = this.selectedProduct.amount;
                payRequest.cookie = getUserCookie();
                payRequest.aid = this.pageRseat;
                payRequest.userId = getUserId2();
                payRequest.extraParams = "";
                payRequest.fc = this.pageBlock;
                payRequest.fr = this.pageRpage;
                // Only an autoRenew of "2" is sent with the QR order.
                if ("2".equals(this.selectedProduct.autoRenew)) {
                    payRequest.autoRenew = this.selectedProduct.autoRenew;
                }
                payRequest.couponKey = this.selectedProduct.couponKey;
            }
            // The page parameters are read again from the argument URI, without the scheme check
            // used in requestOrderFromUri.
            Uri uri = parseUriFromBundle(getArguments());
            this.pageRseat = uri.getQueryParameter("aid");
            String uid = getUserId2();
            this.pageBlock = uri.getQueryParameter("fc");
            this.pageRpage = uri.getQueryParameter("fr");
            String serviceCode = uri.getQueryParameter("serviceCode");
            if (StringUtils.isEmpty(serviceCode)) {
                serviceCode = getServiceCode(this.productId);
            }
            // Device id, app key, version, aid and fr are joined as a query-style string for the
            // pingback.
            String preOthers = "d=" + QyContext.getDeviceId(AppContext.appContext) + "&k=" + AppConstants.appKey
                    + "&v=" + ApkUtil.getVersionName(AppContext.appContext) + "&aid=" + this.pageRseat + "&fr="
                    + this.pageRpage;
            try {
                // Pingback failures are caught, so they cannot stop the QR order request.
                sendPingback(uid, this.fcFromUrl, "YOUR_PLATFORM_CODE", serviceCode, "", preOthers, this.pageRseat,
                        22, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showLoading();
            // The id is stored in the field while it is passed, which is the one requestPayResult
            // later sends.
            String url = CartoonUrlBuilder.buildQrOrderUrl(AppContext.appContext, this.platformOrderId = sb.toString(),
                    payRequest.pid, payRequest.amount, payRequest.cookie, payRequest.userId, this.pageRseat,
                    payRequest.fc, payRequest.fr, payRequest.couponKey, payRequest.autoRenew);
            Request request = new Request.Builder<QrOrder>().url(url).method(Request.Method.GET)
                    .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).parser(new QrOrderParser())
                    .build(QrOrder.class);
            addRequestHeaders(request);
            request.sendRequest(new QrOrderCallback(this, request));
        }
    }

    final void requestPayResult() {
        // Queries the result for the last QR platform order id with the user cookie.
        String url = CartoonUrlBuilder.buildPayResultUrl(AppContext.appContext, this.platformOrderId, getUserCookie(),
                "");
        Request request = new Request.Builder<PayResultData>().url(url).method(Request.Method.GET)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).parser(new PayResultParser())
                .build(PayResultData.class);
        addRequestHeaders(request);
        request.sendRequest(new PayResultCallback(this, request));
    }

    private void addRequestHeaders(Request request) {
        Map<String, String> headers = Utility.getSecurityHeaderInfor(getContext());
        // Each security header, if any, is copied onto the request.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private void requestAutoRenewStatus(View autoRenewStatusInfo) {
        // Sent only when a network status is available and the user is logged in.
        if (NetworkUtils.getNetworkStatus(getContext()) != null && Passport.isLogin()) {
            String url = "http://serv.vip.example/services/autoRenewStatus.action?uid=" + PassportUtils.getUserId();
            Request request = new Request.Builder<String>().url(url).method(Request.Method.GET)
                    .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).timeOut(20000, 5000, 5000)
                    .parser(new AutoRenewStatusParser(this)).build(String.class);
            addRequestHeaders(request);
            request.sendRequest(new AutoRenewStatusCallback(this, autoRenewStatusInfo, request));
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // 50 is the code of the cancel-auto-renew dialog built in onClick.
        if (50 == requestCode) {
            cancelAutoRenew();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onImageSet(QRImageView imageview) {
        // Hides the QR progress once the QR image has been set.
        this.qrProgress.setVisibility(View.GONE);
    }

    private void cancelAutoRenew() {
        AppLogger.verbose(this.logTag, "cancelAccountAutoBuy");
        // The result comes back through the callback holding this fragment.
        new IfaceCancelAutoBuy().getResult(getContext(), new CancelAutoRenewCallback(this));
    }

    @Override
    protected void onStatusChanged(int status) {
        // The status is applied directly as a visibility, so it must be View.VISIBLE, INVISIBLE or
        // GONE, and bindUserInfo must have bound the layout first.
        this.autoRenewLayout.setVisibility(status);
    }

    void cancelRequest(Request request) {
        // Lets callbacks cancel the request they belong to.
        request.cancel();
    }
}
