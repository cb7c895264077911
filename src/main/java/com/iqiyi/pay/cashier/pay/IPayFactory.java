/*
 * Creates the IPay implementation for a pay type string.
 */
package com.iqiyi.pay.cashier.pay;

public interface IPayFactory {
    IPay generate(String payType);
}
