/*
 * Builds a recharge cashier model as soon as it is constructed: parse reads code and msg from the
 * top level and every other field from the "data" object using org.json opt methods. The amount
 * list comes from the "amount_list" entries and always ends with one editable custom entry. Pay
 * channels go through PayTypeParser, followed by description lines, the mobile recharge flag,
 * activity code, recharge limit and wallet info.
 */
package com.iqiyi.commoncashier.model;

import app.payment.parser.PayTypeParser;

import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.pay.qidou.models.RechargeLimit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值收银台信息数据
 * */
public class RechargeInfo implements Serializable {

    public String code;
    public String msg;//如果失败，错误信息
    public String cashier_type;
    public String rest_balance;//奇豆余额
    public String banner = "";
    public boolean market_display = false;
    public ArrayList<QiDouProduct> amount_list;
    public List<PayType> channel_list;
    public List<String> product_description;
    public String actCode;
    public int show_mobile_recharge;
    public RechargeLimit rechargeLimit;
    public WalletInfo mWalletInfo;
    public String walletInfo;

    public static class WalletInfo implements Serializable {
        public String isFingerprintOpen = "";
    }

    public RechargeInfo(JSONObject jObjData) {
        parse(jObjData);
    }

    private void parse(JSONObject jObjData) {
        this.code = jObjData.optString("code");
        this.msg = jObjData.optString("msg");

        JSONObject jData = jObjData.optJSONObject("data");
        cashier_type = jData.optString("cashier_type");
        rest_balance = jData.optString("rest_balance");
        banner = jData.optString("banner");

        // Compared ignoring case: "True" gives true, and any other text gives false.
        boolean isOpen = "true".equalsIgnoreCase(jData.optString("market_display"));
        if(isOpen) {
            market_display = true;
        } else {
            market_display = false;
        }

        JSONArray amountArray = jData.optJSONArray("amount_list");
        this.amount_list = new ArrayList<>();
        if (amountArray != null && amountArray.length() > 0) {
            int length = amountArray.length();
            // amount_list is always a fresh list; array items that are not objects are skipped,
            // and each kept entry takes its array position i as its index.
            for (int i = 0; i < length; i++) {
                JSONObject cO = amountArray.optJSONObject(i);
                if (cO != null) {
                    QiDouProduct data = parseQidouOrder(cO, i);
                    this.amount_list.add(data);
                }
            }
        }

        JSONObject customO = jData.optJSONObject("user_defined");
        QiDouProduct custom = null;
        // The custom entry is appended even when there is no "user_defined" object, then made
        // editable with an index equal to its position. For example, three preset amounts give
        // custom index 3 and a list of 4.
        if(customO != null) {
            custom = parseQidouOrder(customO, amount_list.size());
        } else {
            custom = new QiDouProduct();
        }
        custom.canEdit = true;
        custom.index = amount_list.size();
        amount_list.add(custom);

        //下面开始解析cashier需要的支付方式
        JSONArray payTypeArray = jData.optJSONArray("channel_list");
        // channel_list comes from the scene-based parser with scene value 15, not from
        // parsePayTypeList.
        channel_list = PayTypeParser.parsePayTypesByScene(payTypeArray, 15);

        JSONArray descArray = jData.optJSONArray("product_description");
        this.product_description = new ArrayList<>();
        if (descArray != null && descArray.length() > 0) {
            int length = descArray.length();
            for (int i = 0; i < length; i++) {
                // optString(i) turns each element into text, so a number 5 becomes "5".
                product_description.add(descArray.optString(i));
            }
        }

        // optInt gives 0 when the key is absent.
        show_mobile_recharge = jData.optInt("show_mobile_recharge");

        actCode = jData.optString("act_code");

        JSONObject limitObj = jData.optJSONObject("recharge_limit");
        // rechargeLimit stays null when the object is absent; a present object with missing keys
        // gives limits of 0.
        if(limitObj!=null) {
            rechargeLimit = new RechargeLimit();
            rechargeLimit.maxLimit = limitObj.optInt("maxLimit");
            rechargeLimit.minLimit = limitObj.optInt("minLimit");
        }

        JSONObject walletObj = jData.optJSONObject("wallet_info");
        // walletInfo and mWalletInfo stay null when "wallet_info" is absent.
        if (walletObj != null) {
            walletInfo = walletObj.toString();
            mWalletInfo = new WalletInfo();
            mWalletInfo.isFingerprintOpen = walletObj.optString("is_fp_open");
        }
    }

    /**
     * Defaults for missing keys are amount "-1", checked "0", bySort 0 and an empty
     * sale_promotion; checked is kept as text, not as a boolean.
     */
    private QiDouProduct parseQidouOrder(JSONObject cO, int index) {
        QiDouProduct data = new QiDouProduct();
        data.amount = cO.optString("amount", "-1");
        data.checked = cO.optString("checked", "0");
        data.bySort = cO.optInt("by_sort", 0);
        data.sale_promotion = cO.optString("sale_promotion");
        data.index = index;
        return data;
    }
}
