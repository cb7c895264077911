/*
 * Factory that returns no pay for any type; PayCenter.getPayByPayType turns such a null into an
 * EmptyPay.
 */
package com.iqiyi.pay.cashier.pay;

/**
 * Funtion: 获取具体的实现类
 */
public class PayFactory implements IPayFactory {
    @Override
    public IPay generate(String payType) {
        return null;
    }
}
