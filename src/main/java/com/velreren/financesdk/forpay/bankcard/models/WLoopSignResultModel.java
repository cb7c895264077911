/*
 * Result of a signing check: the card id, order status and code, and whether signing is done, all
 * kept as strings.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class WLoopSignResultModel extends FinanceBaseModel {

    public String card_id;
    public String order_status;
    public String order_code;
    /**
     * 是否已经签约
     */
    public String is_contract;

}
