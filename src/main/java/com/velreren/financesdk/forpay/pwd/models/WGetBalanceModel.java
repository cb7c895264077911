/*
 * Balance response filled by WGetBalanceParser; numeric and boolean fields default to zero or
 * false, most strings to empty, while balanceDetailUrl starts null.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WGetBalanceModel extends PayBaseModel {
    public String balanceDetailUrl;
    public int balance = 0;
    public String cardId = "";
    public String code = "";
    public boolean is_debit_card = false;
    public boolean is_withdraw = false;
    public String msg = "";
    public boolean password_set = false;
    public String phone = "";
    public String real_info = "";
    public String real_name = "";
}
