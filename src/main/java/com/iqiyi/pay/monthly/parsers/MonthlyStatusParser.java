/*
 * Reads a monthly auto-renew status response into a MonthlyStatus. It takes the code, then status
 * and uid from data, then prices, dates, product, html and rule tips from autoRenewInfo. From the
 * same object it builds the per-pay-type list, with limits, options and cancel tips, and the list
 * of pay types that can be added. This fills the same model type that MonthlyRightsParser fills
 * from its nested autoRenew section, but here data and autoRenewInfo sit at the top level.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyStatusParser extends PayBaseParser<MonthlyStatus> {
    @Nullable
    @Override
    public MonthlyStatus parse(@NonNull JSONObject jsonObject) {
        // Returns null for null input even though the parameter is marked @NonNull.
        if (jsonObject == null) return null;
        MonthlyStatus status = new MonthlyStatus();
        status.code = readString(jsonObject, "code");
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            status.status = readInt(data, "status");
            status.uid = readString(data, "uid");
        }

        JSONObject autoRenewInfo = readObj(jsonObject, "autoRenewInfo");
        // Without autoRenewInfo, only code, status and uid are filled in, and both lists stay
        // unassigned.
        if (autoRenewInfo != null) {
            status.price = readString(autoRenewInfo, "price");
            status.originalDutPrice = readString(autoRenewInfo, "originalDutPrice");
            status.doPayTime = readString(autoRenewInfo, "doPayTime");
            status.deadline = readString(autoRenewInfo, "deadline");
            status.productName = readString(autoRenewInfo, "productName");
            status.html = readString(autoRenewInfo, "html");
            status.ruleTips = readString(autoRenewInfo, "ruleTips");

            JSONArray payTypeInfo = autoRenewInfo.optJSONArray("payTypeInfo");
            if(payTypeInfo != null) {
                // The list is created for any array, empty included, and non-object entries are
                // skipped.
                status.payTypeInfo = new ArrayList<>();
                for (int i = 0; i < payTypeInfo.length(); i++) {
                    JSONObject info = payTypeInfo.optJSONObject(i);
                    if(info != null){
                        MonthlyStatus.PayTypeInfo payType = new MonthlyStatus.PayTypeInfo();
                        JSONObject tipType = readObj(info, "tipType");
                        if(tipType != null){
                            payType.limit = new MonthlyStatus.PayTypeInfo.PayTypeLimit();
                            payType.limit.type = readInt(tipType, "key");
                            payType.limit.desc = readString(tipType, "value");
                        }
                        JSONArray dutTypes = info.optJSONArray("dutType");
                        // options is created only when dutType has at least one element.
                        if(dutTypes != null && dutTypes.length() > 0){
                            payType.options = new ArrayList<>();
                            for (int j = 0; j < dutTypes.length(); j++) {
                                MonthlyStatus.PayTypeInfo.PayTypeOption option = new MonthlyStatus.PayTypeInfo.PayTypeOption();
                                // A non-object element throws on the cast and is logged, but the
                                // blank option is still added, so options always matches the
                                // dutType length.
                                try {
                                    option.value =readInt((JSONObject) dutTypes.get(j), "key");
                                    option.label = readString((JSONObject) dutTypes.get(j), "value");
                                } catch (Exception e) {
                                    ExceptionLogger.log(e);
                                }
                                payType.options.add(option);
                            }
                        }
                        // cancelTips inside each entry supplies the detail's name and code from
                        // its cancelTips and methodTips keys.
                        JSONObject tips = readObj(info, "cancelTips");
                        if(tips != null){
                            payType.detail = new MonthlyStatus.PayTypeInfo.PayTypeDetail();
                            payType.detail.name = readString(tips, "cancelTips");
                            payType.detail.code = readString(tips, "methodTips");
                        }
                        status.payTypeInfo.add(payType);
                    }
                }
            }

            // supportPayTypes is created for any array, including an empty one, and it is never
            // assigned when the key is missing.
            JSONArray supportToAddPayTypes = autoRenewInfo.optJSONArray("supportToAddPayTypes");
            if(supportToAddPayTypes !=  null){
                status.supportPayTypes = new ArrayList<>();
                for (int i = 0; i < supportToAddPayTypes.length(); i++) {
                    JSONObject type = supportToAddPayTypes.optJSONObject(i);
                    if(type != null){
                        MonthlyStatus.SupportPayType payType = new MonthlyStatus.SupportPayType();
                        // The support pay type's name holds the openUrl value.
                        payType.name = readString(type, "openUrl");
                        JSONObject tipType = readObj(type, "tipType");
                        if(tipType != null){
                            // The tipType limit is stored in the field named payType, reusing the
                            // PayTypeLimit type from the pay-type list.
                            payType.payType = new MonthlyStatus.PayTypeInfo.PayTypeLimit();
                            payType.payType.type = readInt(tipType, "key");
                            payType.payType.desc = readString(tipType, "value");
                        }
                        status.supportPayTypes.add(payType);
                    }
                }
            }
        }

        return status;
    }
}
