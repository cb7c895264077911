/*
 * Holds pay bar data: an addition model, the auto-pay and normal pay button texts, and an
 * agreement title with its url.
 */
package com.iqiyi.peltetro.model;

import payment.cashier2.AdditionModel;

public class PriceModel extends MarketBaseModel {
    public AdditionModel additionModel;
    public String autoPayButtonText;
    public String payButtonText;
    /**
     * 纯签约支付bar的按钮。
     */
    public String pureSignPayButtonText;
    public String agreeTitle;
    public String agreeUrl;

}
