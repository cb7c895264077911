/*
 * Holds the bound-card list reply that WBankCardListParser fills: status, user id, every card in
 * cards, and the same card objects split by type into creditCards and debitCards, plus quick-sign
 * and dialog settings.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;


public class WBankCardListModel extends PayBaseModel {
    public String code = "";
    public String message = "";
    public String uid = "";

    /**
     * The parser puts each card here and also in exactly one of the two lists below. All three
     * lists start empty and stay empty when the reply has no cards.
     */
    public ArrayList<WBankCardModel> cards = new ArrayList<WBankCardModel>();
    public ArrayList<WBankCardModel> debitCards = new ArrayList<WBankCardModel>();
    public ArrayList<WBankCardModel> creditCards = new ArrayList<WBankCardModel>();

    public String credit_link_url = "";
    /**
     * Left null unless the reply carries a card_spread_info object.
     */
    public WBankCreditCardAdModel card_spread_info;

    //快捷用户签约版本
    public List<BankCardQuickItemModel> contractRoleInfo = new ArrayList<>();
    public String cardId;
    public String bankListTitle = "";
    public String is_cert_set;
    //静默配置弹框品牌和内容的接口通道
    public WQuickSignDialogInfo dialogInfo;

}
