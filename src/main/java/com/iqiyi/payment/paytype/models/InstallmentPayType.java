/*
 * Serializable holder for one installment option; its numeric fields start at zero and promotion
 * starts empty.
 */
package com.iqiyi.payment.paytype.models;

import java.io.Serializable;

public class InstallmentPayType implements Serializable {
    public int period = 0;
    public double rate = 0.0d;
    public int recommend = 0;
    public String promotion = "";
    public long responsible = 0;
    public int totalPrice = 0;
}
