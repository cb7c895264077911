/*
 * Groups payment channel identifiers into three public static string arrays: the full channel
 * list, a one-entry mobile-fee list and a free-pay list.
 */
package app.pay.channel;

public class PayChannels {

    public static final String[] allChannels = {"ALIPAYEASY", "WECHATAPPV3", "CARDPAY", "CARDFREEGENERAL",
            "ALIPAYGLOBAL", "ALIDUTBINDV2", "ALIPAYSIGNV2",	"ALIPAYDUTV3", "WECHATAPPDUTV4", "WECHATAPPV3DUT",
            "ALIPAYWAPCREATEDIRECT", "ALIPAYFREEPAYDUT", "ALIPAYFREEPAYSIGN", "ALIPAYAPPZFT", "WECHATV3",
            "ALIPAYHUABEI", "WECHATAPPSIGN", "WECHATAPPSIGNANDPAY", "ALIPAYHUAZHIGOBIND", "ALIPAYHUAZHIGOSIGNDUT", "DECP_PAY",
            "WECHATAPPSFT", "DOUYINPAYAPP"};

    /**
     * MOBILEFEE is kept apart and does not appear in allChannels.
     */
    public static final String[] mobileFeeChannels = {"MOBILEFEE"};

    /**
     * Every entry here also appears in allChannels, so this list is a subset of it.
     */
    public static final String[] freePayChannels = {"ALIPAYEASY", "WECHATAPPV3", "ALIPAYHUABEI", "DECP_PAY", "ALIPAYFREEPAYDUT", "ALIPAYFREEPAYSIGN", "WECHATAPPSFT", "DOUYINPAYAPP"};
}
