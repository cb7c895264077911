package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import java.util.ArrayList;

/**
 * Offers for paying by a card: the price off, gift text, whether a phone is bound, whether the
 * promotion notice shows, the user's name and token, and the notice lines.
 */
public class WBankCardOfferAndGiftModel extends PayBaseModel {

    public String code = "";
    public String msg = "";
    public int off_price;
    public boolean has_off;
    public boolean has_gift;
    public String gift_msg;
    public boolean hasBindTel;
    public boolean isShowPromotionNotice;
    public String userName;
    public String accessToken;
    public ArrayList<String> noticeList;
}
