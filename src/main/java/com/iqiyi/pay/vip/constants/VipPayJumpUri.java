/*
 * Builds the deep link that opens the payment order page from a PayConfiguration, and names the
 * query keys that link carries. buildUriString writes fifteen key=value pairs in a fixed order,
 * one per URI_ constant, and reads each value from a configuration getter.
 */
package com.iqiyi.pay.vip.constants;

import config.PayConfiguration;

public class VipPayJumpUri {
    private VipPayJumpUri() {}

    public static final String URI_PID = "pid";
    public static final String URI_SERVICECODE = "serviceCode";
    public static final String URI_AID = "aid";
    public static final String URI_VIP_CASHIER_TYPE = "pelteTroType";
    public static final String URI_AMOUNT = "amount";
    public static final String URI_COUPONCODE = "expCard";
    public static final String URI_AUTO_RENEW_TYPE = "autorenewtype";
    public static final String URI_FC = "fc";
    public static final String URI_FR = "fr";
    public static final String URI_FV = "fv";
    public static final String URI_TEST = "test";
    public static final String URI_VIP_PAY_AUTO_RENEW = "vippayautorenew";
    public static final String URI_PLATFORM = "platform";
    public static final String URI_RSEAT = "rseat";
    public static final String URI_RPAGE = "rpage";


    public static String buildUriString(PayConfiguration configuration) {
        StringBuilder builder = new StringBuilder();

        // The first pair follows "?" directly and every later pair starts with "&". The keys are
        // literals, so renaming a URI_ constant leaves the link unchanged.
        builder.append("iqiyi://mobile/payment/order?");
        // Values are appended as-is by string concatenation, and a getter that returns a null
        // object writes the text null. For example, pid 5 with a null vip type gives
        // "...order?pid=5&serviceCode=null".
        builder.append("pid=" + configuration.getPid());
        builder.append("&serviceCode=" + configuration.getVipType());
        builder.append("&aid=" + configuration.getAlbumId());
        builder.append("&fr=" + configuration.getFr());
        builder.append("&fc=" + configuration.getFc());
        builder.append("&fv=" + configuration.getFv());
        builder.append("&test=" + configuration.getTest());
        builder.append("&expCard=" + configuration.getCouponCode());
        builder.append("&pelteTroType=" + configuration.getPelteTroType());
        builder.append("&autorenewtype=" + configuration.getAutoRenewType());
        builder.append("&amount=" + configuration.getAmount());
        builder.append("&vippayautorenew=" + configuration.getVipPayAutoRenew());
        builder.append("&platform=" + configuration.getPlatform());
        builder.append("&rseat=" + configuration.getRseat());
        builder.append("&rpage=" + configuration.getRpage());

        return builder.toString();
    }
}
