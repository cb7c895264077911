/*
 * Builds a MonthlyRights from a combined response with three independent top-level sections. The
 * autoRenew section fills a MonthlyStatus with renewal state, prices, an optional fun-VIP detail
 * and per-pay-type options. The monthlyPaymentInfo section fills an optional cancel dialog and the
 * lists of rights, welfare, services and protocol links. The autoRenewTimePrompt section fills a
 * time prompt. A section that is absent leaves its model fields unassigned, and the others are
 * still parsed.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthlyRights;
import com.iqiyi.pay.monthly.models.MonthlyStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyRightsParser extends PayBaseParser<MonthlyRights> {
    @Nullable
    @Override
    public MonthlyRights parse(@NonNull JSONObject jsonObject) {
        // Null input returns null despite the @NonNull annotation, because the annotation does not
        // stop a null at run time.
        if (jsonObject == null) return null;
        MonthlyRights monthlyRights = new MonthlyRights();
        // autoRenew is created only when this object exists, so callers must allow
        // monthlyRights.autoRenew to be unassigned.
        JSONObject autoRenewObj = readObj(jsonObject, "autoRenew");
        if (autoRenewObj != null) {
            monthlyRights.autoRenew = new MonthlyStatus();
            monthlyRights.autoRenew.code = readString(autoRenewObj, "code");
            // Here data and autoRenewInfo are siblings inside autoRenew, whereas
            // MonthlyStatusParser reads them from the top level.
            JSONObject data = readObj(autoRenewObj, "data");
            if (data != null) {
                monthlyRights.autoRenew.status = readInt(data, "status");
                monthlyRights.autoRenew.uid = readString(data, "uid");
            }
            JSONObject autoRenewInfo = readObj(autoRenewObj, "autoRenewInfo");
            if (autoRenewInfo != null) {
                monthlyRights.autoRenew.price = readString(autoRenewInfo, "price");
                monthlyRights.autoRenew.originalDutPrice = readString(autoRenewInfo, "originalDutPrice");
                monthlyRights.autoRenew.doPayTime = readString(autoRenewInfo, "doPayTime");
                monthlyRights.autoRenew.deadline = readString(autoRenewInfo, "deadline");
                monthlyRights.autoRenew.productName = readString(autoRenewInfo, "productName");
                monthlyRights.autoRenew.actPeriodTips = readString(autoRenewInfo, "actPeriodTips");
                monthlyRights.autoRenew.allDutTypeDutTimeTips = readString(autoRenewInfo, "allDutTypeDutTimeTips");
                monthlyRights.autoRenew.html = readString(autoRenewInfo, "html");
                monthlyRights.autoRenew.dataUpdateTime = readString(autoRenewInfo, "dataUpdateTime");
                monthlyRights.autoRenew.dutFailMsg = readString(autoRenewInfo, "dutFailMsg");

                JSONObject funVipDetail = autoRenewInfo.optJSONObject("funVipDetail");
                if (funVipDetail != null) {//返回不为空才存，为空则没有
                    MonthlyStatus.FunVipDetail detail = new MonthlyStatus.FunVipDetail();
                    // The FunVipDetail fields are filled from keys with unrelated names
                    // (autopurchase, id, productId, sign_code), so check this mapping before using
                    // a field.
                    detail.enabled = readBoolean(funVipDetail, "autopurchase");
                    detail.price = readString(funVipDetail, "id");
                    detail.originalPrice = readString(funVipDetail, "productId");
                    detail.tips = readString(funVipDetail, "sign_code");
                    monthlyRights.autoRenew.mFunVipDetail = detail;
                }

                JSONArray payTypeInfo = autoRenewInfo.optJSONArray("payTypeInfo");
                if (payTypeInfo != null) {
                    // The list is created for any array, empty included. Entries that are not JSON
                    // objects are skipped, so the list can be shorter than the array.
                    monthlyRights.autoRenew.payTypeInfo = new ArrayList<>();
                    for (int i = 0; i < payTypeInfo.length(); i++) {
                        JSONObject info = payTypeInfo.optJSONObject(i);
                        if (info != null) {
                            MonthlyStatus.PayTypeInfo payType = new MonthlyStatus.PayTypeInfo();
                            payType.name = readString(info, "dutTimeTips");
                            JSONObject tipType = readObj(info, "tipType");
                            if (tipType != null) {
                                payType.limit = new MonthlyStatus.PayTypeInfo.PayTypeLimit();
                                payType.limit.type = readInt(tipType, "key");
                                payType.limit.desc = readString(tipType, "value");
                            }
                            JSONArray dutTypes = info.optJSONArray("dutType");
                            // options is created only for a non-empty dutType array; an empty or
                            // missing one leaves it unassigned.
                            if (dutTypes != null && dutTypes.length() > 0) {
                                payType.options = new ArrayList<>();
                                for (int j = 0; j < dutTypes.length(); j++) {
                                    MonthlyStatus.PayTypeInfo.PayTypeOption option = new MonthlyStatus.PayTypeInfo.PayTypeOption();
                                    // A non-object element makes the cast throw, and a bad index
                                    // makes get throw. Either is logged and the option is still
                                    // added with its default fields. For example,
                                    // [{key:1,value:"A"},"x"] gives two options, the second one
                                    // blank.
                                    try {
                                        option.value = readInt((JSONObject) dutTypes.get(j), "key");
                                        option.label = readString((JSONObject) dutTypes.get(j), "value");
                                    } catch (Exception e) {
                                        ExceptionLogger.log(e);
                                    }
                                    payType.options.add(option);
                                }
                            }
                            // cancelTips is an object inside each pay-type entry, and its
                            // cancelTips and methodTips keys become detail.name and detail.code.
                            JSONObject tips = readObj(info, "cancelTips");
                            if (tips != null) {
                                payType.detail = new MonthlyStatus.PayTypeInfo.PayTypeDetail();
                                payType.detail.name = readString(tips, "cancelTips");
                                payType.detail.code = readString(tips, "methodTips");
                            }
                            monthlyRights.autoRenew.payTypeInfo.add(payType);
                        }
                    }
                }
            }
        }

        JSONObject monthlyPayObj = readObj(jsonObject, "monthlyPaymentInfo");
        if (monthlyPayObj != null) {
            //处理monthlyPaymentCancelItems
            JSONArray monthlyPaymentCancelItems = monthlyPayObj.optJSONArray("monthlyPaymentCancelItems");
            // The cancel dialog is built only when the array holds exactly one item. Zero items,
            // or two or more, leave mFunCancelDialog unassigned.
            if (monthlyPaymentCancelItems != null && monthlyPaymentCancelItems.length() == 1) {
                JSONObject cancel = monthlyPaymentCancelItems.optJSONObject(0);
                monthlyRights.mFunCancelDialog = new MonthlyRights.FunCancelDialog();
                monthlyRights.mFunCancelDialog.title = readString(cancel, "img");
                // The dialog's title comes from the item itself, while every other field comes
                // from the nested textAndIcon object and stays unset when that object is missing.
                JSONObject textAndIcon = readObj(cancel, "textAndIcon");
                if (textAndIcon != null) {
                    monthlyRights.mFunCancelDialog.content = readString(textAndIcon, "defImg_TV_webp");
                    monthlyRights.mFunCancelDialog.confirmButton = readString(textAndIcon, "defImg_webp");
                    monthlyRights.mFunCancelDialog.cancelButton = readString(textAndIcon, "text1");
                    monthlyRights.mFunCancelDialog.url = readString(textAndIcon, "text2");
                    monthlyRights.mFunCancelDialog.footer = readString(textAndIcon, "text3");
                    monthlyRights.mFunCancelDialog.footerUrl = readString(textAndIcon, "text4");
                }

            }

            //处理monthlyPaymentPrivilegeItems项
            JSONArray privilegeItems = monthlyPayObj.optJSONArray("monthlyPaymentPrivilegeItems");
            // The four lists below follow the same pattern. A present array, even an empty one,
            // creates the list. A missing array leaves it unassigned. Non-object entries are
            // skipped.
            if (privilegeItems != null) {
                monthlyRights.mRightList = new ArrayList<>();
                for (int i = 0; i < privilegeItems.length(); i++) {
                    JSONObject item = privilegeItems.optJSONObject(i);
                    if (item != null) {
                        MonthlyRights.RightItem rightItem = new MonthlyRights.RightItem();
                        rightItem.title = readString(item, "focus");
                        rightItem.icon = readString(item, "icon");
                        rightItem.desc = readString(item, "shortTitle");
                        monthlyRights.mRightList.add(rightItem);
                    }
                }
            }

            //处理monthlyPaymentWelfareItems项
            JSONArray welfareItems = monthlyPayObj.optJSONArray("monthlyPaymentWelfareItems");
            if (welfareItems != null) {
                monthlyRights.mWelfareList = new ArrayList<>();
                for (int i = 0; i < welfareItems.length(); i++) {
                    JSONObject item = welfareItems.optJSONObject(i);
                    if (item != null) {
                        MonthlyRights.WelfareItem welfareItem = new MonthlyRights.WelfareItem();
                        welfareItem.icon = readString(item, "img");
                        welfareItem.title = readString(item, "shortTitle");
                        welfareItem.desc = readString(item, "url");
                        // The welfare url and desc come from blockTitle and url respectively, as
                        // this mapping stands.
                        welfareItem.url = readString(item, "blockTitle");
                        monthlyRights.mWelfareList.add(welfareItem);
                    }
                }
            }

            //处理paymentServiceItems项
            JSONArray paymentServiceItems = monthlyPayObj.optJSONArray("paymentServiceItems");
            if (paymentServiceItems != null) {
                monthlyRights.mServiceList = new ArrayList<>();
                for (int i = 0; i < paymentServiceItems.length(); i++) {
                    JSONObject item = paymentServiceItems.optJSONObject(i);
                    if (item != null) {
                        MonthlyRights.ServiceItem serviceItem = new MonthlyRights.ServiceItem();
                        // Each service item's title, icon and desc come from the img, desc and
                        // title keys respectively.
                        serviceItem.title = readString(item, "img");
                        serviceItem.icon = readString(item, "desc");
                        serviceItem.desc = readString(item, "title");
                        monthlyRights.mServiceList.add(serviceItem);
                    }
                }
            }

            //处理monthlyPaymentUrlItems项
            JSONArray urlItems = monthlyPayObj.optJSONArray("monthlyPaymentUrlItems");
            if (urlItems != null) {
                monthlyRights.mProtocolAndProblemList = new ArrayList<>();
                for (int i = 0; i < urlItems.length(); i++) {
                    JSONObject item = urlItems.optJSONObject(i);
                    if (item != null) {
                        MonthlyRights.ProtocolProblem problem = new MonthlyRights.ProtocolProblem();
                        // Each protocol entry's title holds the url value and its content holds
                        // the name value.
                        problem.title = readString(item, "url");
                        problem.content = readString(item, "name");
                        monthlyRights.mProtocolAndProblemList.add(problem);
                    }
                }
            }
        }

        // The prompt is read with the org.json opt methods, so a missing img key gives an empty
        // string rather than null.
        JSONObject autoRenewTimePrompt = jsonObject.optJSONObject("autoRenewTimePrompt");
        if (autoRenewTimePrompt != null) {
            monthlyRights.mTimePrompt = new MonthlyRights.TimePrompt();
            monthlyRights.mTimePrompt.text = autoRenewTimePrompt.optString("img");
        }
        return monthlyRights;
    }
}
