/*
 * Parses a single-purchase reply into SinglePayData, reading code and msg at the top level and the
 * product fields from the data object. Text fields fall back to empty strings when absent. Each
 * pay type must pass two filters to be kept: its type must be in PayTypeConfig.supportedPayTypes,
 * and isNotSupportAli must return false for it.
 */
package com.iqiyi.vipcashier.parser;

import com.iqiyi.basepay.api.PayApiManager;
import com.iqiyi.basepay.api.utils.PayEnvUtil;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.utils.PayAppUtil;
import com.iqiyi.payment.paytype.PayTypeMatcher;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.payment.paytype.utils.PayTypeConfig;
import com.iqiyi.vipcashier.model.SinglePayData;
import com.iqiyi.vipcashier.utils.VipPayTypeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePayDataParser extends PayBaseParser<SinglePayData> {
    @Override
    public SinglePayData parse(JSONObject jsonObject) {
        SinglePayData data = new SinglePayData();

        data.code = readString(jsonObject, "code", "");
        data.msg = readString(jsonObject, "msg", "");

        JSONObject obj = readObj(jsonObject, "data");

        if (obj != null) {
            data.amount = readString(obj, "amount", "");
            data.platform = readString(obj, "platform", "");
            data.pid = readString(obj, "pid", "");
            data.serviceCode = readString(obj, "serviceCode", "");
            data.lang = readString(obj, "lang", "");
            data.app_lm = readString(obj, "app_lm", "");
            data.contentName = readString(obj, "contentName", "");
            data.contentPictureUrl = readString(obj, "contentPictureUrl", "");
            data.contentVideoUrl = readString(obj, "contentVideoUrl", "");
            data.productDesc = readString(obj, "productDesc", "");
            data.productDeadline = readString(obj, "productDeadline", "");
            data.productName = readString(obj, "productName", "");
            data.price = readInt(obj, "price");
            data.originPrice = readInt(obj, "originPrice");
            data.productUnit = readInt(obj, "productUnit");
            data.productType = readInt(obj, "productType");
            data.productPeriod = readInt(obj, "productPeriod");

            JSONArray jsonArray = readArr(obj, "payTypes");
            if (jsonArray != null) {
                // The list is created as soon as the array exists, so a reply whose pay types are
                // all filtered out yields an empty list, not null.
                data.payTypes = new ArrayList<PayType>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject uInfo = readObj(jsonArray, i);
                    if (uInfo != null) {

                        String[] payTypes = PayTypeConfig.supportedPayTypes;
                        // Read without a default, unlike the data fields above; the same key is
                        // read again below into payType.payType.
                        String type = readString(uInfo, "payType");

                        // only pay types supported by the protocol are kept
                        if (PayTypeMatcher.contains(type, payTypes) && !isNotSupportAli(type)) {
                            PayType payType = new PayType();
                            payType.sort = readInt(uInfo, "sort");
                            payType.name = readString(uInfo, "name");
                            payType.promotion = readString(uInfo, "promotion");
                            payType.payType = readString(uInfo, "payType");
                            payType.recommend = readString(uInfo, "recommend");
                            data.payTypes.add(payType);
                        }
                    }
                }
            }
        }


        return data;
    }

    /**
     * In effect the result equals PayEnvUtil.isPayRestricted(): when restricted, the second check
     * returns true for every type, so the Alipay availability test cannot change the outcome. When
     * pay is unrestricted it returns false, and every supported type is kept.
     */
    private boolean isNotSupportAli(String payType) {
        if (PayEnvUtil.isPayRestricted() && VipPayTypeUtil.isAliPay(payType)
                && !PayAppUtil.isAliPayAvailable(PayApiManager.getInstance().context)) {
            return true;
        }
        if (PayEnvUtil.isPayRestricted()) {
            return true;
        }
        return false;
    }
}
