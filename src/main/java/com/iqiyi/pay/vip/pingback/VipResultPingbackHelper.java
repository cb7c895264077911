/*
 * Sends analytics events for the VIP payment result page: its page view, exposure and click of a
 * coupon red packet, and exposure and click of recommended products shown below the result. Each
 * static method starts an event with PayPingbackHelper.initPingback(), adds fixed and
 * caller-supplied fields and sends it, with no state kept between calls.
 */
package com.iqiyi.pay.vip.pingback;

import com.iqiyi.basepay.pingback.PayPingbackHelper;

public class VipResultPingbackHelper {

    private VipResultPingbackHelper() {
    }

    /**
     * Used by the page-view and red-packet events; the recommended-product events send the literal
     * Paysuccess-Gphone instead.
     */
    public static final String RPAGE = "payrlt";
    /**
     * Private copy of the bstp value; every event in this class sends it.
     */
    private static final String VIP_BSTP = "56";

    /**
     * 购买成功返回的页面VIP结果页PingBack
     */
    public static void showPage() {
        PayPingbackHelper.initPingback()
                .add("t", "22")
                .add("rpage", RPAGE)
                .add("bstp", VIP_BSTP)
                .send();
    }


    /**
     * 见证礼券红包的打点滴滴-曝光
     */
    public static void showRed() {
        PayPingbackHelper.initPingback()
                .add("t", "21")
                .add("rpage", RPAGE)
                .add("block", "60411_shw2")
                .add("bstp", VIP_BSTP)
                .send();
    }

    /**
     * 见证礼券红包的打点滴滴-点击
     */
    public static void clickSendRed() {
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("rpage", RPAGE)
                .add("block", "60411_shw2")
                .add("rseat", "60411_awdbnt")
                .add("bstp", VIP_BSTP)
                .send();
    }

    /**
     * 购买成功返回的页面底部精品推荐会员曝光打点
     * 和其他地方购买主会场底部的竞品会员的打点字段不同
     *
     * @param vipType         购买后返回的页面底部精品推荐会员的产品线Id
     * @param fc              产品上送服务端的开通场景参数
     * @param interestBlock   符合用户兴趣度的位置 value: 0 --> 第1位,1 --> 第2位,2 --> 第3位
     * @param mcnt            专为大促准备的参数值为"activity"，否则该参数值为原先的值"interest"
     * @param isDaHuoActivity true:代表大促兴趣度会员推荐
     */
    public static void showSellProduct(String vipType, String fc, String interestBlock, String mcnt, boolean isDaHuoActivity) {
        // The prefix is picked by isDaHuoActivity and then joined to the position, e.g. false with
        // interestBlock "0" gives payresult_interest_block_0. mcnt is passed through as given and
        // is not derived from the flag.
        String blockPrefix = "payresult_interest_block_";
        if (isDaHuoActivity) {
            blockPrefix = "payresult_activity_block_";
        }
        PayPingbackHelper.initPingback()
                .add("t", "21")
                .add("vipType", vipType)
                .add("rpage", "Paysuccess-Gphone")
                .add("block", blockPrefix + interestBlock)
                .add("bstp", VIP_BSTP)
                .add("v_fc", fc)
                .add("mcnt", mcnt)
                .send();
    }

    /**
     * 购买成功返回的页面底部精品推荐产品点击打点
     * 和其他地方购买主会场底部的竞品会员的打点字段不同
     *
     * @param vipType         购买后返回的页面底部精品推荐会员的产品线Id
     * @param fc              产品上送服务端的开通场景参数
     * @param interestRseat   符合兴趣度位置 value: 0 --> 第1位,1 --> 第2位,2 --> 第3位
     * @param mcnt            专为大促准备的参数值为"activity"，否则该参数值为原先的值"interest"
     * @param isDaHuoActivity true:代表大促兴趣度会员推荐
     */
    public static void clickSellProduct(String vipType, String fc, String interestRseat, String mcnt, boolean isDaHuoActivity) {
        // Same scheme as showSellProduct, but it builds the rseat, e.g. true with interestRseat
        // "2" gives payresult_activity_rseat_2.
        String rseatPrefix = "payresult_interest_rseat_";
        if (isDaHuoActivity) {
            rseatPrefix = "payresult_activity_rseat_";
        }
        PayPingbackHelper.initPingback()
                .add("t", "20")
                .add("vipType", vipType)
                .add("rseat", rseatPrefix + interestRseat)
                .add("rpage", "Paysuccess-Gphone")
                .add("bstp", VIP_BSTP)
                .add("v_fc", fc)
                .add("mcnt", mcnt)
                .send();
    }
}
