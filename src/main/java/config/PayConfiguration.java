package config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a cashier is opened with: the product (album, pid, VIP type, amount, coupon), the page and
 * the order it comes from, the statistics (s2 to s4, ps2 to ps4) and any extra query parameters.
 * Built with {@link CashierParamBuilder}; CashierJump turns it into the cashier's uri. An unset
 * value reads as "" (the from type as -1).
 */
public class PayConfiguration {
    private String albumId = "";
    private String pid = "";
    private String vipType = "";
    private String pelteTroType = "";
    private String fr = "";
    private String fc = "";
    private String fv = "";
    private String test = "";
    private String couponCode = "";
    private String amount = "";
    private String vipPayAutoRenew = "";
    private String appoint = "";
    private String rpage = "";
    private String rseat = "";
    private String block = "";
    private String sceneCode = "";
    private String marketExtendContent = "";
    private String autoRenewType = "";
    private String hideCancel = "";
    private String partner = "";
    private String partnerOrderNo = "";
    private String cashierType = "";
    private String needRechargeQD = "";
    private String supportDarkMode = "";
    private String actCode = "";
    private String pageType = "";
    private String from = "";
    private String orderCode = "";
    private String showPop = "";
    private String toResultPage = "";
    private String moviePid = "";
    private String supportVipDiscount = "";
    private String upgradeSingleCashierType = "";
    private String skuId = "";
    private String videoId = "";
    private String rArea = "";
    private String adImpressionId = "";
    private String source = "";
    private String abTestInfo = "";
    private String autoPullAd = "";
    private String applyPermissionsToken = "";
    private String platform = "";
    private String productType = "";
    private String s2 = "";
    private String s3 = "";
    private String s4 = "";
    private String ps2 = "";
    private String ps3 = "";
    private String ps4 = "";
    private int fromType = -1;
    private Map<String, String> extraParams;
    private Map<String, String> otherParams;
    // Query fragments ("&key=value") that the uri takes as they are; none is set here.
    private String abTest02 = "";
    private String abTest03 = "";
    private String abTest04 = "";
    private String expCard = "";
    private String headIp = "";
    private String userIp = "";
    private String ping = "";
    private String shortData = "";
    private String shortDramaParams = "";
    private String activationCode = "";
    private String h5ReturnUrl = "";
    private String appReturnUrl = "";
    private String singleCashierExtra = "";
    // The calling app's package and the product's cashier parameters, as the VIP launcher hands
    // them over; kept for the pay SDK's scene cashier (the app's own cashier URIs don't carry them).
    private String packageName = "";
    private String cashierParam = "";
    private String extraCashierParam = "";

    private PayConfiguration() {
    }

    public String getAid() {
        return albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getPid() {
        return pid;
    }

    public String getVipType() {
        return vipType;
    }

    public String getPelteTroType() {
        return pelteTroType;
    }

    public String getFr() {
        return fr;
    }

    public String getFc() {
        return fc;
    }

    public String getFv() {
        return fv;
    }

    public String getTest() {
        return test;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getVipPayAutoRenew() {
        return vipPayAutoRenew;
    }

    public String getAppoint() {
        return appoint;
    }

    public String getRpage() {
        return rpage;
    }

    public String getRseat() {
        return rseat;
    }

    public String getBlock() {
        return block;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getMarketExtendContent() {
        return marketExtendContent;
    }

    public String getAutoRenewType() {
        return autoRenewType;
    }

    public String getHideCancel() {
        return hideCancel;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartnerOrderNo() {
        return partnerOrderNo;
    }

    public String getCashierType() {
        return cashierType;
    }

    /** The cashier type as the common cashier's jump uri names it (set by commonCashierType/cashierType). */
    public String getCommonCashierType() {
        return cashierType;
    }

    /** The cashier type as the single-video cashier's jump uri names it. */
    public String getSingleCashierType() {
        return cashierType;
    }

    /** The cashier type as the wallet entry names the wallet page it opens (my_balance, my_balance_plus, my_bank_card). */
    public String getMyWalletType() {
        return cashierType;
    }

    public String getNeedRechargeQD() {
        return needRechargeQD;
    }

    public String getSupportDarkMode() {
        return supportDarkMode;
    }

    public String getActCode() {
        return actCode;
    }

    public String getPageType() {
        return pageType;
    }

    public String getFrom() {
        return from;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getShowPop() {
        return showPop;
    }

    public String getToResultPage() {
        return toResultPage;
    }

    public String getMoviePid() {
        return moviePid;
    }

    public String getSupportVipDiscount() {
        return supportVipDiscount;
    }

    public String getUpgradeSingleCashierType() {
        return upgradeSingleCashierType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRArea() {
        return rArea;
    }

    public String getAdImpressionId() {
        return adImpressionId;
    }

    public String getSource() {
        return source;
    }

    public String getAbTextInfo() {
        return abTestInfo;
    }

    public String getAutoPullAd() {
        return autoPullAd;
    }

    public String getWxBusinessParams() {
        return applyPermissionsToken;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProductType() {
        return productType;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getS4() {
        return s4;
    }

    public String getPs2() {
        return ps2;
    }

    public String getPs3() {
        return ps3;
    }

    public String getPs4() {
        return ps4;
    }

    public int getFromType() {
        return fromType;
    }

    /** The calling app's package name (set by CashierParamBuilder.setPackageName). */
    public String getPackageName() {
        return packageName;
    }

    /** The product's cashier parameters (set by CashierParamBuilder.setCashierParam). */
    public String getCashierParam() {
        return cashierParam;
    }

    /** The product's extra cashier parameters (set by CashierParamBuilder.setExtraCashierParam). */
    public String getExtraCashierParam() {
        return extraCashierParam;
    }

    /** Extra query parameters for the VIP cashier (may be null). */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Map<String, String> getOtherParams() {
        return otherParams;
    }

    /** The statistics parameters that are set (s2 to s4, ps2 to ps4), for the cashier's pingbacks. */
    public Map<String, String> getPingbackParams() {
        Map<String, String> params = new LinkedHashMap<>();
        putIfSet(params, "s2", s2);
        putIfSet(params, "s3", s3);
        putIfSet(params, "s4", s4);
        putIfSet(params, "ps2", ps2);
        putIfSet(params, "ps3", ps3);
        putIfSet(params, "ps4", ps4);
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    public String getAbTest02() {
        return abTest02;
    }

    public String getAbTest03() {
        return abTest03;
    }

    public String getAbTest04() {
        return abTest04;
    }

    public String getExpCard() {
        return expCard;
    }

    public String getHeadIp() {
        return headIp;
    }

    public String getUserIp() {
        return userIp;
    }

    public String getPing() {
        return ping;
    }

    public String getShortData() {
        return shortData;
    }

    public String getShortDramaParams() {
        return shortDramaParams;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getH5ReturnUrl() {
        return h5ReturnUrl;
    }

    public String getAppReturnUrl() {
        return appReturnUrl;
    }

    public String getSingleCashierExtra() {
        return singleCashierExtra;
    }

    /** Builds a configuration; a null value is kept as "". */
    public static class CashierParamBuilder {
        private final PayConfiguration config = new PayConfiguration();

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        public CashierParamBuilder albumId(String albumId) {
            config.albumId = orEmpty(albumId);
            return this;
        }

        public CashierParamBuilder pid(String pid) {
            config.pid = orEmpty(pid);
            return this;
        }

        public CashierParamBuilder vipType(String vipType) {
            config.vipType = orEmpty(vipType);
            return this;
        }

        public CashierParamBuilder pelteTroType(String pelteTroType) {
            config.pelteTroType = orEmpty(pelteTroType);
            return this;
        }

        public CashierParamBuilder fr(String fr) {
            config.fr = orEmpty(fr);
            return this;
        }

        public CashierParamBuilder fc(String fc) {
            config.fc = orEmpty(fc);
            return this;
        }

        public CashierParamBuilder fv(String fv) {
            config.fv = orEmpty(fv);
            return this;
        }

        public CashierParamBuilder test(String test) {
            config.test = orEmpty(test);
            return this;
        }

        public CashierParamBuilder couponCode(String couponCode) {
            config.couponCode = orEmpty(couponCode);
            return this;
        }

        public CashierParamBuilder coupon(String couponCode) {
            config.couponCode = orEmpty(couponCode);
            return this;
        }

        public CashierParamBuilder amount(String amount) {
            config.amount = orEmpty(amount);
            return this;
        }

        public CashierParamBuilder vipPayAutoRenew(String vipPayAutoRenew) {
            config.vipPayAutoRenew = orEmpty(vipPayAutoRenew);
            return this;
        }

        public CashierParamBuilder appoint(String appoint) {
            config.appoint = orEmpty(appoint);
            return this;
        }

        public CashierParamBuilder rpage(String rpage) {
            config.rpage = orEmpty(rpage);
            return this;
        }

        public CashierParamBuilder rseat(String rseat) {
            config.rseat = orEmpty(rseat);
            return this;
        }

        public CashierParamBuilder block(String block) {
            config.block = orEmpty(block);
            return this;
        }

        public CashierParamBuilder sceneCode(String sceneCode) {
            config.sceneCode = orEmpty(sceneCode);
            return this;
        }

        public CashierParamBuilder marketExtendContent(String marketExtendContent) {
            config.marketExtendContent = orEmpty(marketExtendContent);
            return this;
        }

        public CashierParamBuilder autoRenewType(String autoRenewType) {
            config.autoRenewType = orEmpty(autoRenewType);
            return this;
        }

        public CashierParamBuilder autoRenewSource(String autoRenewType) {
            config.autoRenewType = orEmpty(autoRenewType);
            return this;
        }

        public CashierParamBuilder hideCancel(String hideCancel) {
            config.hideCancel = orEmpty(hideCancel);
            return this;
        }

        public CashierParamBuilder partner(String partner) {
            config.partner = orEmpty(partner);
            return this;
        }

        public CashierParamBuilder partnerOrderNo(String partnerOrderNo) {
            config.partnerOrderNo = orEmpty(partnerOrderNo);
            return this;
        }

        public CashierParamBuilder cashierType(String cashierType) {
            config.cashierType = orEmpty(cashierType);
            return this;
        }

        public CashierParamBuilder commonCashierType(String cashierType) {
            config.cashierType = orEmpty(cashierType);
            return this;
        }

        public CashierParamBuilder needRechargeQd(String needRechargeQD) {
            config.needRechargeQD = orEmpty(needRechargeQD);
            return this;
        }

        public CashierParamBuilder supportDarkMode(String supportDarkMode) {
            config.supportDarkMode = orEmpty(supportDarkMode);
            return this;
        }

        public CashierParamBuilder isSupportDarkMode(String supportDarkMode) {
            config.supportDarkMode = orEmpty(supportDarkMode);
            return this;
        }

        public CashierParamBuilder actCode(String actCode) {
            config.actCode = orEmpty(actCode);
            return this;
        }

        public CashierParamBuilder pageType(String pageType) {
            config.pageType = orEmpty(pageType);
            return this;
        }

        public CashierParamBuilder from(String from) {
            config.from = orEmpty(from);
            return this;
        }

        public CashierParamBuilder orderCode(String orderCode) {
            config.orderCode = orEmpty(orderCode);
            return this;
        }

        public CashierParamBuilder isShowPop(String showPop) {
            config.showPop = orEmpty(showPop);
            return this;
        }

        public CashierParamBuilder isToResultPage(String toResultPage) {
            config.toResultPage = orEmpty(toResultPage);
            return this;
        }

        public CashierParamBuilder moviePid(String moviePid) {
            config.moviePid = orEmpty(moviePid);
            return this;
        }

        public CashierParamBuilder supportVipDiscount(String supportVipDiscount) {
            config.supportVipDiscount = orEmpty(supportVipDiscount);
            return this;
        }

        public CashierParamBuilder upgradeSingleCashierType(String upgradeSingleCashierType) {
            config.upgradeSingleCashierType = orEmpty(upgradeSingleCashierType);
            return this;
        }

        public CashierParamBuilder upgradeType(String upgradeSingleCashierType) {
            config.upgradeSingleCashierType = orEmpty(upgradeSingleCashierType);
            return this;
        }

        public CashierParamBuilder skuId(String skuId) {
            config.skuId = orEmpty(skuId);
            return this;
        }

        public CashierParamBuilder videoId(String videoId) {
            config.videoId = orEmpty(videoId);
            return this;
        }

        public CashierParamBuilder rArea(String rArea) {
            config.rArea = orEmpty(rArea);
            return this;
        }

        public CashierParamBuilder adImpressionId(String adImpressionId) {
            config.adImpressionId = orEmpty(adImpressionId);
            return this;
        }

        public CashierParamBuilder source(String source) {
            config.source = orEmpty(source);
            return this;
        }

        public CashierParamBuilder abTestInfo(String abTestInfo) {
            config.abTestInfo = orEmpty(abTestInfo);
            return this;
        }

        public CashierParamBuilder isAutoPullAd(String autoPullAd) {
            config.autoPullAd = orEmpty(autoPullAd);
            return this;
        }

        public CashierParamBuilder applyPermissionsToken(String applyPermissionsToken) {
            config.applyPermissionsToken = orEmpty(applyPermissionsToken);
            return this;
        }

        public CashierParamBuilder platform(String platform) {
            config.platform = orEmpty(platform);
            return this;
        }

        public CashierParamBuilder productType(String productType) {
            config.productType = orEmpty(productType);
            return this;
        }

        public CashierParamBuilder s2(String s2) {
            config.s2 = orEmpty(s2);
            return this;
        }

        public CashierParamBuilder s3(String s3) {
            config.s3 = orEmpty(s3);
            return this;
        }

        public CashierParamBuilder s4(String s4) {
            config.s4 = orEmpty(s4);
            return this;
        }

        public CashierParamBuilder ps2(String ps2) {
            config.ps2 = orEmpty(ps2);
            return this;
        }

        public CashierParamBuilder ps3(String ps3) {
            config.ps3 = orEmpty(ps3);
            return this;
        }

        public CashierParamBuilder ps4(String ps4) {
            config.ps4 = orEmpty(ps4);
            return this;
        }

        public CashierParamBuilder fromType(int fromType) {
            config.fromType = fromType;
            return this;
        }

        public CashierParamBuilder extraParams(Map<String, String> extraParams) {
            config.extraParams = extraParams == null ? null : new HashMap<>(extraParams);
            return this;
        }

        public CashierParamBuilder otherParams(Map<String, String> otherParams) {
            config.otherParams = otherParams == null ? null : new HashMap<>(otherParams);
            return this;
        }

        public CashierParamBuilder setPackageName(String packageName) {
            config.packageName = orEmpty(packageName);
            return this;
        }

        /** The cashier option is the from type the cashier opens with (-1: none). */
        public CashierParamBuilder setOption(int option) {
            return fromType(option);
        }

        public CashierParamBuilder setCashierParam(String cashierParam) {
            config.cashierParam = orEmpty(cashierParam);
            return this;
        }

        public CashierParamBuilder setExtraCashierParam(String extraCashierParam) {
            config.extraCashierParam = orEmpty(extraCashierParam);
            return this;
        }

        public PayConfiguration build() {
            return config;
        }
    }
}
