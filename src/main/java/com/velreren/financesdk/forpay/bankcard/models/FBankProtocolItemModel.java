/*
 * One agreement entry in a protocol list, holding a display name and URL; both start empty.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class FBankProtocolItemModel extends FinanceBaseModel {

    public String name = "";
    public String url = "";
}
