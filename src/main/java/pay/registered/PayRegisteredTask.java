/*
 * Routes a registered pay request, given as JSON text, to a cashier screen. handleUrl parses it
 * with PayRegisteredUtils.parseUrl; a biz id of "101" with plugin "qiyipay" goes to
 * dispatchBizSubId, anything else is handed whole to PayBaseInfoUtils.toRegisterPage.
 * dispatchBizSubId picks one opener, and each opener reads named values from the biz params query
 * string (some from the statistics string) via getParam, fills a CashierParamBuilder and calls one
 * CashierJump method. Several openers share one fromType rule: a non-negative fromtype in the
 * query wins, else a positive caller value, else -1.
 */
package pay.registered;

import android.content.Context;

import paycontext.AppContextHolder;

import pay.info.PayBaseInfoUtils;

import logging.Logger2;

import config.PayConfiguration;

import app.util8.AppUtils;
import app.util8.CashierJump;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayRegisteredTask {

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private PayRegisteredTask() {
    }

    public static PayRegisteredTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    public static class InstanceHolder {
        public static final PayRegisteredTask INSTANCE = new PayRegisteredTask();
    }

    /**
     * Despite its name, unregisteredUrl must be the JSON text parseUrl accepts; null, empty or
     * unparsable input is logged and dropped with no navigation. fromType serves only as a
     * fallback for openers that take it.
     */
    public void handleUrl(Context context, String unregisteredUrl, int fromType) {
        if (AppUtils.isNullOrEmpty(unregisteredUrl)) {
            Logger2.error("PayRegisteredTask", "registered url is null");
            return;
        }
        PayRegisteredUtils.ParsedUrl parseUrl = PayRegisteredUtils.parseUrl(unregisteredUrl);
        if (parseUrl == null) {
            Logger2.error("PayRegisteredTask", "registered url parse error");
            return;
        }
        String bizPlugin = PayRegisteredUtils.getBizPlugin(parseUrl);
        // Both values must match exactly; a missing biz_id or biz_plugin reads as "" and so falls
        // to toRegisterPage with the original text.
        if ("101".equals(PayRegisteredUtils.getBizId(parseUrl)) && "qiyipay".equals(bizPlugin)) {
            dispatchBizSubId(context, parseUrl, fromType);
        } else {
            PayBaseInfoUtils.toRegisterPage(context, unregisteredUrl, bizPlugin);
        }
    }

    private void dispatchBizSubId(Context context, PayRegisteredUtils.ParsedUrl parsedUrl, int fromType) {
        // A null caller context is replaced by the application context from AppContextHolder.
        if (context == null) {
            context = AppContextHolder.getInstance().appContext;
        }
        // parseUrl fills fields with optString, so this is "" rather than null when biz_sub_id is
        // absent, and "" hashes to 0, which reaches the default case.
        String bizSubId = PayRegisteredUtils.getBizSubId(parsedUrl);
        // 65535 is the no-match marker; it survives unless a case both hashes and equals.
        char branch = 65535;
        // Cases switch on String.hashCode and confirm with equals: "1" hashes to its char code 49,
        // and "10" to 31*49+48 = 1567, so "10" lands in case 1567 and sets branch 5.
        switch (bizSubId.hashCode()) {
            case 49:
                if (bizSubId.equals("1")) branch = 0;
                break;
            case 50:
                if (bizSubId.equals("2")) branch = 1;
                break;
            case 51:
                if (bizSubId.equals("3")) branch = 2;
                break;
            case 52:
                if (bizSubId.equals("4")) branch = 3;
                break;
            case 54:
                if (bizSubId.equals("6")) branch = 4;
                break;
            case 1567:
                if (bizSubId.equals("10")) branch = 5;
                break;
            case 1568:
                if (bizSubId.equals("11")) branch = 6;
                break;
            case 1569:
                if (bizSubId.equals("12")) branch = 7;
                break;
            case 1570:
                if (bizSubId.equals("13")) branch = 8;
                break;
            case 1571:
                if (bizSubId.equals("14")) branch = 9;
                break;
            case 1578:
                if (bizSubId.equals("21")) branch = 10;
                break;
            case 1579:
                if (bizSubId.equals("22")) branch = 11;
                break;
            case 1598:
                if (bizSubId.equals("16")) branch = 12;
                break;
            case 1600:
                if (bizSubId.equals("18")) branch = 13;
                break;
            case 1601:
                if (bizSubId.equals("19")) branch = 14;
                break;
            default:
                branch = 65535;
                break;
        }
        // From the cases above, "1" and "2" open the pelteTro cashier, "3" the common cashier, "4"
        // recharge, "6" auto-renew, "10" pay result, "11" upgrade cashier, "12" upgrade single,
        // "13" nothing, and "14" the VIP page.
        if (branch == 0 || branch == 1 || branch == 12) {
            openPelteTro(context, parsedUrl, fromType);
        } else if (branch == 2) {
            openCashierByFromType(context, parsedUrl, fromType);
        } else if (branch == 14) {
            openVipDopay(context, parsedUrl);
        } else if (branch == 7) {
            openUpgradeSingle(context, parsedUrl);
        } else if (branch == 6) {
            openUpgradeCashier(context, parsedUrl, fromType);
        } else if (branch == 5) {
            openPayResult(context, parsedUrl);
        } else if (branch == 3) {
            openRechargeCashier(context, parsedUrl, fromType);
        } else if (branch == 4) {
            openAutoRenewPage(context, parsedUrl);
        } else if (branch == 9) {
            openVipPage(context, parsedUrl);
        } else if (branch == 10) {
            openVideoPay(context, parsedUrl);
        } else if (branch == 13) {
            openPermissionApply(context, parsedUrl);
        } else if (branch == 11) {
            openComDopay(context, parsedUrl);
        } else if (branch == 8) {
            // Branch 8 is accepted silently: no navigation and no error log.
            noOp(context, parsedUrl);
        } else {
            // Any sub id left at the marker only logs an error.
            Logger2.error("PayRegisteredTask", "bizSubId\u65e0\u6548\uff01");
        }
    }

    /**
     * getParam returns "" for absent keys, so every builder field is set, possibly to "".
     * extraParams carries isLoginFirst and src_p1; otherParams is passed empty.
     */
    private void openPelteTro(Context context, PayRegisteredUtils.ParsedUrl parsedUrl, int fromType) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        String statistics = PayRegisteredUtils.getStatisticsParams(parsedUrl);
        Map extraParams = new HashMap();
        extraParams.put("isLoginFirst", PayRegisteredUtils.getParam(params, "isLoginFirst"));
        extraParams.put("src_p1", PayRegisteredUtils.getParam(params, "src_p1"));
        Map otherParams = new HashMap();
        // Example: a query without fromtype and caller 5 gives 5; caller 0 keeps -1; query
        // fromtype=2 gives 2 whatever the caller passes.
        int resolvedFromType = PayRegisteredUtils.getIntParam(params, "fromtype", -1);
        if (resolvedFromType < 0 && fromType > 0) {
            resolvedFromType = fromType;
        }
        // An empty albumId falls back to the aid key.
        String albumId = PayRegisteredUtils.getParam(params, "albumId");
        if (AppUtils.isNullOrEmpty(albumId)) {
            albumId = PayRegisteredUtils.getParam(params, "aid");
        }
        // s2 to s4 come from the statistics string; all other fields come from the biz params
        // string.
        CashierJump.jumpToPelteTro(context, new PayConfiguration.CashierParamBuilder().pelteTroType(PayRegisteredUtils.getParam(params, "pelteTroType")).vipType(PayRegisteredUtils.getParam(params, "viptype")).pid(PayRegisteredUtils.getParam(params, "pid")).albumId(albumId).fr(PayRegisteredUtils.getParam(params, "fr")).fc(PayRegisteredUtils.getParam(params, "fc")).fv(PayRegisteredUtils.getParam(params, "fv")).test(PayRegisteredUtils.getParam(params, "test")).couponCode(PayRegisteredUtils.getParam(params, "couponCode")).amount(PayRegisteredUtils.getParam(params, "amount")).vipPayAutoRenew(PayRegisteredUtils.getParam(params, "vipPayAutoRenew")).appoint(PayRegisteredUtils.getParam(params, "appoint")).rpage(PayRegisteredUtils.getParam(params, "rpage")).s2(PayRegisteredUtils.getParam(statistics, "s2")).s3(PayRegisteredUtils.getParam(statistics, "s3")).s4(PayRegisteredUtils.getParam(statistics, "s4")).sceneCode(PayRegisteredUtils.getParam(params, "scenecode")).marketExtendContent(PayRegisteredUtils.getParam(params, "marketExtendContent")).fromType(resolvedFromType).extraParams(extraParams).otherParams(otherParams).build());
    }

    /**
     * Builds a common cashier request around partner_order_no and partner, with the second jump
     * argument null.
     */
    private void openCashierByFromType(Context context, PayRegisteredUtils.ParsedUrl parsedUrl, int fromType) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        int resolvedFromType = PayRegisteredUtils.getIntParam(params, "fromtype", -1);
        if (resolvedFromType < 0 && fromType > 0) {
            resolvedFromType = fromType;
        }
        CashierJump.jumpToCommonCashier(context, null, new PayConfiguration.CashierParamBuilder().partnerOrderNo(PayRegisteredUtils.getParam(params, "partner_order_no")).partner(PayRegisteredUtils.getParam(params, "partner")).commonCashierType(PayRegisteredUtils.getParam(params, "commonCashierType")).rpage(PayRegisteredUtils.getParam(params, "rpage")).rseat(PayRegisteredUtils.getParam(params, "rseat")).block(PayRegisteredUtils.getParam(params, "block")).isSupportDarkMode(PayRegisteredUtils.getParam(params, "isSupportDarkMode")).fromType(resolvedFromType).build());
    }

    /**
     * vipDopayParams is passed after the single URL decode getParam applies.
     */
    private void openVipDopay(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        CashierJump.jumpToVipDopay(context, PayRegisteredUtils.getParam(PayRegisteredUtils.getParams(parsedUrl), "vipDopayParams"));
    }

    private void openUpgradeSingle(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        CashierJump.jumpToUpgradeSingleCashier(context, new PayConfiguration.CashierParamBuilder().upgradeSingleCashierType(PayRegisteredUtils.getParam(params, "upgradeSingleCashierType")).orderCode(PayRegisteredUtils.getParam(params, "orderCode")).build());
    }

    /**
     * Targets the same jump as openUpgradeSingle but fills more fields and applies the fromType
     * fallback.
     */
    private void openUpgradeCashier(Context context, PayRegisteredUtils.ParsedUrl parsedUrl, int fromType) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        int resolvedFromType = PayRegisteredUtils.getIntParam(params, "fromtype", -1);
        if (resolvedFromType < 0 && fromType > 0) {
            resolvedFromType = fromType;
        }
        CashierJump.jumpToUpgradeSingleCashier(context, new PayConfiguration.CashierParamBuilder().upgradeSingleCashierType(PayRegisteredUtils.getParam(params, "upgradeSingleCashierType")).moviePid(PayRegisteredUtils.getParam(params, "moviePid")).vipType(PayRegisteredUtils.getParam(params, "viptype")).fc(PayRegisteredUtils.getParam(params, "fc")).fv(PayRegisteredUtils.getParam(params, "fv")).albumId(PayRegisteredUtils.getParam(params, "albumId")).from(PayRegisteredUtils.getParam(params, "from")).supportVipDiscount(PayRegisteredUtils.getParam(params, "supportVipDiscount")).fromType(resolvedFromType).skuId(PayRegisteredUtils.getParam(params, "skuId")).build());
    }

    /**
     * Passes orderCode, isShowPop and isToResultPage to the VIP pay result jump.
     */
    private void openPayResult(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        CashierJump.jumpToVipPayResult(context, new PayConfiguration.CashierParamBuilder().orderCode(PayRegisteredUtils.getParam(params, "orderCode")).isShowPop(PayRegisteredUtils.getParam(params, "isShowPop")).isToResultPage(PayRegisteredUtils.getParam(params, "isToResultPage")).build());
    }

    /**
     * The query key needRechargeQD is read with its upper-case ending and stored through
     * needRechargeQd.
     */
    private void openRechargeCashier(Context context, PayRegisteredUtils.ParsedUrl parsedUrl, int fromType) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        int resolvedFromType = PayRegisteredUtils.getIntParam(params, "fromtype", -1);
        if (resolvedFromType < 0 && fromType > 0) {
            resolvedFromType = fromType;
        }
        CashierJump.jumpToCommonCashier(context, null, new PayConfiguration.CashierParamBuilder().partner(PayRegisteredUtils.getParam(params, "partner")).commonCashierType(PayRegisteredUtils.getParam(params, "commonCashierType")).needRechargeQd(PayRegisteredUtils.getParam(params, "needRechargeQD")).rpage(PayRegisteredUtils.getParam(params, "rpage")).rseat(PayRegisteredUtils.getParam(params, "rseat")).block(PayRegisteredUtils.getParam(params, "block")).isSupportDarkMode(PayRegisteredUtils.getParam(params, "isSupportDarkMode")).actCode(PayRegisteredUtils.getParam(params, "actCode")).fromType(resolvedFromType).build());
    }

    /**
     * Reads the lower-case key autorenewtype together with hideCancel.
     */
    private void openAutoRenewPage(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        CashierJump.jumpToAutoRenew(context, new PayConfiguration.CashierParamBuilder().autoRenewType(PayRegisteredUtils.getParam(params, "autorenewtype")).hideCancel(PayRegisteredUtils.getParam(params, "hideCancel")).build());
    }

    /**
     * pageType, from and viptype select the multi-member page.
     */
    private void openVipPage(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        CashierJump.jumpToMultiMember(context, new PayConfiguration.CashierParamBuilder().pageType(PayRegisteredUtils.getParam(params, "pageType")).from(PayRegisteredUtils.getParam(params, "from")).vipType(PayRegisteredUtils.getParam(params, "viptype")).build());
    }

    /**
     * Takes no caller fromType, so fromtype here is the query value or -1.
     */
    private void openVideoPay(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        String statistics = PayRegisteredUtils.getStatisticsParams(parsedUrl);
        String abTestInfo = PayRegisteredUtils.getParam(params, "abTestInfo");
        // getParam has already decoded abTestInfo; a value containing "&" is encoded again with
        // the platform default charset, e.g. a=1&b=2 becomes a%3D1%26b%3D2, while other values go
        // on decoded.
        if (!AppUtils.isNullOrEmpty(abTestInfo) && abTestInfo.contains("&")) {
            abTestInfo = URLEncoder.encode(abTestInfo);
        }
        String encodedAbTestInfo = abTestInfo;
        // Album and video ids are read from albumQipuId and videoQipuId; s2 to s4 and ps2 to ps4
        // come from the statistics string.
        CashierJump.jumpToShortDoPay(context, new PayConfiguration.CashierParamBuilder().albumId(PayRegisteredUtils.getParam(params, "albumQipuId")).videoId(PayRegisteredUtils.getParam(params, "videoQipuId")).commonCashierType(PayRegisteredUtils.getParam(params, "commonCashierType"))
                .fromType(PayRegisteredUtils.getIntParam(params, "fromtype", -1))
                .rArea(PayRegisteredUtils.getParam(params, "r_area"))
                .adImpressionId(PayRegisteredUtils.getParam(params, "adImpressionId"))
                .source(PayRegisteredUtils.getParam(params, "source"))
                .abTestInfo(encodedAbTestInfo).isAutoPullAd(PayRegisteredUtils.getParam(params, "isAutoPullAd")).s2(PayRegisteredUtils.getParam(statistics, "s2"))
                .s3(PayRegisteredUtils.getParam(statistics, "s3"))
                .s4(PayRegisteredUtils.getParam(statistics, "s4"))
                .ps2(PayRegisteredUtils.getParam(statistics, "ps2"))
                .ps3(PayRegisteredUtils.getParam(statistics, "ps3"))
                .ps4(PayRegisteredUtils.getParam(statistics, "ps4")).build());
    }

    private void openComDopay(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        try {
            // comDopayParams is decoded twice, once by getParam and again here: a raw %2541
            // becomes %41 and then A. A failing second decode is swallowed, so no jump happens and
            // nothing is logged.
            CashierJump.jumpToComDopay(context, URLDecoder.decode(PayRegisteredUtils.getParam(PayRegisteredUtils.getParams(parsedUrl), "comDopayParams"), "UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes only applyPermissionsToken to the WX business view jump.
     */
    private void openPermissionApply(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
        String params = PayRegisteredUtils.getParams(parsedUrl);
        CashierJump.jumpToWXBusinessView(context, new PayConfiguration.CashierParamBuilder().applyPermissionsToken(PayRegisteredUtils.getParam(params, "applyPermissionsToken")).build());
    }

    /**
     * Has no effect; it only gives branch 8 a target.
     */
    private void noOp(Context context, PayRegisteredUtils.ParsedUrl parsedUrl) {
    }
}
