package com.iqiyi.payment.qq;

/**
 * The QQ wallet pay's state in the payment module: whether a QQ pay is waiting for mobile QQ's
 * answer (QQCallbackActivity clears it when the answer comes).
 */
public class QQPayHelper {

    public static volatile boolean isPaying;

    private QQPayHelper() {
    }
}
