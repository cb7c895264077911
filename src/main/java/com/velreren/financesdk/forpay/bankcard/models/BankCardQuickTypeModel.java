/*
 * One accepted card type under a signing role, given as a code paired with display text.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class BankCardQuickTypeModel extends FinanceBaseModel {

    public String code;
    public String content;

}
