/*
 * Carries the H5 address of the agreement-signing page; it is empty until parsed.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class WBankSignUrlModel extends FinanceBaseModel {

    /**
     * 协议签约H5地址
     */
    public String contractUrl = "";
}
