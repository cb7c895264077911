/*
 * Holds one static text string for payment result querying; it can be reassigned.
 */
package app.codes;

/**
 * 支付相关文本
 */
public class PaymentMessages {
    public static String queryNotice = "支付结果查询中，如已支付，请勿重复支付";
}
