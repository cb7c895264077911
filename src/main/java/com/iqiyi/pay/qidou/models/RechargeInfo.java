/*
 * Builds the QiDou recharge page model from a JSON response. The code and msg fields come from the
 * root object, and every other field comes from its data object. The amount list always ends with
 * one editable user-defined entry. Only channels that appear in the QiDou pay-method list and that
 * PayTypeUtil does not mark unavailable are kept. The recharge limit and wallet info stay null
 * when the response omits them.
 */
package com.iqiyi.pay.qidou.models;

import android.support.annotation.NonNull;

import com.iqiyi.pay.common.constants.SupportCommonPayTypes;
import com.iqiyi.pay.paytype.PayTypeSupportHelper;
import com.iqiyi.pay.paytype.PayTypeUtil;
import com.iqiyi.pay.paytype.models.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeInfo implements Serializable {
    public String banner = "";

    public String cashier_type;
    public List<String> product_description;
    public List<PayType> channel_list;
    public String rest_balance;
    public String balance = "";
    public ArrayList<QiDouProduct> amount_list;
    public int show_mobile_recharge;
    public WalletInfo mWalletInfo;
    public RechargeLimit rechargeLimit;
    public String code;
    public String msg;

    public RechargeInfo() {
    }

    /**
     * Parses at once, so the fields are filled when the constructor returns; the no-arg
     * constructor leaves them at their defaults.
     */
    public RechargeInfo(JSONObject rootJson) {
        parse(rootJson);
    }

    /**
     * Reads code and msg from the root object and every other field from the data object.
     */
    private void parse(JSONObject jsonObject) {

        code = jsonObject.optString("code");
        msg = jsonObject.optString("msg");

        JSONObject dataJson = jsonObject.optJSONObject("data");
        cashier_type = dataJson.optString("cashier_type");
        rest_balance = dataJson.optString("rest_balance");
        banner = dataJson.optString("banner");

        // amount_list
        JSONArray amountArray = dataJson.optJSONArray("amount_list");
        // Always non-null; null array entries are skipped, but each kept item keeps its array
        // position as its index.
        amount_list = new ArrayList<>();
        if (amountArray != null && amountArray.length() > 0) {
            int arrayLength = amountArray.length();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject amountJson = amountArray.optJSONObject(i);
                if (amountJson != null) {
                    QiDouProduct qiDouProduct = parseQidouOrder(amountJson, i);
                    amount_list.add(qiDouProduct);
                }
            }
        }

        // user-defined
        JSONObject userDefined = dataJson.optJSONObject("user_defined");
        QiDouProduct userDefinedItem;
        if (userDefined != null) {
            // The editable entry is always appended last with index equal to the preset count; for
            // example, three presets give it index 3. A blank product is used when user_defined is
            // absent.
            userDefinedItem = parseQidouOrder(userDefined, amount_list.size());
        } else {
            userDefinedItem = new QiDouProduct();
        }
        userDefinedItem.canEdit = true;
        userDefinedItem.index = amount_list.size();
        amount_list.add(userDefinedItem);

        // channel_list
        JSONArray channelArray = dataJson.optJSONArray("channel_list");
        channel_list = new ArrayList<>();
        if (channelArray != null && channelArray.length() > 0) {
            int channelLength = channelArray.length();
            for (int i = 0; i < channelLength; i++) {
                JSONObject payTypeObj = channelArray.optJSONObject(i);
                // A channel is kept only if its pay type is in the QiDou supported list and is not
                // marked unavailable.
                String payTypeKey = payTypeObj.optString("pay_type");
                boolean isSupportChannelList = isSupportPayType(payTypeKey, cashier_type);
                if (!isSupportChannelList) {
                    continue;
                }

                PayType payType = new PayType();
                payType.name = payTypeObj.optString("channel_name");
                payType.payType = payTypeKey;
                payType.recommend = payTypeObj.optString("checked");
                // Missing by_sort becomes 0, and missing strings become empty.
                payType.sort = payTypeObj.optInt("by_sort");
                payType.wallet_balance = payTypeObj.optString("wallet_balance");
                payType.cardId = payTypeObj.optString("card_id");
                payType.iconUrl = payTypeObj.optString("icon_url");

                if (!PayTypeUtil.unavailablePayType(payType.payType)) {
                    channel_list.add(payType);
                }
            }
        }

        JSONArray descriptionArray = dataJson.optJSONArray("product_description");
        product_description = new ArrayList<>();
        if (descriptionArray != null && descriptionArray.length() > 0) {
            int arrayLength = descriptionArray.length();
            for (int i = 0; i < arrayLength; i++) {
                // Entries keep their response order; a missing array gives an empty list, not
                // null.
                product_description.add(descriptionArray.optString(i));
            }
        }
        // 是否展示手机充值
        show_mobile_recharge = dataJson.optInt("show_mobile_recharge");

        JSONObject rechargeLimitObj = dataJson.optJSONObject("recharge_limit");
        // rechargeLimit stays null when the response has no recharge_limit; missing bounds inside
        // it parse as 0.
        if (rechargeLimitObj != null) {
            rechargeLimit = new RechargeLimit();
            rechargeLimit.maxLimit = rechargeLimitObj.optInt("maxLimit");
            rechargeLimit.minLimit = rechargeLimitObj.optInt("minLimit");
        }

        // wallet info
        JSONObject walletJson = dataJson.optJSONObject("wallet_info");
        // mWalletInfo stays null when wallet_info is absent.
        if (walletJson != null) {
            mWalletInfo = new WalletInfo();
            mWalletInfo.isFingerprintOpen = walletJson.optString("is_fp_open");
            mWalletInfo.isPasswordSet = walletJson.optString("");
            mWalletInfo.walletBalance = walletJson.optString("wallet_balance");
        }
    }

    private QiDouProduct parseQidouOrder(@NonNull JSONObject amountJson, int index) {
        QiDouProduct qiDouProduct = new QiDouProduct();
        // Defaults to amount "-1", checked "0" and by_sort 0 when the keys are missing.
        qiDouProduct.amount = amountJson.optString("amount", "-1");
        qiDouProduct.checked = amountJson.optString("checked", "0");
        qiDouProduct.bySort = amountJson.optInt("by_sort", 0);
        qiDouProduct.sale_promotion = amountJson.optString("sale_promotion");
        qiDouProduct.index = index;
        return qiDouProduct;
    }

    /**
     * 判断是否是支持的支付类型
     *
     * @return true:是支持的支付类型 false: 不支持
     */
    private static boolean isSupportPayType(String payType, String cashierType) {
        // 过滤支付类型
        boolean isSupportChannelList = PayTypeSupportHelper.isSupportPayType(payType,
                SupportCommonPayTypes.QD_PAYMETHODS);
        // The result depends only on payType and SupportCommonPayTypes.QD_PAYMETHODS.
        return isSupportChannelList;
    }

    /**
     * Wallet flags and balance kept as raw strings from the response, each defaulting to empty.
     */
    public static class WalletInfo implements Serializable {
        public String isFingerprintOpen = "";
        public String isPasswordSet = "";
        public String walletBalance = "";
    }
}
