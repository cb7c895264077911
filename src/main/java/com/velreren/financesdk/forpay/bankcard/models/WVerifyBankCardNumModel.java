/*
 * Holds the result of a card-number check, as filled by WVerifyBankCardNumParser: bank and card
 * type, holder details, whether a wallet password is set, agreement links, discount and gift info,
 * the fee, and whether CVV, expiry and ID number are needed or shown.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import java.util.ArrayList;

public class WVerifyBankCardNumModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    /**
     * Null unless the reply has a protocol object.
     */
    public FBankProtocolModel protocol;

    public boolean has_off;
    public boolean has_gift;
    public String gift_msg;
    public boolean hasBindTel;
    public boolean isShowPromotionNotice;

    private String agreement_url = "";
    private String jsonData = "";

    public String uid = "";
    public String id_card = "";
    public String user_name = "";

    public String bank_code = "";
    public String bank_name = "";
    public String card_type = "";// 信用卡   储蓄卡
    /**
     * Starts as "0" rather than empty.
     */
    public String is_contract = "0";
    public String card_type_string = "";
    public String card_num_last = "";
    public String order_code = "";
    public String is_wallet_pwd_set = "";
    public String bank_protocol_url = "";
    public String bank_protocol_name = "";
    public String addition_protocol_url = "";
    public String addition_protocol_name = "";

    public String subject;
    /**
     * Kept as an int here and read with readInt; a missing data object leaves it at 0.
     */
    public int fee = 0;
    public boolean needCvv;
    public boolean needExpireTime;
    public int off_price;
    public ArrayList<String> noticeList;
    /**
     * Filled from the mobile_phone key.
     */
    public String telphoneNum;
    /**
     * Filled from the id_card_display key.
     */
    public boolean isShowIdCardNum;
    public String fromSwitchPage = "";
    public String bank_num = "";

    public String accessToken;

}
