/*
 * Holds the two string codes for product display style: a standalone button or inline dynamic
 * content.
 */
package com.iqiyi.pay.vip.constants;

public class ProductStyle {
    /**
     * 独立按钮
     */
    public static final String STYLE1 = "1";

    /**
     * 内部动态
     */
    public static final String STYLE2 = "2";
}
