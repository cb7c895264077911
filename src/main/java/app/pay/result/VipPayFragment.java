/*
 * Runs a VIP cashier screen. A presenter loads pay data into a map keyed by vipType. showVipPage
 * draws the chosen tab on the gold page, and the page's callbacks write the user's choices back
 * into the shared payParams, which then trigger reloads or payment. Going back passes through a
 * retain dialog, built from extraParams (filled when the selected product changes) and from
 * priceInfo (derived from the first product). Each reload path (onPayRetry, refreshWithCallback,
 * refreshOnLoginChange) resets qosData and asks the presenter again; results come back through
 * onVipPayDataMap, onVipPayData, onMoreVipData and the load callbacks. onCreate parses the
 * arguments into payParams before onViewCreated creates the pay manager, finds the page and starts
 * the first load.
 */
package app.pay.result;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.peltetro.dialog.VipRetainDialogHelper;
import com.iqiyi.peltetro.model.MenuModel;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.model.VipPayData;
import com.iqiyi.peltetro.model.VipTitle;
import com.iqiyi.peltetro.views.VipGoldPage;

import app.casher.CasherPingback;
import app.membership.VipLevelMapper;
import app.pay.stats.PayStats;
import app.pay5.PayUi;
import app.payment2.PayParamUtils;
import app.redpacket.VipPingbackLogger;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.res.values.StringRes;
import app.theme.ThemeConfig;
import app.user2.LoginHelper;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.TimeUtil;
import app.peltetro.PelteTroPresenter;
import app.peltetro.callback.PayDataCallback;
import app.peltetro.callback.PelteTroListener;
import payment.cashier2.AdditionModel;
import payment.cashier2.NetResponse;
import payment.cashier2.PayParams;
import payment.cashier2.ProductInfo;
import pay.info.PayBaseInfoUtils;
import player.action.ActionData;
import player.action.ActionDispatcher;
import debug.DebugConfig;
import vip.cashier.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VipPayFragment extends VipBasePayFragment implements PelteTroListener, PayUi {


    /**
     * Assigned in setPresenter; every reload method does nothing while it is still null.
     */
    private PayDataCallback presenter;
    private VipGoldPage goldPage;
    /**
     * Filled in onProductChanged with the selected product's details; the retain dialog is shown
     * only once it holds a non-empty "vipType".
     */
    private Map<String, String> extraParams;

    /**
     * Loaded tab data keyed by vipType. onVipPayDataMap merges into it with putAll, and
     * refreshOnLoginChange nulls it so a login refetch starts a fresh map.
     */
    private Map<String, VipPayData> vipDataMap;
    /**
     * Latest single result from onVipPayData; the retain dialog's pay-type choice pays with it.
     */
    private VipPayData vipPayData;

    private VipRetainDialogHelper retainDialogHelper;
    /**
     * Channel recorded when the gold page starts a payment; onResume reads it to decide whether to
     * resend pay data.
     */
    private String channelCode;

    private Uri argsUri;
    private MenuModel menuModel;
    /**
     * Rebuilt by fillPriceInfo and handed to the retain dialog's callback after
     * refreshWithCallback succeeds.
     */
    private NetResponse priceInfo;

    /**
     * Latest order info from onProductChanged or the page's doPay. onDirectPay reads its
     * payChannel, so one of those must have run first.
     */
    private OrderInfo payInfo;
    /**
     * Set when the retain dialog sends the user to log in; the next login refetch sends retainFlag
     * "3" once and then clears it.
     */
    private boolean pendingRetain;

    public VipPayFragment() {
        extraParams = new HashMap<>();
    }

    /**
     * The dialog is tried only when a product's vipType has been recorded and the cache is not
     * bypassed; otherwise the screen exits at once. The helper is created here if it does not
     * exist yet.
     */
    private void tryShowRetainDialog() {
        if (extraParams.size() > 0 && !TextUtils.isEmpty(extraParams.get("vipType")) && !payParams.skipCache) {
            if (retainDialogHelper == null) {
                retainDialogHelper = new VipRetainDialogHelper(activity);
            }
            retainDialogHelper.triggerRetain(extraParams);
        } else {
            onExit();
        }
    }

    /**
     * Registers the dialog's actions; each one ends in an exit, a login, a reload or a payment.
     */
    private void initRetainDialog() {
        if (retainDialogHelper == null) {
            retainDialogHelper = new VipRetainDialogHelper(activity);
        }
        retainDialogHelper.setListener(new VipRetainDialogHelper.RetainActionListener() {
            @Override
            public void onQuitCasher(String type, String dialogClickStatus) {
                onExit();
            }

            @Override
            public void onStayCasher(String type, String dialogClickStatus) {

            }

            @Override
            public void onLoginDetention() {
                // Marks the next login refetch so refreshOnLoginChange sends retainFlag "3" with
                // it.
                pendingRetain = true;
                // Passes rpage as the action's second value, or an empty string when payParams is
                // null.
                ActionDispatcher.dispatch(activity, 1, new ActionData("", payParams != null ? payParams.rpage : ""));
            }

            @Override
            public void requestCoverDetail(String sKuId, ResultCallback callback, String price) {
                // skuId and refreshReason change only for a non-empty sku, while retainFlag always
                // takes the price. onVipPayData later resets all three.
                if (!AppUtils.isNullOrEmpty(sKuId)) {
                    payParams.skuId = sKuId;
                    payParams.refreshReason = "exitRetentionImplicitRefresh";
                }
                payParams.retainFlag = price;
                // On success the callback receives priceInfo, so the dialog can show the refreshed
                // offer.
                refreshWithCallback(callback);
            }

            @Override
            public void onDirectPay() {
                String time = TimeUtil.elapsedMillisText(0L);
                // Pays at once with the last recorded order; payParams.payType supplies the pay
                // type.
                doPay(payInfo.payChannel, payParams.payType, payInfo, true, time);
            }

            @Override
            public void onPayTypeSelected(String payType) {
                goldPage.payWithData("", vipPayData, payType);
            }

            @Override
            public void onCouponAction(int actionType, String couponNo, String password) {
                if (!AppUtils.isNullOrEmpty(couponNo)) {
                    payParams.couponCode = couponNo;
                }
                if (!AppUtils.isNullOrEmpty(password)) {
                    payParams.password = password;
                }
                // Action 5 sets pageFlag "1", 14 sets retainFlag "2" and 15 sets retainFlag "1";
                // any other type only applies the coupon and password.
                if (actionType == 5) {
                    payParams.pageFlag = "1";
                } else if (actionType == 14) {
                    payParams.retainFlag = "2";
                } else if (actionType == 15) {
                    payParams.retainFlag = "1";
                }
                onPayRetry();
                // Runs after onPayRetry has handed payParams to the presenter, so later reloads do
                // not carry the coupon flag.
                payParams.retainFlag = "0";
            }
        });
    }

    private void initViews() {
        goldPage = (VipGoldPage) findView(ViewIds.vipGoldPage);
    }

    // Reloads the cashier data when the login cookie changed since the last check
    private void refreshOnLoginChange() {
        // extraText holds the user name seen at the last check; onCreate sets it.
        if (UserInfoUtil.isLogin()) {
            LoginHelper.clearLogin();
        }
        this.payParams.isLoginRefresh = false;
        String currentCookie = UserInfoUtil.getUserName();
        DebugConfig.log("VipPayFragment", "requestUnLoginToLoginData lastCookie=" + extraText + " newCookie=" +
                currentCookie);
        // The same name means nothing changed, so only loginAction is cleared. A different or null
        // name refetches. For example, extraText "" from a logged-out start and a new name "a"
        // trigger a reload.
        if (currentCookie != null && currentCookie.equals(extraText)) {
            this.payParams.loginAction = "";
        } else if (presenter != null) {
            showProgress();
            this.payParams.isLoginRefresh = true;
            // The flag is saved and restored around the request so the "3" applies to this single
            // request only.
            String originalMotivId = this.payParams.retainFlag;
            if (pendingRetain) {
                this.payParams.retainFlag = "3";
                pendingRetain = false;
            }
            // Dropping the map makes onVipPayDataMap build a new one instead of merging into data
            // from the old login.
            vipDataMap = null;
            qosData = new QosDataModel();
            presenter.onPayData(this.payParams, new app.callback.ActionCallback() {
                @Override
                public void onError(Object value) {
                }

                @Override
                public void onSuccess(Object object) {
                    if (object instanceof HashMap) {
                        fillQosFromMap((HashMap<String, String>) object);
                    }
                }
            });
            this.payParams.retainFlag = originalMotivId;
        }
        // Stored even when no request was made, so the next resume compares against the current
        // name.
        extraText = currentCookie;
    }

    private void openMenuPage() {
        VipMoreFragment fragment = new VipMoreFragment();
        // The menu page gets the launch arguments plus the current tab's menuModel, which
        // showVipPage sets; before any tab is shown that model is null.
        Bundle args = ArgsUtils.toBundle(argsUri);
        args.putSerializable("menu", menuModel);
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    private void showPageOrEmpty(String errorText) {
        if (goldPage != null) {
            goldPage.setVisibility(View.GONE);
        }
        // A non-empty message shows a toast and leaves the screen; an empty one offers the retry
        // page.
        if (!AppUtils.isNullOrEmpty(errorText)) {
            showToastAndExit(errorText);
        } else {
            showRetryPage();
        }
    }

    private void showVipPage(VipTitle initialTitle) {
        // pageFlag is set even when there is no data and the retry page is shown instead.
        payParams.pageFlag = "1";
        if (vipDataMap != null) {
            dismissReloadView();
            System.nanoTime();
            goldPage.initViews();
            goldPage.setVisibility(View.VISIBLE);
            // The callback is registered again on every call, including tab switches.
            goldPage.setCallback(new VipGoldPage.VipGoldPageCallback() {
                @Override
                public void onBackClick() {
                    CasherPingback.clickCasher("back_icon_click");
                    VipPayFragment.this.onBackPressed();
                }

                @Override
                public void onMoreClick() {
                    openMenuPage();
                }

                @Override
                public void onQuickLogin(PayParams params) {
                    payParams = params;
                }

                @Override
                public void onRefresh(PayParams params) {
                    payParams = params;
                    onPayRetry();
                }

                @Override
                public void onSwitchTab(PayParams params, VipTitle title) {
                    payParams = params;
                    // A tab is redrawn from the map only when its vipType is cached and the cache
                    // is not bypassed; otherwise the data is reloaded.
                    if (payParams.skipCache || vipDataMap == null || !vipDataMap.containsKey(payParams.vipType)) {
                        onPayRetry();
                    } else {
                        showVipPage(title);
                    }
                }

                @Override
                public void onProductChanged(OrderInfo info, String discountPrice, int hasRedPacket, String policyId, ProductInfo productInfo,
                                          int hasGift, String reserveRedPacketSkuIds, String reserveGiftSkuIds) {
                    payInfo = info;
                    // payInfo is updated even when productInfo is null, but extraParams changes
                    // only when both are present.
                    if (extraParams != null && productInfo != null && payInfo != null) {
                        extraParams.put("vipType", String.valueOf(productInfo.vipType));
                        extraParams.put("fc", String.valueOf(payInfo.fc));
                        extraParams.put("fv", String.valueOf(payInfo.fv));
                        extraParams.put("pid", String.valueOf(productInfo.pid));
                        extraParams.put("amount", String.valueOf(productInfo.amount));
                        // "1" only when payAutoRenew is exactly "3", else "0".
                        extraParams.put("auto_renew", "3".equals(productInfo.payAutoRenew) ? "1" : "0");
                        extraParams.put("price", String.valueOf(discountPrice));
                        extraParams.put("needSendRedPacket", String.valueOf(hasRedPacket));
                        extraParams.put("eventId", String.valueOf(policyId));
                        extraParams.put("timeOut", "500");
                        extraParams.put("skuId", String.valueOf(productInfo.skuId));
                        extraParams.put("skuAmount", String.valueOf(productInfo.skuAmount));
                        extraParams.put("needSendGift", "" + hasGift);
                        extraParams.put("redPacketRetainSkuIds", String.valueOf(reserveRedPacketSkuIds));
                        extraParams.put("giftRetainSkuIds", String.valueOf(reserveGiftSkuIds));
                    }
                }

                @Override
                public void doPay(String type, String payType, OrderInfo orderInfo, String price) {
                    // channelCode and payInfo are recorded before delegating, so onResume and the
                    // retain dialog's direct pay see this order.
                    channelCode = type;
                    payInfo = orderInfo;
                    VipPayFragment.this.doPay(type, payType, orderInfo, true, price);
                }

                @Override
                public void onQueryOrder(String type, String payType, String payId, String uid, String title, String desc, String price, String couponNo, String orderId) {
                    openPayResultPage(type, payId, payType, uid, "", title, desc, price, couponNo, orderId);
                }
            });
            goldPage.setActivity(getActivity(), this);
            goldPage.setPayParams(this.payParams);
            // initialTitle must be non-null, and its vipType must be a key in vipDataMap, because
            // vipData is read without a check.
            String pid = initialTitle.pid;
            String vipType = initialTitle.vipType;
            payParams.pid = pid;
            payParams.vipType = vipType;
            payParams.resetSelection();
            VipPayData vipData = vipDataMap.get(vipType);
            menuModel = vipData.menuModel;

            // Cached data expires only when endCacheTime is positive and already past. For
            // example, endCacheTime 1000 with a clock of 1500 reloads; endCacheTime 0 never
            // expires.
            if (System.currentTimeMillis() >= vipData.endCacheTime && vipData.endCacheTime > 0) {
                vipData.isCache = false;
                onPayRetry();
            } else {
                goldPage.setData(initialTitle, vipData, qosData);
                goldPage.show();
                CasherPingback.sendCasherShow(payParams, vipData.abTest, payParams.pageSource, vipData.self_ext, vipData.self_e, vipData.self_bkt, vipData.self_r_area);
                // Marked as cached after being drawn from the map, so a later draw of this entry
                // counts as a cache hit.
                vipData.isCache = true;
            }
        } else {
            showPageOrEmpty("");
        }
    }

    // Builds the price summary of the first product for the retain dialog
    private void fillPriceInfo(VipTitle title, VipPayData vipPayData) {
        // priceInfo is replaced first, so empty or missing product data leaves the dialog with a
        // blank NetResponse.
        priceInfo = new NetResponse();
        if (vipPayData == null || vipPayData.productList == null || vipPayData.productList.isEmpty()) {
            return;
        }
        if (vipPayData.productList.get(0) == null) {
            return;
        }
        // Worked from the first product only. For example, originalPrice 3000 and price 2500 give
        // discountFee 500.
        priceInfo.discountFee = vipPayData.productList.get(0).originalPrice - vipPayData.productList.get(0).price;
        priceInfo.price = vipPayData.productList.get(0).price;
        priceInfo.originalPrice = vipPayData.productList.get(0).originalPrice;
        // With discountType 2 the original price is shown as the sale price. discountFee has
        // already been computed, so 3000/2500 leaves discountFee 500 and originalPrice 2500.
        if (vipPayData.productList.get(0).discountType == 2) {
            priceInfo.price = vipPayData.productList.get(0).price;
            priceInfo.originalPrice = vipPayData.productList.get(0).price;
        }
        priceInfo.priceModel = vipPayData.priceModel;
        if (vipPayData.priceModel != null && vipPayData.priceModel.additionModel != null) {
            // Writes into the loaded priceModel itself, so the tip stays on the cached data.
            vipPayData.priceModel.additionModel.tips = vipPayData.productList.get(0).confirmDescFirst;
        }
        priceInfo.tips = vipPayData.productList.get(0).promotion;
        if (vipPayData.productList.get(0).discountType == 2) {
            priceInfo.tips = vipPayData.productList.get(0).autoRenewDiscountText;
        }
        if (title != null && title.subTitleList != null && !title.subTitleList.isEmpty()) {
            for (int i = 0; i < title.subTitleList.size(); i++) {
                if (title.subTitleList.get(i) == null) {
                    continue;
                }
                // Each subtitle whose vipType matches overwrites productName, so the last match
                // wins.
                if (Objects.equals(title.subTitleList.get(i).vipType, vipPayData.productList.get(0).vipType)) {
                    priceInfo.productName = title.subTitleList.get(i).name.concat(vipPayData.productList.get(0).unitText);
                }
            }
        }

        // Continuing the first example: price 3000 minus discountFee 500 gives 2500, and a coupon
        // of 300 gives savedFee 2200. In the discountType 2 case, 2500 − 500 = 2000, and the
        // coupon is ignored.
        int price = priceInfo.originalPrice <= 0 ? 0 : priceInfo.originalPrice;
        int sale = price - priceInfo.discountFee;
        int couponPrice = 0;
        if (vipPayData.productList.get(0).coupon != null && !(vipPayData.productList.get(0).discountType == 2)) {
            couponPrice = vipPayData.productList.get(0).coupon.couponFee;
        }
        if (couponPrice > 0) {
            sale -= couponPrice;
        }
        // A negative result is clamped to 0.
        sale = sale >= 0 ? sale : 0;
        priceInfo.savedFee = sale;
    }

    public void onBackSlide() {
        // A swipe is ignored only when the current tab's data has a switchModel with disableswipe
        // set. With no data, a bypassed cache or no switchModel, the swipe always goes back.
        if (vipDataMap != null && vipDataMap.size() > 0 && payParams != null && !payParams.skipCache) {
            VipPayData vipPayData = vipDataMap.get(payParams.vipType);
            if (vipPayData != null && vipPayData.switchModel != null) {
                if (!vipPayData.switchModel.disableswipe) {
                    CasherPingback.clickCasher("back_slide");
                    onBackPressed();
                }
                return;
            }
        }
        CasherPingback.clickCasher("back_slide");
        onBackPressed();
    }

    @Override
    public void setPresenter(PayDataCallback presenter) {
        // A null argument falls back to a presenter built with this fragment as its listener.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PelteTroPresenter(this);
        }
    }

    @Override
    public void onLoadStart(String message) {
        // Reports a failed load. A non-empty message shows a toast and exits; an empty one shows
        // the retry page.
        if (isActive()) {
            dismissLoading();
            showPageOrEmpty(message);
        }
    }

    @Override
    public void onProductInfo(String uid, String code, String fc, String fv) {
        fillPingbackData("qiyue", uid, code, "", "", "", payParams.diyTag, payParams.pageSource, payParams.cashierType, payParams.s2Param, payParams.s3Param, payParams.s4Param, "0", payParams.fv, fv, "", fc, payParams.rpage);
    }

    @Override
    public void onLoadFail(String message) {
        if (isActive()) {
            dismissLoading();
        }
    }

    @Override
    public void onVipPayData(String orderCode, VipTitle initialTitle, VipPayData vipPayData) {
        if (isActive()) {
            long startTime = System.currentTimeMillis();
            dismissLoading();
            // One-shot refresh fields from the retain flow are cleared so the next request does
            // not repeat them.
            payParams.storeCode = orderCode;
            payParams.loginAction = "";
            payParams.skuId = "";
            payParams.refreshReason = "";
            payParams.retainFlag = "0";
            // priceInfo is rebuilt only when data arrived; otherwise the previous value stays.
            if (vipPayData != null) {
                fillPriceInfo(initialTitle, vipPayData);
                this.vipPayData = vipPayData;
            }
            PayStats.reportWithWaitTime(TimeUtil.elapsedSince(startTime));
        }
    }

    @Override
    public void onPayInfo(String uid, String code, String fc, String fv, String freeType, String currentPrice) {
        fillPingbackData("qiyue", uid, code, fc, fv, "", payParams.diyTag, payParams.pageSource, payParams.cashierType, payParams.s2Param, payParams.s3Param, payParams.s4Param, "0", payParams.fv, currentPrice, "", freeType, payParams.rpage);
    }

    @Override
    public void onBackPressed() {
        // Every back press, including the page's back icon and an allowed swipe, goes through the
        // retain check.
        tryShowRetainDialog();
    }

    @Override
    public void onPayRetry() {
        if (presenter != null) {
            showProgress();
            // The promotion code and id are kept only as a pair. For example, code "X" with an
            // empty id clears both.
            if (AppUtils.isNullOrEmpty(payParams.promotionCode) || AppUtils.isNullOrEmpty(payParams.promotionId)) {
                payParams.promotionCode = "";
                payParams.promotionId = "";
            }
            // Each request gets a fresh qosData, filled from the map the presenter returns on
            // success; errors are ignored.
            qosData = new QosDataModel();
            presenter.onPayData(payParams, new app.callback.ActionCallback() {
                @Override
                public void onError(Object value) {
                }

                @Override
                public void onSuccess(Object object) {
                    if (object instanceof HashMap) {
                        fillQosFromMap((HashMap<String, String>) object);
                    }
                }
            });
        }
    }

    @Override
    public void onWeChatNotInstalled(String tipMessage) {
        if (goldPage != null) {
            goldPage.updateQrcodeText(tipMessage);
        }
    }

    @Override
    protected void onPayFinished() {
        // After a payment completes, the cashier data is reloaded.
        onPayRetry();
    }

    @Override
    public void onVipPayDataMap(String orderCode, VipTitle initialTitle, Map<String, VipPayData> vipPayDataMap) {
        if (isActive()) {
            long startTime = System.currentTimeMillis();
            dismissLoading();
            payParams.storeCode = orderCode;
            payParams.loginAction = "";
            // New results are merged, so tabs loaded earlier stay cached; the page is drawn only
            // when a title came with them.
            if (vipDataMap == null) {
                vipDataMap = new HashMap<>();
            }
            if (vipPayDataMap != null) {
                vipDataMap.putAll(vipPayDataMap);
            }
            if (initialTitle != null) {
                showVipPage(initialTitle);
            }
            PayStats.reportWithWaitTime(TimeUtil.elapsedSince(startTime));
        }
    }

    @Override
    protected void onPaymentResult(String resultType, String orderCode, String payType, String checkCode, String currentPrice, String msg, String detail, String payId, String orderStatus, String code) {
        openPayResultPage(resultType, orderCode, payType, checkCode, currentPrice, msg, detail, payId, orderStatus, code);
    }

    @Override
    public void onMoreVipData(String orderCode, MoreVipData topRecommendedVipData) {
        if (isActive()) {
            long startTime = System.currentTimeMillis();
            dismissLoading();
            payParams.storeCode = orderCode;
            payParams.loginAction = "";
            // goldPage must already exist, which initViews ensures before the first load.
            goldPage.showMoreVip(topRecommendedVipData);
            PayStats.reportWithWaitTime(TimeUtil.elapsedSince(startTime));
        }
    }

    @Override
    protected void onSignResult(String signId, String vipType, String discountPrice, String skuId, String typeCode, boolean hasUserAgreement, String price, String paytype, String channelCode) {
        if (goldPage != null) {
            goldPage.showBundleItemSelect(paytype);
            boolean isOverlay = false;
            // isOverlay comes from the current tab's switchModel.gotoAlipay. The channelCode
            // parameter, not the field, is checked here.
            if (vipDataMap != null && vipDataMap.size() > 0 && payParams != null && !payParams.skipCache) {
                VipPayData vipPayData = vipDataMap.get(payParams.vipType);
                if (vipPayData != null && vipPayData.switchModel != null) {
                    isOverlay = vipPayData.switchModel.gotoAlipay;
                }
            }
            // A WeChat channel with the overlay set cancels the WeChat payment on the page; any
            // other case shows the renewal-success toast.
            if (PayParamUtils.isWechatChannel(channelCode) && isOverlay) {
                goldPage.handleCancelWxPay();
            } else {
                com.iqiyi.basepay.toast.PayToast.show(getActivity(), getActivity().getString(StringRes.iqiyi_p_vip_renewal_success));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VIP support is checked again after returning from another activity.
        isVip = PayBaseInfoUtils.isSupported(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (goldPage != null) {
            // Waits 500 ms after a configuration change before resetting the page's scroll
            // position.
            goldPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goldPage.resetScrollPosition();
                }
            }, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CasherPingback.setPage("Mobile_Casher");
        VipPingbackLogger.setPageName("Mobile_Casher");
        isVip = PayBaseInfoUtils.isSupported(getActivity());
        // Sets the baseline user name that refreshOnLoginChange compares against on every resume.
        if (UserInfoUtil.isLogin()) {
            extraText = UserInfoUtil.getUserName();
        } else {
            extraText = "";
        }
        argsUri = ArgsUtils.parseUri(getArguments());

        // payParams is built only when the arguments yield a Uri; payType is derived from
        // cashierType, and the theme follows vipType.
        if (argsUri != null) {
            payParams = new PayParams();
            payParams.parseUri(argsUri);
            payParams.payType = VipLevelMapper.toVipLevel(payParams.cashierType);
            ThemeConfig.applyTheme(payParams.vipType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vipPayFragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (goldPage != null) {
            // The page's QR code is released while the screen is paused.
            goldPage.releaseQrcode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check runs before resending, so a changed login starts a fresh request first.
        refreshOnLoginChange();
        // Pay data is resent on resume for every channel except "95" and "477".
        if (!"95".equals(channelCode)
                && !"477".equals(channelCode)) {
            payManager.resendPayData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pay manager is created before the first load and before onResume, which calls
        // resendPayData on it.
        createPayManager(this);
        initViews();
        onPayRetry();

        // The dialog listener is set after the first load has been started.
        initRetainDialog();
        View closeView = findView(ViewIds.closeButton);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button exits directly, without the retain dialog.
                    onExit();
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(String message) {
        if (isActive()) {
            dismissLoading();
            // Hides the more-VIP section by passing no data.
            goldPage.showMoreVip(null);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        // AdditionModel is cleared after the base exit runs.
        AdditionModel.clear();
    }

    /**
     * Same request as onPayRetry, but on success it also passes the callback whatever priceInfo
     * holds at that moment. priceInfo is rebuilt only in onVipPayData, and an error never reaches
     * the callback.
     */
    public void refreshWithCallback(final ResultCallback callback) {
        if (presenter != null) {
            showProgress();
            if (AppUtils.isNullOrEmpty(payParams.promotionCode) || AppUtils.isNullOrEmpty(payParams.promotionId)) {
                payParams.promotionCode = "";
                payParams.promotionId = "";
            }
            qosData = new QosDataModel();
            presenter.onPayData(payParams, new app.callback.ActionCallback() {
                @Override
                public void onError(Object value) {
                }

                @Override
                public void onSuccess(Object object) {
                    if (object instanceof HashMap) {
                        fillQosFromMap((HashMap<String, String>) object);
                    }
                    if (null != callback) {
                        callback.onResult(priceInfo);
                    }
                }
            });
        }
    }

}
