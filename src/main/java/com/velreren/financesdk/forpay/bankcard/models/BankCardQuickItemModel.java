/*
 * Describes one signing role for quick card binding: its logo, code, name, promotion text and the
 * card types it accepts.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

import java.util.List;

public class BankCardQuickItemModel extends FinanceBaseModel {

    public String contractRoleLogoUrl;
    public String contractRoleCode;
    public String contractRoleName;
    public String promotion;
    public List<BankCardQuickTypeModel> cardTypeList;

}
