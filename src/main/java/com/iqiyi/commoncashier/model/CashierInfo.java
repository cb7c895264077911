/*
 * Parses a cashier response into public fields: the constructor hands the JSON to parse, which
 * reads code and msg from the top level and everything else from the nested "data" object. Inside
 * data it turns the market flag and cashier type into simple values and scales the QR expiry by
 * 1000. It builds the pay-type list and the bank-card pay type through PayTypeParser, then settles
 * which pay type starts selected before reading the wallet, activity and agreement blocks. If
 * "data" is missing, only code and msg change and the other fields keep their initial values.
 */
package com.iqiyi.commoncashier.model;

import app.payment.parser.PayTypeParser;

import app.util8.AppUtils;
import app.util8.ParseUtil;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashierInfo extends PayBaseModel implements Serializable {
    public String code = "";
    public String msg = "";
    public Long expire_time = 0l;
    public String no_expire_time = "";
    public String subject = "";
    public Long fee = 0l;
    public String exit_tip = "";
    /**
     * Stored after multiplying the "qrCodeExpire" value by 1000, and set to 60000 when that value
     * is absent or empty.
     */
    public int qrCodeExpire;
    public String productDescription;
    public String productDiscountDescription;

    public WalletInfo mWalletInfo;

    public String walletInfo;// wallet json str
    public List<PayType> payTypes;
    public PayType bankCardPayType;//银行卡的payType
    public int isFreeDut = 0;//是否免密支持  0：不支持，1：自动签约，2：常规签约
    public boolean market_display = false;//营销是否显示
    public List<Agreement> agreementList;
    public CashierActivityInfo cashierActivityInfo;

    public CashierInfo(JSONObject jObjData) {
        parse(jObjData);
    }

    /**
     * Settles which pay type starts selected. If none is selected at all, the first entry of
     * payTypeList is selected. If both lists have a selection, the selected main-list entry is
     * cleared.
     */
    private void updateSelectStatus(List<PayType> payTypeList, PayType cardPayType) {
        boolean isFound = false;
        int findByMainIndex = -1;
        int findBySubIndex = -1;
        if (payTypeList != null && payTypeList.size() > 0) {
            // Only the first selected entry is recorded; any later selected entries are neither
            // found nor changed.
            for (int i = 0; i < payTypeList.size(); i++) {
                PayType data = payTypeList.get(i);
                if (data != null && data.isSelect) {
                    isFound = true;
                    findByMainIndex = i;
                    break;
                }
            }
        }

        boolean hasSubChecked = false;
        // Only the card pay type's sub-list is searched; the isSelect flag of cardPayType itself
        // is never read or changed.
        if (cardPayType != null) {
            List<PayType> subPayTypeList = cardPayType.subPayTypeList;
            if (subPayTypeList != null && subPayTypeList.size() > 0) {
                for (int j = 0; j < cardPayType.subPayTypeList.size(); j++) {
                    PayType data = cardPayType.subPayTypeList.get(j);
                    if (data != null && data.isSelect) {
                        hasSubChecked = true;
                        findBySubIndex = j;
                        break;
                    }
                }
            }
        }

        // findByMainIndex indexes the selected entry of payTypeList, which is the one cleared.
        if (isFound && hasSubChecked && findBySubIndex >= 0) {
            if (payTypeList != null && payTypeList.size() > 0) {
                PayType data1 = payTypeList.get(findByMainIndex);
                if (data1 != null) {
                    data1.isSelect = false;
                }
            }
        } else if(!isFound && !hasSubChecked) {
            if (payTypeList != null && payTypeList.size() > 0) {
                PayType data0 = payTypeList.get(0);
                if (data0 != null) {
                    data0.isSelect = true;
                }
            }
        }
    }

    public static class WalletInfo implements Serializable{
        public String isFingerprintOpen = "";
    }

    public static class CashierActivityInfo implements Serializable{
        public String cashierCopy = "";
        public String activityTitle = "";
        public String activityCopy = "";
        public String activityGiveUpCopy = "";
        public String activityContinueCopy = "";
        public String activityImg = "";
        public String buttonColor = "";
    }

    public static class Agreement implements Serializable {
        public String agreement_content = "";
        public String agreement_name = "";
        public String agreement_link = "";
    }

    /**
     * Returns this, so the constructor and any chained caller see the same filled object; when
     * readObj gives null for "data", only code and msg are set.
     */
    public CashierInfo parse(JSONObject jObjData) {
        this.code = readString(jObjData, "code");
        this.msg = readString(jObjData, "msg");
        JSONObject jData = readObj(jObjData, "data");
        if (jData != null) {
            expire_time = readLong(jData, "expire_time");
            // Compared ignoring case, so "TRUE" gives true while "1" or a missing value gives
            // false.
            boolean market = "true".equalsIgnoreCase(readString(jData, "market_display"));
            if(market) {
                market_display = true;
            } else {
                market_display = false;
            }
            no_expire_time = readString(jData, "no_expire_time", "");
            subject = readString(jData, "subject");
            String cashierType = readString(jData, "cashier_type");
            // Matched ignoring case: "SIGN" gives 1, "common_sign" gives 2, and any other value
            // gives 0.
            if("sign".equalsIgnoreCase(cashierType)){
                isFreeDut = 1;//自动签约
            } else if("common_sign".equalsIgnoreCase(cashierType)){
                isFreeDut = 2;//常规签约
            } else{
                isFreeDut = 0;
            }
            fee = readLong(jData, "fee");
            exit_tip = readString(jData, "exit_tip");

            // Read with org.json optString instead of readString, so a missing key yields an empty
            // string and a numeric value arrives as its text.
            String expirTime = jData.optString("qrCodeExpire");
            if (!AppUtils.isNullOrEmpty(expirTime)) {
                // Example: "30" gives 30 * 1000 = 30000; the fallback passed here is 60, which
                // gives 60000.
                int _expirTime = ParseUtil.parseIntOrDefault(expirTime, 60);
                qrCodeExpire = _expirTime * 1000;
            } else {
                qrCodeExpire = 60 * 1000;
            }
            productDescription = readString(jData, "productDescription");
            productDiscountDescription = readString(jData, "productDiscountDescription");

            //下面开始解析cashier需要的支付方式
            JSONArray payTypeArray = readArr(jData, "pay_type_list");
            payTypes = PayTypeParser.parsePayTypeList(payTypeArray);

            JSONObject cardObj = readObj(jData, "card_pay_type");
            bankCardPayType = PayTypeParser.parsePayType(cardObj);

            // Must come after both parses above, because it reads and flips the isSelect flags on
            // the payTypes and bankCardPayType objects just built.
            updateSelectStatus(payTypes, bankCardPayType);

            // When "wallet_info" is absent, walletInfo stays null and mWalletInfo keeps defaults.
            JSONObject walletObj = readObj(jData, "wallet_info");
            // Created even without a wallet block, so readers need no null check on mWalletInfo
            // whenever "data" was parsed.
            mWalletInfo = new WalletInfo();
            if (walletObj != null) {
                walletInfo = walletObj.toString();
                mWalletInfo.isFingerprintOpen = readString(walletObj, "is_fp_open");
            }

            // Without this object, cashierActivityInfo stays null, so readers must null-check it.
            JSONObject jObjActivityInfo = jData.optJSONObject("cashierActivityInfo");
            if (jObjActivityInfo != null) {
                cashierActivityInfo = new CashierActivityInfo();
                cashierActivityInfo.activityCopy = readString(jObjActivityInfo, "activityCopy");
                cashierActivityInfo.activityTitle = readString(jObjActivityInfo, "activityTitle");
                cashierActivityInfo.cashierCopy = readString(jObjActivityInfo, "cashierCopy");
                cashierActivityInfo.activityGiveUpCopy = readString(jObjActivityInfo, "activityGiveUpCopy");
                cashierActivityInfo.activityContinueCopy = readString(jObjActivityInfo, "activityContinueCopy");
                cashierActivityInfo.activityImg = readString(jObjActivityInfo, "activityImg");
                cashierActivityInfo.buttonColor = readString(jObjActivityInfo, "buttonColor");
            }

            JSONArray agreementArray = readArr(jData, "agreement_list");
            // A missing or empty array leaves agreementList null rather than empty; entries that
            // are not JSON objects are skipped.
            if (agreementArray != null && agreementArray.length() > 0) {
                agreementList = new ArrayList<Agreement>();
                for (int i = 0; i < agreementArray.length(); i++) {
                    JSONObject aObj = agreementArray.optJSONObject(i);
                    if (aObj != null) {
                        Agreement aData = new Agreement();
                        // optString gives "" for a missing key, which matches the fields' initial
                        // values.
                        aData.agreement_content = aObj.optString("agreement_content");
                        aData.agreement_link = aObj.optString("agreement_link");
                        aData.agreement_name = aObj.optString("agreement_name");
                        agreementList.add(aData);
                    }
                }
            }
        }
        return this;
    }

}
