/*
 * Holds the state of one VIP checkout page and sits between a view and the network. getData clears
 * the previous state and sends a page-data request, chosen by TW mode, whose result goes to a
 * PageDataCallback along with this presenter. Once pageData is set, setSortedProductList picks
 * which product list is shown, setCurrentProduct selects from that list, and getPayParams builds
 * payment parameters from pageData, the selected product and the selected pay type. Google prices
 * are fetched per SKU type through getGooglePrice; applySkuDetails copies them onto matching
 * products, and onSkuQueryDone refreshes the view only after both the in-app and the subscription
 * query have reported done.
 */
package com.iqiyi.pay.vip.presenters;

import android.app.Activity;

import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PriceFormatter;
import com.iqiyi.pay.iab.IabService;
import com.iqiyi.pay.iab.SkuDetails;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.vip.contracts.IVipPayContract;
import com.iqiyi.pay.vip.models.CouponInfo;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.RetainData;
import com.iqiyi.pay.vip.models.UserInfo;
import com.iqiyi.pay.vip.models.VipPayData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.request.VipRequestBuilder;
import com.iqiyi.pay.vip.request.params.VipPayDataParams;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.velreren.net.adapter.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.pay.R;

public class VipPayPresenter implements IVipPayContract.IVipPayPresenter{

    private Activity activity;

    IVipPayContract.IVipPayView view;

    /**
     * Null until set from outside this class, since the field is package-visible.
     * setSortedProductList, getPayParams, applyTwModeConfig and applySkuDetails dereference it
     * without a check, so it must be non-null before any of them runs.
     */
    VipPayData pageData = null;
    private VipProduct currentProduct = null;
    private PayType currentPayType;
    /**
     * Holds a reference to one of pageData's own lists, not a copy. Price fields that
     * applySkuDetails writes into pageData's lists therefore show up in getProducts and in the
     * selected product.
     */
    private List<VipProduct> sortedProducts = null;
    RetainData retainData;

    /**
     * Per-SKU-type completion flags set by onSkuQueryDone. The view is refreshed only when both
     * are true.
     */
    boolean inappQueried = false;
    boolean subsQueried = false;

    public VipPayPresenter(Activity activity, IVipPayContract.IVipPayView view) {
        this.activity = activity;
        this.view = view;
        // The view receives its presenter at construction, before any data call can reach it.
        this.view.setPresenter(this);
    }

    @Override
    public void getData(VipPayDataParams params, boolean needRefresh) {
        // Clearing first makes every getter return null while the new request runs, so a product
        // or pay type from the previous page cannot leak into a new payment.
        releaseData();

        HttpRequest<VipPayData> request;
        if (PayVipInfoUtils.isTwMode()){
            request = VipRequestBuilder.getTwPageData(params);
        } else {
            request = VipRequestBuilder.getCnPageData(params);
        }

        // The start time is taken just before sending and handed to the callback with the original
        // params and refresh flag.
        long t1 = System.currentTimeMillis();
        request.sendRequest(new PageDataCallback(this, params, needRefresh, t1));
    }

    @Override
    public void getMoreVip(String fr) {
        VipRequestBuilder.getMoreVip(fr).sendRequest(new MoreVipCallback(this));
    }

    @Override
    public void getRetain(String cash_type) {
        // Cleared before sending so that getRetainData cannot return data from an earlier cash
        // type while this request is pending.
        retainData = null;
        VipRequestBuilder.getRetainData(cash_type)
                .sendRequest(new RetainDataCallback(this));
    }


    @Override
    public void releaseData() {
        pageData = null;
        currentPayType = null;
        currentProduct = null;
        sortedProducts = null;
        retainData = null;
    }

    @Override
    public VipPayData getPageData() {
        return pageData;
    }

    @Override
    public VipProduct getCurrentProduct() {
        return currentProduct;
    }

    @Override
    public UserInfo getUserInfo() {
        if (pageData != null && pageData.userInfo != null) {
            return pageData.userInfo;
        }
        return null;
    }

    /**
     * 商品原价
     */
    @Override
    public String getAmount() {
        // A zero or negative amount gives an empty string rather than "0". For example, amount
        // 3000 gives "3000" and amount 0 gives "".
        if (currentProduct != null && currentProduct.amount > 0) {
            return String.valueOf(currentProduct.amount);
        }
        return "";
    }

    /**
     * 仅当payAutoRenew为“3”时返回该值，否则返回空串
     */
    @Override
    public String getDoPayAutoRenew() {
        if (currentProduct != null) {
            if (currentProduct.payAutoRenew != null && (currentProduct.payAutoRenew.equals("3"))) {
                return currentProduct.payAutoRenew;
            } else {
                return "";
            }

        }
        return "";
    }

    /**
     * 商品googlePrice
     */
    @Override
    public void setProductShowGooglePrice(boolean isRecommendGoogle) {
        if (currentProduct != null) {
            // Without a fetched Google price string, the flag is forced false whatever the caller
            // passes. googlePriceStr is filled by applySkuDetails.
            if (BaseCoreUtil.isEmpty(currentProduct.googlePriceStr)) {
                currentProduct.isRecommendGoogle = false;
            } else {
                currentProduct.isRecommendGoogle = isRecommendGoogle;
            }
        }
    }

    /**
     * 商品优惠券信息
     */
    @Override
    public CouponInfo getCouponInfo() {
        if (currentProduct != null && currentProduct.mVipCouponInfo != null) {
            return currentProduct.mVipCouponInfo;
        }
        return null;
    }

    /**
     * 初始化显示商品列表
     */
    @Override
    public void setSortedProductList(String productStyle) {

        //productList商品列表，autoProductList自动续费商品列表
        if (pageData.autoProductList != null && pageData.autoProductList.size() > 0) {
            //productStyle为“1”时展示autoProductList，否则展示productList
            if ("1".equals(productStyle)) {
                sortedProducts = pageData.autoProductList;
            } else {
                sortedProducts = pageData.productList;
            }
        } else {
            // With a null or empty auto-renew list, productList is used whatever the style.
            // pageData must be non-null here.
            sortedProducts = pageData.productList;
        }
    }

    /**
     * 当前选中的支付方式
     */
    @Override
    public void setCurrentPayType(PayType payType) {
        this.currentPayType = payType;
    }


    @Override
    public PayType getCurrentPayType() {
        return currentPayType;
    }

    /**
     * 当前选中的商品
     */
    @Override
    public void setCurrentProduct(int productIndex) {
        // An index at or past the end is ignored and the previous selection stays. For example,
        // with 3 products, index 3 returns without changing currentProduct.
        if (sortedProducts == null || productIndex >= sortedProducts.size()) {
            return;
        }
        currentProduct = sortedProducts.get(productIndex);
    }

    /**
     * 根据当前选中商品 赋值支付方式
     */
    @Override
    public void selectPayTypes() {
        if (currentProduct != null) {
            // With no selected product the view is left untouched, so setCurrentProduct should run
            // first.
            view.updatePayTypesView(currentProduct.payTypes);
        }

    }

    @Override
    public DoPayParams getPayParams(String aid, String fr, String fc, String fv, String test) {
        // Requires pageData, currentPayType and currentProduct to all be non-null; each is
        // dereferenced without a check.
        DoPayParams params = new DoPayParams();
        params.serviceCode = pageData.serviceCode;
        params.pid = pageData.pid;
        params.payType = currentPayType.payType;
        params.amount = currentProduct.amount;
        params.aid = aid;
        params.fc = fc;
        params.fr = fr;
        params.peopleId = currentProduct.peopleId;
        params.enableCustomCheckout = pageData.enableCustomCheckout;
        // The coupon code is sent only when the selected product carries coupon info; otherwise
        // the field is left at its default.
        if (getCouponInfo() != null){
            params.couponCode = getCouponInfo().couponCode;
        }

        params.fv = fv;
        // Empty unless the product's payAutoRenew is "3".
        params.payAutoRenew = getDoPayAutoRenew();
        params.suiteABTestGroupId = pageData.suiteABTestGroupId;
        params.test = test;
        params.appId = currentProduct.appId;
        params.cashierType = "vip";
        return params;
    }

    @Override
    public RetainData getRetainData() {
        return retainData;
    }

    @Override
    public void clearRetainData() {
        retainData = null;
    }

    @Override
    public List<VipProduct> getProducts() {
        return sortedProducts;
    }

    /**
     * Does nothing outside TW mode. In TW mode it overwrites the server's display fields with
     * fixed local values, sets several sections to null, and replaces the privilege and agreement
     * lists with locally built ones. pageData must be non-null.
     */
    final void applyTwModeConfig() {
        if (PayVipInfoUtils.isTwMode()) {
            pageData.vipType = "6";
            pageData.vipTypeName = activity.getString(R.string.p_vip_g_info_2);
            pageData.productStyle = "1";

            pageData.customServiceData = new Location();
            pageData.customServiceData.text = activity.getString(R.string.online_service);
            pageData.customServiceData.url = "https://help.videoapp.example/m/?entry=vip-cashier-tw";
            pageData.customServiceData.icon = "";

            pageData.productTitleData = new Location();
            pageData.productTitleData.text = "";
            pageData.productTitleData.url = "";
            pageData.productTitleData.icon = "";

            pageData.expcodeData = new Location();
            pageData.expcodeData.text = activity.getString(R.string.p_vip_g_code_tw);
            pageData.expcodeData.icon = "";
            pageData.expcodeData.url = "";

            pageData.morePrivilegeData = null;

            pageData.privilegeList = new ArrayList<Location>();
            Location location9 = new Location();
            location9.icon = "http://pic2.videoapp-pic.example/common/20180803/@3x_01.png";
            location9.text = activity.getString(R.string.privilege_nine);
            location9.url = "";
            pageData.privilegeList.add(location9);
            Location location10 = new Location();
            location10.icon = "http://pic1.videoapp-pic.example/common/20180803/@3x_05.png";
            location10.text = activity.getString(R.string.privilege_ten);
            location10.url = "";
            pageData.privilegeList.add(location10);
            Location location11 = new Location();
            location11.icon = "http://pic3.videoapp-pic.example/common/20180803/@3x_03.png";
            location11.text = activity.getString(R.string.privilege_eleven);
            location11.url = "";
            pageData.privilegeList.add(location11);
            Location location12 = new Location();
            location12.icon = "http://pic1.videoapp-pic.example/common/20180809/@3x_10.png";
            location12.text = activity.getString(R.string.privilege_twelve);
            location12.url = "";
            pageData.privilegeList.add(location12);

            pageData.agreementList = new ArrayList<Location>();
            Location hyfwxyLocation = new Location();
            hyfwxyLocation.text = activity.getString(R.string.p_vip_hyfwxy);
            hyfwxyLocation.url = "https://vip.videoapp.example/tw-membershipagreement.html";
            hyfwxyLocation.icon = "";
            pageData.agreementList.add(hyfwxyLocation);
            Location lxbyfwxyLocation = new Location();
            lxbyfwxyLocation.text = activity.getString(R.string.p_vip_lxbyfwxy_tw);
            lxbyfwxyLocation.url = "https://vip.videoapp.example/tw/autorenewagreement.html";
            lxbyfwxyLocation.icon = "";
            pageData.agreementList.add(lxbyfwxyLocation);

            pageData.commonQuesData = null;

            pageData.upGoodsTitleData = null;
            pageData.downGoodsTitleData = null;
            pageData.upGoodsList = null;
            pageData.downGoodsList = null;

            // Only auto-renew products that have an autoRenew block are changed. Their tip is
            // formatted with that product's own amount.
            if(pageData.autoProductList != null) {
                for(int i = 0; i < pageData.autoProductList.size(); i ++) {
                    if(pageData.autoProductList.get(i).autoRenew != null) {
                        pageData.autoProductList.get(i).autoRenew.autorenewTip = activity.getString(R.string.p_auto_renew_title2,
                                String.valueOf(pageData.autoProductList.get(i).amount));
                        pageData.autoProductList.get(i).autoRenew.text = activity.getString(R.string.p_auto_renew_2);
                        pageData.autoProductList.get(i).autoRenew.icon = "";
                        pageData.autoProductList.get(i).autoRenew.url = "";
                    }
                }
            }
            // Plain products get a fixed tip with no amount, unlike the auto-renew list above.
            if(pageData.productList != null) {
                for(int i = 0; i < pageData.productList.size(); i ++) {
                    if(pageData.productList.get(i).autoRenew != null) {
                        pageData.productList.get(i).autoRenew.autorenewTip = activity.getString(R.string.p_auto_renew_title);
                        pageData.productList.get(i).autoRenew.text = activity.getString(R.string.p_auto_renew_2);
                        pageData.productList.get(i).autoRenew.icon = "";
                        pageData.productList.get(i).autoRenew.url = "";
                    }
                }
            }
        }
    }

    //根据后台返回的商品列表获取google商品的价钱
    public void getGooglePrice(String skuType, List<VipProduct> productList) {
        // A null or empty list still marks this SKU type done, so the combined view refresh is not
        // held back waiting for it.
        if (productList == null || productList.size() <= 0) {
            onSkuQueryDone(skuType);
            return;
        }

        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            // Products with an empty appId cannot be matched to a SKU, so they are left out of the
            // query.
            if (!BaseCoreUtil.isEmpty(productList.get(i).appId)) {
                skuList.add(productList.get(i).appId);
            }
        }

        if (skuList.size() > 0) {
            DbLog.i("getgoogleappid", "google find " + skuList.size() + " appid");
            // When at least one appId exists, completion is left to SkuDetailsCallback, which is
            // given this presenter and the SKU type.
            IabService.getInstance().querySkuDetailsAsync(skuType, skuList, new SkuDetailsCallback(this, skuType));
        } else {
            onSkuQueryDone(skuType);
        }
    }

    /**
     * Example: "inapp" arrives first, sets inappQueried, and nothing is refreshed; then "subs"
     * sets subsQueried, both are true, and the loading view is dismissed and the view updated. Any
     * other skuType string changes no flag.
     */
    final void onSkuQueryDone(String skuType) {
        if(skuType.equals("inapp")){
            inappQueried = true;
        }else if(skuType.equals("subs")){
            subsQueried = true;
        }
        if (inappQueried && subsQueried) {
            view.dismissLoadingView();
            view.updateView();
        }
    }

    //获取google价格后，更新pageData的商品信息
    final void applySkuDetails(String itemType, List<SkuDetails> detailsList) {
        // "inapp" details are applied to productList and "subs" details to autoProductList; any
        // other item type is ignored.
        if (itemType.equals("inapp")) {
            for (int i = 0; i < detailsList.size(); i++) {
                String appId = detailsList.get(i).getSku();

                if (pageData.productList == null || pageData.productList.size() <= 0) {
                    continue;
                }
                int productLen = pageData.productList.size();
                for (int j = 0; j < productLen; j++) {
                    String skuAppId = pageData.productList.get(j).appId;
                    // A null skuAppId makes equals false, and the isEmpty check also excludes an
                    // empty appId from matching.
                    if (appId.equals(skuAppId) && !BaseCoreUtil.isEmpty(skuAppId)) {
                        pageData.productList.get(j).googlePriceStr = detailsList.get(i).getPrice();
                        pageData.productList.get(j).googlePriceCurrencyCode = detailsList.get(i).getPriceCurrencyCode();
                        pageData.productList.get(j).googlePriceCurrencySymbol = PriceFormatter.getGoogleCurrencySymbol(detailsList.get(i).getPrice());
                        // Integer division truncates. For example, 1,990,000 becomes 199, and
                        // 1,995,000 also becomes 199.
                        pageData.productList.get(j).googlePrice = (int) (detailsList.get(i).getPriceAmountMicros() / 10000);
                        // Only the first product with a matching appId is updated; later products
                        // sharing that appId keep their old price.
                        break;
                    }
                }
            }
        } else if (itemType.equals("subs")) {
            for (int i = 0; i < detailsList.size(); i++) {
                String appId = detailsList.get(i).getSku();

                if (pageData.autoProductList == null || pageData.autoProductList.size() <= 0) {
                    continue;
                }
                int autoLen = pageData.autoProductList.size();
                for (int j = 0; j < autoLen; j++) {
                    String skuAppId = pageData.autoProductList.get(j).appId;
                    if (appId.equals(skuAppId) && !BaseCoreUtil.isEmpty(skuAppId)) {
                        pageData.autoProductList.get(j).googlePriceStr = detailsList.get(i).getPrice();
                        pageData.autoProductList.get(j).googlePriceCurrencyCode = detailsList.get(i).getPriceCurrencyCode();
                        pageData.autoProductList.get(j).googlePriceCurrencySymbol = PriceFormatter.getGoogleCurrencySymbol(detailsList.get(i).getPrice());
                        pageData.autoProductList.get(j).googlePrice = (int) (detailsList.get(i).getPriceAmountMicros() / 10000);
                        break;
                    }
                }
            }

        }
    }
}
