/*
 * Parses an easy-cashier response into a map of products keyed by the data object's keys, each
 * with its pay types filtered by scene 16 and reordered for display. parse walks each key of data,
 * may rename the key using the PayItem list given to the constructor, and hands each product
 * object to parseProduct. parseProduct reads the product fields and wallet info, then
 * foldPaytypeList picks one recommended pay type and moves hidden ones behind a fold entry. The
 * PayType objects are changed in place during folding.
 */
package com.iqiyi.payment.paytype.parser;

import paytypes.BizWhitelist;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.payment.paytype.models.EasyCashierInfo;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.view.ComPayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyCashierInfoParser extends PayBaseParser<EasyCashierInfo> {

    /**
     * An item whose title matches a data key adds its updateTime to that key; a null list turns
     * the renaming off.
     */
    private List<ComPayView.PayItem> mList;

    public EasyCashierInfoParser(List<ComPayView.PayItem> list) {
        this.mList = list;
    }

    private List<PayType> foldPaytypeList(List<PayType> list, EasyCashierInfo.ComProduct comProduct) {
        List<PayType> shownList = new ArrayList<>();
        List<PayType> hiddenList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).is_hide)) {
                list.get(i).recommend = "0";
                hiddenList.add(list.get(i));
            } else {
                shownList.add(list.get(i));
            }
        }
        // This is an index into the shown list, which comes first in the result, so it also
        // indexes the returned list. It stays 0 when nothing is recommended or no entry is shown.
        comProduct.selectPaytypeIndex = 0;
        int i2 = 0;
        while (true) {
            if (i2 >= shownList.size()) {
                break;
            } else if ("1".equals(shownList.get(i2).recommend)) {
                comProduct.selectPaytypeIndex = i2;
                break;
            } else {
                i2++;
            }
        }
        // Forces a single recommendation. Example: shown A("0"), C("1"), D("1") gives index 1, so
        // C keeps "1" and D is reset to "0".
        for (int i3 = 0; i3 < shownList.size(); i3++) {
            if (comProduct.selectPaytypeIndex == i3) {
                shownList.get(i3).recommend = "1";
            } else {
                shownList.get(i3).recommend = "0";
            }
        }
        ArrayList resultList = new ArrayList();
        resultList.addAll(shownList);
        // The fold entry is added only when something is hidden, giving the shown entries, then
        // the hidden ones, then one PayType with viewtype 2.
        if (hiddenList.size() > 0) {
            resultList.addAll(hiddenList);
            // entry that folds the hidden pay types
            PayType payType = new PayType();
            payType.viewtype = 2;
            payType.is_hide = "0";
            resultList.add(payType);
        }
        return resultList;
    }

    private EasyCashierInfo.ComProduct parseProduct(JSONObject json) {
        EasyCashierInfo.ComProduct comProduct = new EasyCashierInfo.ComProduct();
        comProduct.productCode = json.optString("productCode");
        comProduct.cashier_type = json.optString("cashier_type");
        comProduct.off_price = json.optLong("off_price");
        JSONObject walletJson = readObj(json, "wallet_info");
        if (walletJson != null) {
            comProduct.walletInfo = walletJson.toString();
            comProduct.isFingerprintOpen = readString(walletJson, "is_fp_open");
        }
        JSONArray payTypeArray = readArr(json, "pay_type_list");
        comProduct.payTypes = BizWhitelist.parsePayTypesByScene(payTypeArray, 16);
        comProduct.payTypes = foldPaytypeList(comProduct.payTypes, comProduct);
        return comProduct;
    }

    @Override
    public EasyCashierInfo parse(JSONObject json) {
        EasyCashierInfo easyCashierInfo = new EasyCashierInfo();
        easyCashierInfo.code = json.optString("code");
        easyCashierInfo.msg = json.optString("msg");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            // Returns null rather than an object holding code and msg when data is missing, so
            // callers get no envelope fields in that case.
            return null;
        }
        easyCashierInfo.productMap = new HashMap<>();
        Iterator<String> keys = dataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is not a JSON object are skipped and get no map entry.
            JSONObject productJson = dataJson.optJSONObject(key);
            if (productJson != null) {
                if (this.mList != null) {
                    boolean found = false;
                    for (int i = 0; i < this.mList.size(); i++) {
                        // Example: key "vip" with an item titled "vip" and updateTime 5 is stored
                        // as "vip_5"; the break stops at the first matching item.
                        if (this.mList.get(i).title.equals(key)) {
                            key = key + "_" + this.mList.get(i).updateTime;
                            found = true;
                        }
                        if (found) {
                            break;
                        }
                    }
                }
                easyCashierInfo.productMap.put(key, parseProduct(productJson));
            }
        }
        return easyCashierInfo;
    }
}
