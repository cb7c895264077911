/*
 * Groups agreement entries under a title. The list starts empty rather than null, so callers can
 * iterate it before any parse fills it.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

public class FBankProtocolModel extends FinanceBaseModel {

    public String title = "";
    public List<FBankProtocolItemModel> protocolList = new ArrayList<>();
}
