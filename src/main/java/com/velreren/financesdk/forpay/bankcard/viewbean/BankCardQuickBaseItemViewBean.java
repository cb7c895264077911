/*
 * A list item that carries its row type, fixed at construction; TYPE_BANK_CARD is 2.
 */
package com.velreren.financesdk.forpay.bankcard.viewbean;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class BankCardQuickBaseItemViewBean extends FinanceBaseModel {
    public static final int TYPE_BANK_CARD = 2;
    public int type;

    public BankCardQuickBaseItemViewBean(int type) {
        this.type = type;
    }
}
