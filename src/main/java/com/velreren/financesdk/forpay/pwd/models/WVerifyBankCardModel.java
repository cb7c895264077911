/*
 * Response listing which bank-card verification fields to show or allow editing, plus the name,
 * cert_num and card list, filled by WVerifyBankCardParser.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import java.util.ArrayList;

public class WVerifyBankCardModel extends PayBaseModel {
    public String cardId;
    public boolean card_cvv2_display;
    public boolean card_num_display;
    public boolean card_validity_display;
    public String cert_num;
    public boolean cert_num_display;
    public boolean cert_num_editable;
    /**
     * Starts as an empty list, so it can be iterated even when the response has no card_list.
     */
    public ArrayList<WBankCardModel> cards = new ArrayList<>();
    public String code = "";
    public String msg = "";
    public String real_name;
    public boolean real_name_display;
    public boolean real_name_editable;
}
