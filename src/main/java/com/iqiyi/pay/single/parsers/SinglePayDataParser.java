/*
 * Turns a cashier JSON response into a SinglePayData. The top-level code and msg are read first,
 * then the product fields from the nested data object. The payTypes array is filtered entry by
 * entry before it is kept. Each entry must be in the supported list that PendantListCallback
 * currently selects, and isNotSupportAli must not reject it. Missing strings become empty, while
 * the list keeps the order the server sent.
 */
package com.iqiyi.pay.single.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.core.PayContextHolder;
import com.iqiyi.basepay.core.env.PendantChosenTask;
import com.iqiyi.basepay.core.env.PendantListCallback;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.utils.PendantPanelClickListener;
import com.iqiyi.pay.paytype.PayTypeUtils;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.vip.constants.PayTypeLists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePayDataParser extends PayBaseParser<SinglePayData> {
    /**
     * Always returns a new object, even when data is absent. In that case only code and msg are
     * set, and every other string stays null rather than empty.
     */
    @Nullable
    @Override
    public SinglePayData parse(@NonNull JSONObject obj) {
        SinglePayData singlePayData = new SinglePayData();
        singlePayData.code = readString(obj, "code", "");
        singlePayData.msg = readString(obj, "msg", "");
        JSONObject dataobj = readObj(obj, "data");
        if (dataobj != null) {
            singlePayData.amount = readString(dataobj, "amount", "");
            singlePayData.platform = readString(dataobj, "platform", "");
            singlePayData.pid = readString(dataobj, "pid", "");
            singlePayData.serviceCode = readString(dataobj, "serviceCode", "");
            singlePayData.lang = readString(dataobj, "lang", "");
            singlePayData.app_lm = readString(dataobj, "app_lm", "");
            singlePayData.contentName = readString(dataobj, "contentName", "");
            singlePayData.contentPictureUrl = readString(dataobj, "contentPictureUrl", "");
            singlePayData.contentVideoUrl = readString(dataobj, "contentVideoUrl", "");
            singlePayData.productDesc = readString(dataobj, "productDesc", "");
            singlePayData.productDeadline = readString(dataobj, "productDeadline", "");
            singlePayData.productName = readString(dataobj, "productName", "");
            singlePayData.price = readInt(dataobj, "price");
            singlePayData.originPrice = readInt(dataobj, "originPrice");
            singlePayData.productUnit = readInt(dataobj, "productUnit");
            singlePayData.productType = readInt(dataobj, "productType");
            singlePayData.productPeriod = readInt(dataobj, "productPeriod");

            // The list is created only when the array exists. A response without payTypes
            // therefore leaves the field null, not empty.
            JSONArray payobj = readArr(dataobj, "payTypes");
            if (payobj != null) {
                singlePayData.payTypes = new ArrayList<>();
                for (int i = 0; i < payobj.length(); i++) {
                    JSONObject temp = readObj(payobj, i);
                    if (temp != null) {
                        // The supported list is chosen again for each entry, so the flag's value
                        // at each step decides what passes.
                        String[] payTypeList = PendantListCallback.useExtendedPayTypes() ? PayTypeLists.extendedPayTypes : PayTypeLists.defaultPayTypes;
                        String payTypeStr = readString(temp, "payType");
                        // An entry needs both checks to be kept. For example, an Ali app type that
                        // is in the list is still dropped while Ali is restricted and Ali is not
                        // available in the app context. The sort value is stored but is not used
                        // to reorder the list here.
                        if (PayTypeUtils.isSupportedType(payTypeStr, payTypeList) && !isNotSupportAli(payTypeStr)) {
                            PayType payType = new PayType();
                            payType.sort = readInt(temp, "sort");
                            payType.name = readString(temp, "name");
                            payType.promotion = readString(temp, "promotion");
                            payType.payType = readString(temp, "payType");
                            payType.recommend = readString(temp, "recommend");
                            singlePayData.payTypes.add(payType);
                        }
                    }
                }
            }
        }
        return singlePayData;
    }

    /**
     * Rejects Ali pay types only while PendantChosenTask reports Ali as restricted, and returns
     * false for every type otherwise. Under the restriction, an Ali app payment is rejected when
     * Ali is not available in the app context. Any type that PayTypeUtils marks as Ali-unsupported
     * is rejected whatever the availability.
     */
    private boolean isNotSupportAli(String payType) {
        if (PendantChosenTask.isAliRestricted() && PayTypeUtils.isAliAppPay(payType)
                && !PendantPanelClickListener.isAliAvailable(PayContextHolder.getInstance().context)) {
            return true;
        }
        if (PendantChosenTask.isAliRestricted() && PayTypeUtils.isAliUnsupportedPay(payType)) {
            return true;
        }
        return false;
    }
}
