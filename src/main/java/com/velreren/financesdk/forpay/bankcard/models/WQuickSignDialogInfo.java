/*
 * Configures a quick-sign dialog: button text, promotion text and its agreement block. Both
 * strings start empty and the protocol starts null.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class WQuickSignDialogInfo extends FinanceBaseModel {

    //弹框文字描述
    public String dialogButtonContent = "";
    //弹框品牌描述
    public String dialogPromotion = "";
    //弹框协议
    public FBankProtocolModel dialogProtocol;

}
