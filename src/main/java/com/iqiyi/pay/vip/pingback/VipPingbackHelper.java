/*
 * Builds and sends analytics events (pingbacks) for the VIP cashier page and its related dialogs
 * and pages. Every public method is a stateless static call that starts an event with
 * PayPingbackHelper.initPingback(), chains key/value fields and ends with send(). The one
 * exception is clickLeave, which builds nothing outside TW mode. Most events take the platform
 * from PayVipInfoUtils.getBossPlatform(), rpage from MOBILE_CASHIER_RPAGE and bstp from BSTP_VIP.
 * showRetain and clickRetain switch page, block or seat on PayVipInfoUtils.isTwMode().
 * payType2Rseat turns payment-type ids into the seat names that clickDoPay sends.
 */
package com.iqiyi.pay.vip.pingback;

import android.content.Context;

import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.SharedPreferencesUtil;

public class VipPingbackHelper {

    /**
     * Private, so the class is used only through its static members.
     */
    private VipPingbackHelper() {

    }

    /**
     * Same value that clickSuperGiftBuyVip writes as a literal for v_fc.
     */
    public static final String FC1 = "a34bd61b4fcc67c1";
    /**
     * Default rpage for most events here; clickExpcode, clickMoreVips, clickOpenOneVip and the
     * TW-mode branches send other pages instead.
     */
    public static final String MOBILE_CASHIER_RPAGE = "Mobile_Casher";
    /**
     * Sent as bstp by every event this class builds.
     */
    public static final String BSTP_VIP = "56";
    /**
     * These seat names are what payType2Rseat returns for known payment-type ids.
     */
    public static final String RSEAT_PAYMENT_ALIPAY = "payment_alipay";
    public static final String RSEAT_PAYMENT_WECHAT = "payment_wechat";
    public static final String RSEAT_PAYMENT_BAIDU = "payment_baidu";
    public static final String RSEAT_PAYMENT_PHONE = "payment_phone";
    public static final String RSEAT_PAYMENT_AIQIYI = "payment_aiqiyi";
    public static final String RSEAT_PAYMENT_QIDOU = "payment_qidou";
    public static final String RSEAT_PAYMENT_BANK = "payment_bank";

    /**
     * 收银台页面曝光
     *
     * @param pid 产品id
     */
    public static void showPage(Context context, String pid, String vipType) {
        // Page-view event; vipType is sent under the key area, not vipType, and pid goes out as
        // v_pid.
        PayPingbackHelper.initPingback()
                .add("t", "22")
                .add("rpage", MOBILE_CASHIER_RPAGE)//rpage写死的
                .add("block", "vip_cashier_btop")//写死的
                .add("bstp", BSTP_VIP)//写死的
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("area", vipType)
                .send();
    }

    /**
     * 收银台数据加载结果
     *
     * @param pid  产品id
     * @param rslt 0为失败 1为成功
     */
    public static void showGetData(String fc, String userFv, String pid, String svcd, String fr, String aid, String rpage, String rslt, String td, String vTest, String test, String vipTypes, String area) {
        //fv区别：用户从自定义H5广告跳转到Mobile_Casher的时候上述fv需要改为传递当前h5广告的fv值,否则按原逻辑传空串就可以。
        if (BaseCoreUtil.isEmpty(rpage)) {
            // An empty rpage falls back to the plain cashier page name.
            rpage = MOBILE_CASHIER_RPAGE;
        } else {
            // Otherwise the caller's value is appended after an underscore, e.g. "abc" becomes
            // "Mobile_Casher_abc".
            rpage = MOBILE_CASHIER_RPAGE + "_" + rpage;
        }
        // When userFv is empty, the ad fv stored locally through SharedPreferencesUtil is sent
        // instead; a non-empty userFv is sent as given.
        String fv = BaseCoreUtil.isEmpty(userFv) ? SharedPreferencesUtil.getLocalAdFv() : userFv;

        // area表示接口中返回的产品线信息，09表示黄金，19表示白金
        PayPingbackHelper.initPingback()
                .add("t", "22")
                .add("rpage", rpage)
                .add("bstp", BSTP_VIP)
                .add("aid", aid)//当前页面相关的活动id
                .add("v_rslt", rslt)
                .add("v_td", td)
                .add("v_fr", fr)
                .add("v_fc", fc)
                .add("v_fv", fv)//用于统计购买前广告的曝光
                .add("v_svcd", svcd)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("test", test)
                .add("v_test", vTest)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 购买VIP产品点击支付点击滴滴
     *
     * @param pid      产品id
     * @param vTest    支付扣费渠道
     * @param paytype  支付方式标识id
     * @param vipTypes 由于产品与支付方式渠道id配置的优化点击滴滴的时候传该参数，品类id（iQiyi_vip或carloanbizhub_iQiyivip）
     */
    public static void clickDoPay(String pid, String vTest, String paytype, String vipTypes, String area) {
        // The raw paytype is not sent; payType2Rseat turns it into rseat. An unknown id gives an
        // empty rseat, and an empty id is passed through unchanged.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("v_test", vTest)
                .add("bstp", BSTP_VIP)
                .add("rseat", payType2Rseat(paytype))
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 在线客服
     *
     * @param pid    产品id
     * @param vipTypes 产品线id
     */
    public static void clickOnlineService(String pid, String vipTypes, String area) {
        // Click event with a fixed rseat; only pid, vipTypes and area come from the caller.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "vip_mobileCasher_service_online")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();

    }

    /**
     * 登陆点击
     *
     * @param rseat     登陆相关按钮
     * @param pid       产品id
     * @param fc        区分开通场景标识
     * @param vipTypes    产品线id
     */
    public static void clickLogin(String pid, String rseat, String fc, String fr, String vipTypes, String area) {
        // Arguments go pid first, then rseat. Both are Strings, so a call that swaps them still
        // compiles and sends the wrong fields.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", rseat)
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("v_fc", fc)
                .add("v_fr", fr)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 点击banner跳转活动页链接
     *
     * @param pid      产品id
     * @param vipTypes   产品线id
     */
    public static void clickActUrl(String pid, String vipTypes, String area) {
        // Banner click on the cashier top, marked by block vtop_banner and rseat top_banner_click.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .add("block", "vtop_banner")
                .add("rseat", "top_banner_click")
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 台湾VipBanner点击打点
     */
    public static void clickTwActUrl(String pid, String vipType) {
        // Unlike clickActUrl, uses top_banner for both block and rseat, sends no vipType key, and
        // puts the vipType argument under area.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .add("block", "top_banner")
                .add("rseat", "top_banner")
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("area", vipType)
                .send();
    }

    /**
     * 查看VIP特权
     *
     * @param pid       产品id（代表默认选中该产品）
     * @param vipTypes    产品线id
     */
    public static void clickVipPrivilege(String pid, String vipTypes, String area) {
        // Click event with the fixed rseat morerights; all other fields follow the common cashier
        // pattern.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "morerights")
                .add("bstp", BSTP_VIP)
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 常见问题
     *
     * @param pid       产品id（代表默认选中该产品）
     * @param vipTypes    产品线id
     */
    public static void clickCommonQuestion(String pid, String vipTypes, String area) {
        // Same shape as clickVipPrivilege but with rseat qa_button.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("bstp", BSTP_VIP)
                .add("rseat", "qa_button")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 点击自动续费选项框
     *
     * @param pid       产品id（代表默认选中该产品）
     * @param vipTypes    产品线id
     */
    public static void clickChooseAutoRenew(String pid, String vipTypes, String area) {
        // Same shape as clickVipPrivilege but with rseat vip_autorenew.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("bstp", BSTP_VIP)
                .add("rseat", "vip_autorenew")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 超级黄金会员全年自动续费产品, 曝光字段
     */
    public static void showSuperGift(String pid, String vipTypes, String area) {
        // Exposure event with t "21": like the other t "21" events here, it carries a block and no
        // rseat.
        PayPingbackHelper.initPingback()
                .add("t", "21")
                .add("bstp", BSTP_VIP)
                .add("block", "VIP_Auto_Year_tip")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 超级黄金会员全年自动续费产品, 点击字段
     */
    public static void clickSuperGift(String pid, String vipTypes, String area) {
        // Click counterpart of showSuperGift, with t "20" and an rseat instead of a block.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("bstp", BSTP_VIP)
                .add("rseat", "VIP_Auto_Year_tip_click")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 超级黄金会员全年自动续费产品, 弹窗曝光字段
     */
    public static void showSuperGiftDialog(String pid, String vipTypes, String area) {
        // Its block VIP_Auto_Year_tip_show is reused by clickSuperGiftBuyVip, so the dialog
        // exposure and its buy click share one block.
        PayPingbackHelper.initPingback()
                .add("t", "21")
                .add("bstp", BSTP_VIP)
                .add("block", "VIP_Auto_Year_tip_show")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 超级黄金会员全年自动续费产品, 点击确认弹窗,购买全年
     */
    public static void clickSuperGiftBuyVip(String pid, String vipTypes, String area) {
        // The only method here that fixes v_fc itself instead of taking it from the caller; it
        // sends a click seat together with the dialog's block.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "VIP_Auto_Year_tip_buy")
                .add("block", "VIP_Auto_Year_tip_show")
                .add("bstp", BSTP_VIP)
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("v_fc", "a34bd61b4fcc67c1")
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 激活码
     *
     * @param pid      产品id
     * @param vipTypes   产品线id
     */
    public static void clickExpcode(String pid, String vipTypes, String area) {
        // Uses jihuoma as both rseat and rpage, so this event is not tied to the cashier page.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "jihuoma")
                .add("rpage", "jihuoma")
                .add("bstp", BSTP_VIP)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();

    }

    /**
     * 相关商品点击
     *
     * @param fc      fc区分不同的开通商品，例："我的vip-更多vip权益"下面推荐商品的fc为“a34bd61b4fcc67c1”
     */
    public static void clickGoods(String fc) {
        // Sends only the fixed fields plus v_fc; no platform, pid, vipType or area is attached.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "otherPackageInCasher")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .add("v_fc", fc)
                .send();
    }

    /**
     * 点击前往自动续费管理按钮
     */
    public static void clickToAutoRenew() {
        // Takes no arguments; every field is fixed.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "casher_yzgl")
                .add("rpage", MOBILE_CASHIER_RPAGE)
                .add("bstp", BSTP_VIP)
                .send();
    }

    /**
     * 点击更多会员
     *
     * @param pid      产品id
     * @param vipTypes   产品线id
     */
    public static void clickMoreVips(String pid, String vipTypes, String area) {
        // Reports on More_Casher_Page rather than the cashier page.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "More_Casher_Choose")
                .add("rpage", "More_Casher_Page")
                .add("bstp", BSTP_VIP)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("vipType", vipTypes)
                .add("area", area)
                .send();
    }

    /**
     * 单独某个会员点击
     *
     * @param pid      产品id
     * @param rname   产品标识id
     */
    public static void clickOpenOneVip(String pid, String rname, String area) {
        // The seat is built from rname, e.g. rname "abc" gives rseat "More_Casher_abc"; no vipType
        // key is sent.
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rseat", "More_Casher_" + rname)
                .add("rpage", "More_Casher_Page")
                .add("bstp", BSTP_VIP)
                .add("v_plf", PayVipInfoUtils.getBossPlatform())
                .add("v_pid", pid)
                .add("area", area)
                .send();
    }

    /**
     * 打点弹窗曝光的打点回调
     *
     * @param vipType 产品线id
     * @param fc    区分开通场景标识
     * @param area  area类型，09黄金，19铂金
     * @param block 弹窗block，非台湾模式下固定为persuadeToBuyVip
     */
    public static void showRetain(String vipType, String fc, String area, String block) {

        // TW mode reports on Mobile_TW_Casher; any other mode reports on the cashier page.
        String rpage = PayVipInfoUtils.isTwMode() ? "Mobile_TW_Casher" : MOBILE_CASHIER_RPAGE;
        // Outside TW mode the caller's block is overwritten, so the block argument matters only in
        // TW mode.
        if (!PayVipInfoUtils.isTwMode()) {
            block = "persuadeToBuyVip";
        }

        PayPingbackHelper.initPingback()
                .add("t", "21")
                .add("block", block)
                .add("rpage", rpage)
                .add("bstp", BSTP_VIP)
                .add("vipType", vipType)
                .add("v_fc", fc)
                .add("area", area)
                .add("mcnt", "qiyue_interact")
                .send();
    }

    /**
     * 打点弹窗点击开通
     *
     * @param vipType 产品线id
     * @param fc    区分开通场景标识
     * @param area  area类型，09黄金，19铂金
     * @param block 弹窗block，非台湾模式下固定为persuadeToBuyVip
     * @param rseat 点击去开通按钮rseat
     */
    public static void clickRetain(String vipType, String fc, String area, String block, String rseat) {
        // Same page switch as showRetain.
        String rpage = PayVipInfoUtils.isTwMode() ? "Mobile_TW_Casher" : MOBILE_CASHIER_RPAGE;
        // Outside TW mode both block and rseat are replaced with fixed values, so the caller's
        // values reach the event only in TW mode.
        if (!PayVipInfoUtils.isTwMode()) {
            block = "persuadeToBuyVip";
            rseat = "persuadeToBuyVipClick";
        }
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("block", block)
                .add("rseat", rseat)
                .add("rpage", rpage)
                .add("bstp", BSTP_VIP)
                .add("vipType", vipType)
                .add("v_fc", fc)
                .add("area", area)
                .add("mcnt", "qiyue_interact")
                .send();
    }

    /**
     * 打点弹窗点击离开，仅台湾模式下发送
     *
     * @param vipType 产品线id
     * @param fc    区分开通场景标识
     * @param area  area类型，09黄金，19铂金
     * @param block 弹窗block
     * @param rseat 点击继续离开rseat
     */
    public static void clickLeave(String vipType, String fc, String area, String block, String rseat) {
        // Outside TW mode nothing is built or sent. That is why rpage below is the TW page with no
        // switch.
        if (PayVipInfoUtils.isTwMode()) {
            PayPingbackHelper.initPingback()
                    .add("t", "20")
                    .add("block", block)
                    .add("rseat", rseat)
                    .add("rpage", "Mobile_TW_Casher")
                    .add("bstp", BSTP_VIP)
                    .add("vipType", vipType)
                    .add("v_fc", fc)
                    .add("area", area)
                    .add("mcnt", "qiyue_interact")
                    .send();
        }
    }

    /**
     * Maps a payment-type id string to the rseat used by clickDoPay. Ids are matched as exact
     * strings, so "049" does not match "49".
     */
    public static String payType2Rseat(String payType) {
        // Default for ids that match no case below; the switch has no default branch.
        String rseat = "";
        // An id that BaseCoreUtil.isEmpty reports as empty is returned itself, not the "" default.
        if (BaseCoreUtil.isEmpty(payType)) {
            return payType;
        }
        switch (payType) {
            // Several ids collapse into one seat, e.g. "2", "48", "78" and "87" all give
            // RSEAT_PAYMENT_BAIDU.
            case "2":
            case "48":
            case "78":
            case "87":
                rseat = RSEAT_PAYMENT_BAIDU;
                break;
            case "49":
            case "84":
                rseat = RSEAT_PAYMENT_ALIPAY;
                break;
            case "55":
            case "64":
            case "65":
            case "380":
                rseat = RSEAT_PAYMENT_WECHAT;
                break;
            case "32":
                rseat = RSEAT_PAYMENT_QIDOU;
                break;
            case "70":
                rseat = RSEAT_PAYMENT_PHONE;
                break;
            case "88":
                rseat = RSEAT_PAYMENT_AIQIYI;
                break;
            case "326":
            case "327":
                // This seat and the one for "382"/"383" are string literals, not RSEAT constants.
                rseat = "payment_google";
                break;
            case "95":
                rseat = RSEAT_PAYMENT_BANK;
                break;
            case "382":
            case "383":
                rseat = "payment_paypal";
                break;
        }
        // Gives "" for an unknown id such as "999", so clickDoPay then sends an empty rseat.
        return rseat;
    }

}
