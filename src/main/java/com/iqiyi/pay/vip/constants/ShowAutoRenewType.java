/*
 * Holds four string codes, "1" to "4", that choose whether the auto-renew option shows checked,
 * unchecked or hidden, and whether its text appears.
 */
package com.iqiyi.pay.vip.constants;

public class ShowAutoRenewType {
    /**
     * 勾选 显示自动续费文案
     */
    public static final String CHECK_SHOW_TEXT = "1";

    /**
     * 全部隐藏
     */
    public static final String HIDE_ALL = "2";

    /**
     * 未勾选 显示自动续费文案
     */
    public static final String UNCHECK_SHOW_TEXT = "3";

    /**
     * 全部不勾选 显示自动续费文案
     */
    public static final String HIDE_CHECK_SHOW_TEXT = "4";
}
