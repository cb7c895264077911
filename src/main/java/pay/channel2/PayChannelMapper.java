/*
 * Maps a payment-method code to a short channel label by exact, case-sensitive comparison,
 * returning "" for any code not listed.
 */
package pay.channel2;

// 将支付方式码映射为渠道标识
public class PayChannelMapper {



    /**
     * 根据支付方式码获取渠道标识，未匹配时返回空串
     * @param tradeChannel 支付方式码
     */
    public static String toChannelName(String tradeChannel) {
        // Each constant is the receiver of equals, so a null code matches nothing and falls
        // through to "". Matching is exact, so a lower-case "alipayeasy" also gives "".
        if ("ALIPAYEASY".equals(tradeChannel) ||
                "ALIPAYGLOBAL".equals(tradeChannel) ||
                "ALIPAYDUTV3".equals(tradeChannel) ||
                "ALIDUTBINDV2".equals(tradeChannel) ||
                "ALIPAYSIGNV2".equals(tradeChannel) ||
                "ALIPAYWAPCREATEDIRECT".equals(tradeChannel) ||
                "ALIPAYFREEPAYDUT".equals(tradeChannel) ||
                "ALIPAYFREEPAYSIGN".equals(tradeChannel) ||
                "ALIPAYAPPZFT".equals(tradeChannel)) {
            return "ALI";
        } else if ("WECHATAPPV3".equals(tradeChannel) ||
                "WECHATAPPV3DUT".equals(tradeChannel) ||
                "WECHATAPPDUTV4".equals(tradeChannel) ||
                "WECHATV3".equals(tradeChannel) ||
                "WECHATAPPSIGN".equals(tradeChannel) ||
                "WECHATAPPSIGNANDPAY".equals(tradeChannel) ||
                "WECHATAPPSFT".equals(tradeChannel)) {
            return "WX";
        } else if ("CARDPAY".equals(tradeChannel) ||
                "CARDFREEGENERAL".equals(tradeChannel)) {
            return "Bank";
        }else if ("ALIPAYHUABEI".equals(tradeChannel) ||
                "ALIPAYHUAZHIGOSIGNDUT".equals(tradeChannel) ||
                "ALIPAYHUAZHIGOBIND".equals(tradeChannel)) {
            return "HuaBei";
        } else if ("DECP_PAY".equals(tradeChannel)) {
            return "Shuzi";
        } else if ("ALIPAY".equals(tradeChannel)) {
            // Plain "ALIPAY" and "WECHAT_PAY" get their own SHORT_ labels, apart from the ALI and
            // WX groups; "ALIPAYHUABEI" starts with ALIPAY but maps to HuaBei.
            return "SHORT_ALI";
        } else if ("WECHAT_PAY".equals(tradeChannel)) {
            return "SHORT_WX";
        }

        return "";
    }

}
