/*
 * Parses the cashier response: the top-level code and msg, then, from the nested data object, the
 * order's expiry, subject, fee and exit tip, the pay types this client can offer, and optional
 * wallet state. The constructor parses at once, so a newly built instance is already filled.
 */
package com.iqiyi.pay.common.models;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.common.constants.SupportCommonPayTypes;
import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.PayTypeUtil;
import com.iqiyi.pay.paytype.models.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashierInfo extends PayBaseModel implements Serializable {
    public String code = "";
    public String msg = "";
    
    /**
     * All fields except code and msg keep these defaults when the response has no data object.
     */
    public Long expire_time = 0L;
    public String no_expire_time = "";
    public String subject = "";
    public Long fee = 0L;
    public String exit_tip = "";
    /**
     * Stays null when pay_type_list is absent, and becomes an empty list when the list is present
     * but no entry passes the filters.
     */
    public List<PayType> payTypes = null;
    /**
     * Null unless the data object carries wallet_info.
     */
    public CashierInfo.WalletInfo mWalletInfo;
    
    public CashierInfo(JSONObject data) {
        parse(data);
    }

    /**
     * Returns this; calling it again overwrites the values it finds and replaces payTypes with a
     * new list.
     */
    public CashierInfo parse(JSONObject jsonObject) {

        // 基础信息
        code = readString(jsonObject, "code");
        msg = readString(jsonObject, "msg");

        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {

            // 支付信息
            expire_time = readLong(data, "expire_time");
            no_expire_time = readString(data, "no_expire_time", "");
            subject = readString(data, "subject");
            fee = readLong(data, "fee");
            exit_tip = readString(data, "exit_tip");

            // 支付方式
            JSONArray tempArr = readArr(data, "pay_type_list");
            if (tempArr != null) {
                payTypes = new ArrayList<>();
                PayType type;
                JSONObject payTypeObj;
                int tempArrLength = tempArr.length();
                // Entries that are not JSON objects are skipped. For example, a three-entry list
                // holding one string and one unsupported pay type yields at most one PayType.
                for (int i = 0; i < tempArrLength; i++) {
                    payTypeObj = tempArr.optJSONObject(i);
                    if (payTypeObj != null) {
                        // An entry is kept only if its pay_type is in QYCMP_PAYMETHODS and is
                        // not unavailable on this device (unavailablePayType below).
                        if (PayTypeSupportHelper.isSupportPayType(readString(payTypeObj, "pay_type"), SupportCommonPayTypes.QYCMP_PAYMETHODS)) {
                            type = new PayType();
                            // Server keys differ from the field names: bySort feeds sort,
                            // displayed_name feeds name and is_checked feeds recommend, while
                            // has_gift and has_off default to false.
                            type.sort = readInt(payTypeObj, "bySort");
                            type.is_hide = readString(payTypeObj, "is_hide");
                            type.exPromotion = readString(payTypeObj, "exPromotion");
                            type.name = readString(payTypeObj, "displayed_name");
                            type.promotion = readString(payTypeObj, "promotion");
                            type.payType =  readString(payTypeObj, "pay_type");
                            type.recommend = readString(payTypeObj, "is_checked");
                            type.cardId = readString(payTypeObj, "card_id");
                            type.iconUrl = readString(payTypeObj, "icon_url");
                            type.hasGift = readBoolean(payTypeObj, "has_gift",false);
                            type.giftMsg = readString(payTypeObj, "gift_msg");
                            type.hasOff = readBoolean(payTypeObj, "has_off",false);
                            type.offPrice = readLong(payTypeObj, "off_price");
                            if (!PayTypeUtil.unavailablePayType(type.payType)) {
                                payTypes.add(type);
                            }
                        }
                    }
                }
            }

            // 钱包信息
            JSONObject walletInfo = readObj(data,"wallet_info");
            if(null != walletInfo){
                mWalletInfo = new CashierInfo.WalletInfo();
                mWalletInfo.isFingerprintOpen = readString(walletInfo,"is_fp_open");
                mWalletInfo.isPasswordSet = readString(walletInfo,"is_pwd_set");
                mWalletInfo.walletBalance = readString(walletInfo,"wallet_balance");
            }
        }


        return this;
    }


    /**
     * Wallet flags and balance are kept as raw strings, each empty by default.
     */
    public static class WalletInfo implements Serializable{
        public String isFingerprintOpen = "";// is_fp_open
        public String isPasswordSet = ""; // is_pwd_set
        public String walletBalance = ""; // wallet_balance
    }
}
