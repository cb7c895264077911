/*
 * Reports cashier-page analytics events, with no return values: each static method builds a
 * GpayPingback request, adds key/value parameters and sends it at once. Every request carries the
 * shared static page as rpage, and setPage replaces it, so callers must set the page before firing
 * events for a cashier screen; otherwise events carry whatever page was stored last, initially
 * Mobile_Casher. Show and click methods for the same element build their block from the same
 * prefix and argument, so the two can be joined on block and told apart by rseat. sendCasherShow
 * sends two requests per call and showVipFePayTypes sends one per pay type. The rest send at most
 * one.
 */
package app.casher;

import android.text.TextUtils;

import app.pay.stats.GpayPingback;
import app.util8.AppUtils;

import com.iqiyi.payment.paytype.models.PayType;

import payment.cashier2.PayParams;

import logging.Logger2;

import java.util.List;

public class CasherPingback {
    /**
     * Shared rpage value, read at send time by every method below. It is a mutable static, so the
     * value setPage stored last applies to all later events from any caller until it is set again.
     */
    public static String page = "Mobile_Casher";

    public static void clickConfirmPopupSecondary(String rseat) {
        // Uses the same block as showConfirmPopup, clickConfirmPopup and clickConfirmPopupClose
        // for a given rseat; only the fixed rseat, secondaryButton here, tells these clicks apart.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_confirmPopup_" + rseat).addParam("rseat", "secondaryButton").send();
    }

    public static void showReckonCardOff() {
        // The off and on events share the vip_reckon_card block and differ only in the rseat
        // suffix, so the card state is carried by rseat.
        GpayPingback.newRequest().addParam("t", "20").addParam("rseat", "vipdetail_reckon_card_off").addParam("block", "vip_reckon_card").addParam("rpage", page).send();
    }

    public static void showReckonCardOn() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rseat", "vipdetail_reckon_card_on").addParam("block", "vip_reckon_card").addParam("rpage", page).send();
    }

    public static void clickPackageShow(String rseat) {
        // The caller's rseat goes into the block while the sent rseat stays fixed, so rseat "2"
        // gives block bt_packageshow_2, the same block that showPackageShow and clickPackagePay
        // build.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_packageshow_" + rseat).addParam("rseat", "bt_package_click").send();
    }

    /**
     * 签约计划，去开通按钮
     */
    public static void clickPureSignSwitch() {
        // Shares the puresign_popUp_2 block with showPureSignPopup2, clickPureSignButton and
        // clickPayButton; the rseat names which button of that popup was hit.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "puresign_popUp_2").addParam("rseat", "switch_Button").send();
    }

    public static void clickCasherTab(String viptype, String v_pid) {
        // v_pid is sent twice, as its own parameter and inside rseat, so v_pid "a1" gives rseat
        // Casher_Tab_Click_a1.
        GpayPingback.newRequest().addParam("t", "20").addParam("rseat", "Casher_Tab_Click_" + v_pid).addParam("rpage", page).addParam("v_pid", v_pid).addParam("block", "bt_casher_tab_viptype_show").addParam("viptype", viptype).send();
    }

    public static void clickCasherTabMore() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "casher_tab_more").addParam("rseat", "casher_tab_more").send();
    }


    public static void clickTabMore(String addr, String guide) {
        // Block and rseat are built from the same two arguments joined by underscores, so addr "x"
        // and guide "y" give bt_tabmore_x_y for both. Java string concatenation turns a null
        // argument into the text null.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_tabmore_" + addr + "_" + guide).addParam("rseat", "bt_tabmore_" + addr + "_" + guide).send();
    }


    public static void clickTabMoreBlock(String addr) {
        // Single-argument form of clickTabMore, paired with showTabMoreBlock through the identical
        // bt_tabmore_ block.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_tabmore_" + addr).addParam("rseat", "bt_tabmore_" + addr).send();
    }

    public static void clickAccountPopup(boolean isDetain, String rseat) {
        // The flag is flattened to 1 or 0 inside the block, so isDetain true with rseat "y" yields
        // bt_accountPopup_1_y, the same block showAccountPopup sends.
        String sdetain = isDetain ? "1" : "0";
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_accountPopup_" + sdetain + "_" + rseat).addParam("rseat", "mainButton").send();
    }

    /**
     * 客户端-改绑会员界面曝光&点击更换绑定
     */
    public static void clickChangeVip(String address) {
        // rseat extends the block with _confirm, so address "a" gives block bt_changevip_a and
        // rseat bt_changevip_a_confirm; showChangeVip sends only the block.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_changevip_" + address).addParam("rseat", "bt_changevip_" + address + "_confirm").send();
    }

    /**
     * 客户端-粉钻-支付说明点击
     */
    public static void clickVipFePayment(String address) {
        // The block varies with address while rseat stays fixed, so the address is read from the
        // block.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_vipfe_payment_" + address).addParam("rseat", "bt_vipfe_payment_click").send();
    }

    /**
     * 客户端-粉钻-扫码支付按钮点击
     */
    public static void clickVipFeScanButton() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_vipfe_payment_scan_button").addParam("rseat", "bt_vipfe_payment_scan_button_click").send();
    }

    /**
     * 客户端-粉钻-直接支付按钮点击
     */
    public static void clickVipFeTabDirect() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_vipfe_payment_tab").addParam("rseat", "bt_vipfe_payment_tab_direct_click").send();
    }

    /**
     * 客户端-粉钻-扫码支付按钮点击
     */
    public static void clickVipFeTabScan() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_vipfe_payment_tab").addParam("rseat", "bt_vipfe_payment_tab_scan_click").send();
    }

    public static void showVipFeDirectPayment() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_direct").send();
    }

    /**
     * 客户端-粉钻-直接支付按钮曝光
     */
    public static void showVipFePayTypes(List<PayType> payTypes) {
        // A null or empty list sends nothing. Otherwise one request goes out per entry in list
        // order, each block ending in that entry's payType, so a two-entry list sends two events.
        if (payTypes == null || payTypes.size() <= 0) return;
        for (int i = 0; i < payTypes.size(); i++) {
            GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_" + payTypes.get(i).payType).send();
        }
    }

    /**
     * 客户端-粉钻-扫码支付按钮曝光
     */
    public static void showVipFeScan() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_scan_button").send();
    }

    /**
     * 客户端-粉钻-扫码与直接支付选项卡曝光
     */
    public static void showVipFeTab() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_tab").send();
    }

    public static void showVipFeTabBar() {
        // Sends exactly the same parameters as showVipFeTab, so the events from the two methods
        // are identical.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_tab").send();
    }

    public static void showVipFeScanPayment() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_scan").send();
    }

    public static void showVipFeNoApp(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_payment_noapp_" + address).send();
    }

    public static void setPage(String casheType) {
        // The argument is stored as is, with no null or format check, and becomes the rpage of
        // every later event from this class.
        page = casheType;
    }

    public static void showActivity(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_activity_" + address).send();
    }

    public static void showVipAgreementBottom() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "vipagreement_bottom").send();
    }

    public static void showAgreement(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_agreement_" + address).send();
    }

    public static void clickActivity(String address) {
        // Pairs with showActivity through the bt_activity_ block; the fixed rseat toUrl is also
        // used by clickUnderTabPic.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_activity_" + address).addParam("rseat", "toUrl").send();

    }

    public static void showAgreementPopup(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_agreementpopup_" + address).send();

    }

    public static void clickAgreement(String rseat) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_agreement_" + rseat).addParam("rseat", "bt_agreement_confirm").send();
    }

    public static void showAgreementTips(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_agreementtips_" + address).send();
    }

    public static void clickAgreementPopup(String rseat) {
        // clickAgreementPopup and clickAgreementPopupClose reuse the bt_agreementpopup_ block of
        // showAgreementPopup and differ only by the _confirm or _close rseat.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_agreementpopup_" + rseat).addParam("rseat", "bt_agreementpopup_confirm").send();
    }

    public static void showRepurchase(String viptype) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_repurchase").addParam("viptype", viptype).send();
    }

    public static void clickAgreementPopupClose(String rseat) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_agreementpopup_" + rseat).addParam("rseat", "bt_agreementpopup_close").send();
    }

    public static void showGift() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "giftshow").send();
    }

    public static void clickVipAgreementBottom() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rseat", "vipagreement_bottom_click").addParam("rpage", page).addParam("block", "vipagreement_bottom").send();
    }

    public static void showGiftBlock(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_giftshow_" + address).send();
    }

    public static void clickGiftExpand() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "giftshow").addParam("rseat", "expand").send();
    }

    public static void showGiftPic() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "giftpicshow").send();
    }

    public static void clickGift(String address) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_giftshow_" + address).addParam("rseat", "clickGift").send();
    }

    public static void showUnderTabPic(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_underTabPic_" + address).send();
    }

    public static void clickGiftPic() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "giftpicshow").addParam("rseat", "clickpic").send();
    }

    public static void showTvRank() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "TVShowRank").send();
    }

    public static void clickCasher(String address) {
        // The argument goes straight into rseat with no prefix, under the fixed casher block.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "casher").addParam("rseat", address).send();
    }

    public static void sendCasherShow(PayParams params, String v_test, String block, String ext, String e, String bkt, String r_area) {
        // The first request, with t 22, carries the full PayParams context including s2, s3, s4
        // and interactsource, but no block. params must not be null because its fields are read
        // directly.
        GpayPingback.newRequest().addParam("t", "22").addParam("rpage", page).addParam("v_fr", params.fr).addParam("fc", params.fc).addParam("fv", params.fv)
                .addParam("v_pid", params.pid).addParam("test", params.test).addParam("v_test", v_test).addParam("viptype", params.vipType).addParam("sqpid", params.aid)
                .addParam("s2", params.s2Param).addParam("s3", params.s3Param).addParam("s4", params.s4Param).addParam("interactsource", params.pageSource)
                .addParam("e", e).addParam("bkt", bkt).addParam("r_area", r_area).addParam("ext", ext).send();
        // The second request, with t 21, repeats the shared fields and adds the caller's block,
        // but leaves out s2, s3, s4 and interactsource, so those appear only on the first request.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("v_fr", params.fr).addParam("fc", params.fc).addParam("fv", params.fv)
                .addParam("v_pid", params.pid).addParam("test", params.test).addParam("v_test", v_test).addParam("viptype", params.vipType).addParam("sqpid", params.aid)
                .addParam("block", block).addParam("e", e).addParam("bkt", bkt).addParam("r_area", r_area).addParam("ext", ext).send();

        // Debug-only trace of the marketing source fields. It runs after both requests are sent
        // and has no effect on them.
        if (Logger2.isDebug()) {
            StringBuilder msg = new StringBuilder();
            msg.append("\ninteractSource：" + params.pageSource
                    + "\ns2：" + params.s2Param
                    + "\ns3：" + params.s3Param
                    + "\ns4：" + params.s4Param
                    + "\nfc：" + params.fc
                    + "\nfv：" + params.fv);

            // The entry gets the X_ tag when pageSource is the literal Mobile_Casher or when any
            // of s2, s3, s4 or fc is null or empty. It gets the OK_ tag only when all four are set
            // and the source differs; for example, an empty s3 alone gives the X_ tag.
            if ("Mobile_Casher".equals(params.pageSource) || AppUtils.isNullOrEmpty(params.s2Param)
                    || AppUtils.isNullOrEmpty(params.s3Param) || AppUtils.isNullOrEmpty(params.s4Param)
                    || AppUtils.isNullOrEmpty(params.fc)) {
                Logger2.log("X_互动营销_收银台展示", msg.toString());
            } else {
                Logger2.log("OK_互动营销_收银台展示", msg.toString());
            }
        }
    }

    public static void clickPayment(String address) {
        // rseat is the block plus _more, so address "b" gives block bt_payment_b and rseat
        // bt_payment_b_more.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_payment_" + address).addParam("rseat", "bt_payment_" + address + "_more").send();

    }

    public static void showBlockPingback(String vipType, String inter_codes, String strategy_codes, String cover_codes, String block) {
        // The block argument is prefixed with bt_, and parameter names differ from the keys sent:
        // inter_codes goes out as inter_posi_code, strategy_codes as strategy_code and cover_codes
        // as cover_code.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_" + block).addParam("viptype", vipType).addParam("cover_code", cover_codes).addParam("inter_posi_code", inter_codes).addParam("strategy_code", strategy_codes).send();
    }


    public static void clickUnderTabPic(String address) {
        // Same block as showUnderTabPic for the same address; clickUnderTabRightTable reuses it
        // with rseat toRightTable.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_underTabPic_" + address).addParam("rseat", "toUrl").send();
    }

    public static void showLoginResult(int address, String e, String bkt, String r_area, String ext) {
        // The int address is appended to the block in decimal, so 3 gives bt_loginresult_show_3;
        // clickLoginClose and clickLoginGo reuse that block and add a matching _close_ or _go_
        // rseat.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_loginresult_show_" + address).addParam("e", e).addParam("bkt", bkt).addParam("r_area", r_area).addParam("ext", ext).send();
    }

    public static void clickUnderTabRightTable(String address) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_underTabPic_" + address).addParam("rseat", "toRightTable").send();
    }


    /**
     * 支持一键免密
     */
    public static void showAlipayFreePay(boolean supportAlipayPsd) {
        // The boolean becomes the last digit of rseat: true gives payment_alipay_freepay_1 and
        // false gives payment_alipay_freepay_0.
        String rseat = supportAlipayPsd ? "payment_alipay_freepay_1" : "payment_alipay_freepay_0";
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "payment_show").addParam("rseat", rseat).send();
    }

    public static void clickPureSignButton() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "puresign_popUp_2").addParam("rseat", "puresign_Button").send();
    }

    public static void showAllowFreePay() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "allowfreepay_show").send();
    }

    public static void clickRanklist() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "TVShowRank").addParam("rseat", "toRanklist").send();
    }

    public static void showPaidExtraFloat(String extensionid) {
        // TextUtils.isEmpty treats null and the empty string alike, so no event is sent without an
        // extension id; showPaidExtraFloatUp and showPaidExtraFloatState have the same guard.
        if (TextUtils.isEmpty(extensionid)) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_paidextrafloatshow_" + extensionid).send();
    }

    public static void clickPackagePay(PayParams params, String rseat) {
        // Reads pid, vipType, s2 to s4 and pageSource from params, which must not be null. The
        // block matches clickPackageShow for the same rseat, while the sent rseat is fixed as
        // bt_package_pay.
        GpayPingback.newRequest().addParam("t", "20").addParam("v_pid", params.pid).addParam("rseat", "bt_package_pay").addParam("rpage", page).addParam("block", "bt_packageshow_" + rseat).addParam("viptype", params.vipType)
                .addParam("s2", params.s2Param).addParam("s3", params.s3Param).addParam("s4", params.s4Param).addParam("interactsource", params.pageSource).send();
    }

    public static void showPureSignPopup1() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "puresign_popUp_1").send();
    }

    public static void clickBlockS4(String viptype, String inter_codes, String strategy_codes, String cover_codes, String block) {
        // Same block as showBlockPingback for the same block argument, with the bare argument also
        // sent as rseat, so "x" gives block bt_x and rseat x.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("rseat", block).addParam("block", "bt_" + block).
                addParam("viptype", viptype).addParam("cover_code", cover_codes).addParam("inter_posi_code", inter_codes)
                .addParam("strategy_code", strategy_codes).send();
    }

    public static void showBlock(String block) {
        // The block is passed through unchanged, with no prefix, so the caller supplies the full
        // block name.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", block).send();
    }

    public static void clickRseatPassport(PayParams params, String rseat) {
        // rseat must not be null, since startsWith is called on it. Values built by
        // CasherPassportPingback.sendPassportPay start with passport_pay_ or passport_pay_un_, and
        // both pass the prefix test: passport_pay_un_3 gives vip_payCard_show, while top_3 gives
        // vip_top_show.
        String block = rseat.startsWith("passport_pay") ? "vip_payCard_show" : "vip_top_show";//若为大卡点击，block为大卡，其余为小卡/中卡
        GpayPingback.newRequest().addParam("t", "20").addParam("rseat", rseat).addParam("rpage", page).addParam("v_pid", params.pid).addParam("viptype", params.vipType)
                .addParam("block", block).addParam("s2", params.s2Param).addParam("s3", params.s3Param).addParam("s4", params.s4Param).addParam("interactsource", params.pageSource).send();
    }

    public static void showConfirmPopup(String rseat) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_confirmPopup_" + rseat).send();
    }

    public static void clickLoginClose(int address, String e, String bkt, String r_area, String ext) {
        // The close and go rseats carry the same numeric suffix as the block, so address 3 gives
        // bt_loginresult_close_3 under bt_loginresult_show_3.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_loginresult_show_" + address).addParam("rseat", "bt_loginresult_close_" + address).addParam("e", e).addParam("bkt", bkt).addParam("r_area", r_area).addParam("ext", ext).send();
    }

    public static void showPackageShow(String rseat) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_packageshow_" + rseat).send();
    }

    public static void clickLoginGo(int address, String e, String bkt, String r_area, String ext) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_loginresult_show_" + address).addParam("rseat", "bt_loginresult_go_" + address).addParam("e", e).addParam("bkt", bkt).addParam("r_area", r_area).addParam("ext", ext).send();
    }

    public static void showPackagePicture(String rseat) {
        // Adds a _pictureshow suffix after rseat, so rseat "2" gives bt_packageshow_2_pictureshow,
        // separate from the bt_packageshow_2 block of the package show and click events.
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_packageshow_" + rseat + "_pictureshow").send();
    }

    public static void clickAllowFreePayClose() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "allowfreepay_show").addParam("rseat", "allowfreepay_close").send();
    }

    public static void showPureSignPopup2() {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "puresign_popUp_2").send();
    }

    public static void clickAllowFreePay(String rseat) {
        // rseat is allowfreepay_ plus the argument, so the argument close produces the same rseat
        // that clickAllowFreePayClose sends.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "allowfreepay_show").addParam("rseat", "allowfreepay_" + rseat).send();
    }

    public static void showTabMore(String addr, String guide) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_tabmore_" + addr + "_" + guide).send();
    }

    public static void clickPayButton() {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "puresign_popUp_2").addParam("rseat", "pay_Button").send();
    }

    public static void showTabMoreBlock(String addr) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_tabmore_" + addr).send();
    }

    public static void showPaidExtraFloatState(String extensionid, int status, boolean isup) {
        if (TextUtils.isEmpty(extensionid)) {
            return;
        }
        String block = "bt_vipfe_paidextrafloatshow_" + extensionid;
        String blocktemp = block;
        // isup switches to the _up_ block that showPaidExtraFloatUp sends; otherwise the block
        // matches showPaidExtraFloat.
        if (isup) {
            blocktemp = "bt_vipfe_paidextrafloatshow_up_" + extensionid;
        }
        String rseat;
        // Status 1, 2 and 3 each pick their own rseat, and any other value, including 0 or
        // negatives, falls to paidextrafloatclose. For example, status 2 with isup true and id A
        // gives block bt_vipfe_paidextrafloatshow_up_A and rseat paidextrafloatdisagreetoadd.
        if (status == 1) {
            rseat = "paidextrafloatagreetoadd";
        } else if (status == 2) {
            rseat = "paidextrafloatdisagreetoadd";
        } else if (status == 3) {
            rseat = "paidextrafloatshow_close";
        } else {
            rseat = "paidextrafloatclose";
        }
        // Although the method is named show, it sends t 20 with an rseat, like the click methods.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", blocktemp).addParam("rseat", rseat).send();
    }

    public static void showAccountPopup(boolean isDetain, String rseat) {
        String sdetain = isDetain ? "1" : "0";
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_accountPopup_" + sdetain + "_" + rseat).send();
    }

    public static void clickPureSignPopup1() {
        // Uses the mainButton rseat also sent by clickConfirmPopup and clickAccountPopup, so only
        // the puresign_popUp_1 block separates it.
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "puresign_popUp_1").addParam("rseat", "mainButton").send();
    }

    public static void showPaidExtraFloatUp(String extensionid) {
        if (TextUtils.isEmpty(extensionid)) {
            return;
        }
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_paidextrafloatshow_up_" + extensionid).send();
    }

    public static void clickConfirmPopupClose(String rseat) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_confirmPopup_" + rseat).addParam("rseat", "closePopup").send();
    }

    public static void showPayCancel(String rseat) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_vipfe_paycancel_" + rseat).send();
    }

    public static void clickConfirmPopup(String rseat) {
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", page).addParam("block", "bt_confirmPopup_" + rseat).addParam("rseat", "mainButton").send();
    }

    /**
     * 客户端-改绑会员界面曝光&点击更换绑定
     */
    public static void showChangeVip(String address) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", page).addParam("block", "bt_changevip_" + address).send();
    }
}
