/*
 * Collapses the many payType spellings sent by the server into a few pay codes with a single
 * exact-match switch.
 */
package app.paytype;

import app.util8.AppUtils;

/**
 * 支付方式映射工具类
 */
public class PayTypeMapper {
    /**
     * 将服务器下发的 payType 映射为支付方式代码
     *
     * 映射规则：
     * - 空 -> ""
     * - "56"、"basic"、"floatbasic" -> "56"
     * - "4"、"diamond"、"floatdiamond"、"*_to_diamond"、"upgradediamond" -> "4"
     * - "58"、"platinum"、"floatplatinum"、"*_to_plantinum" -> "58"
     * - "13"、"fun"、"floatfun" -> "13"
     * - 其他 -> "1"
     *
     * @param payType 服务器下发的 payType 代码
     * @return 支付方式代码（"", "1", "4", "13", "56", "58"）
     */
    public static String toPayCode(String payType) {
        // This guard must stay first, because a switch on a null String throws
        // NullPointerException.
        if (AppUtils.isNullOrEmpty(payType)) {
            return "";
        }

        String result;
        // Matching is exact and case-sensitive, so "Diamond" or " diamond" fall through to "1".
        switch (payType) {
            case "56":
            case "basic":
            case "floatbasic":
                result = "56";
                break;
            case "4":
            case "diamond":
            case "floatdiamond":
            // Only these three *_to_diamond spellings and the two *_to_plantinum ones below are
            // matched; a value such as silver_to_diamond returns "1".
            case "plantinum_to_diamond":
            case "basic_to_diamond":
            case "gold_to_diamond":
            case "upgradediamond":
                result = "4";
                break;
            case "58":
            case "floatplatinum":
            case "gold_to_plantinum":
            case "basic_to_plantinum":
            case "platinum":
                result = "58";
                break;
            case "13":
            case "fun":
            case "floatfun":
                result = "13";
                break;
            // Any unlisted value, numeric or not, maps to "1"; for example, "99" gives "1".
            default:
                result = "1";
                break;
        }
        return result;
    }

}
