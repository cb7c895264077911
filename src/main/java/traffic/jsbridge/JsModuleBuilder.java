/*
 * Answers data requests from an H5 page about the phone's traffic package state. buildJsModuleData
 * parses the request JSON and routes it. A request with a "status" key gets one status object per
 * listed meal name from getTrafficMealStatus, which reads the meal map of the detected operator.
 * Any other request is treated as a Unicom query and answered by buildUnicomData from the Unicom
 * meal, card and net-info managers. Every path answers with a JSON string, or with an empty string
 * when the input is empty or not valid JSON.
 */
package traffic.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.qytraffic.basewrapper.OperatorUtil;

import java.util.HashMap;

import app.unicom.NewCardManager;
import app.unicom.NewCardStatusBean;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomNetInfo;

import app.traffic3.Logger2;
import app.traffic3.OperatorHelper;

import app.traffic4.TrafficLogger;

import app.traffic5.FreeNetSwitchUtil;

import cmcc.flow.CmccFlowManager;

import threshold.CtccFlowManager;

import unicom.meal.UnicomMealFlow;

import util3.ExceptionUtils2;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsModuleBuilder extends BaseConfigRequest {
    /**
     * Echoes the request's switchKey and adds each optional field only when the request names that
     * field with its own key as the value. For example,
     * {"switchKey":"k","type":"type","phone":"phone"} gets back switchKey, type and phone, but no
     * status_wo_package or pseudocode_wo.
     */
    private static String buildUnicomData(Context context, String json) {
        JSONObject result = new JSONObject();
        // The user id is read before the branches, so the cuccCLN case below can blank it and keep
        // pseudocode_wo out of the answer.
        String userId = AppContextHolder.getCuccUserId();
        try {
            JSONObject request = new JSONObject(json);
            String switchKey = request.optString("switchKey");
            HashMap cuccValidMeal = UnicomMealFlow.getCuccValidMeal(context);
            Logger2.logMessage("ObreRix_js.get", "buildUnicomDataForJSModule# mealMap:" + cuccValidMeal);
            int cardType;
            String phoneNumber;
            int mealStatus;
            // Real values are filled in only when the requested key names the currently valid
            // Unicom meal. Otherwise the answer carries an empty phone, type 0 and status -1.
            if (cuccValidMeal != null && !TextUtils.isEmpty(switchKey) && switchKey.equals(cuccValidMeal.get("KEY_CUCC_MEAL_NAME"))) {
                try {
                    String statusText = (String) cuccValidMeal.get("KEY_CUCC_MEAL_STATUS");
                    // A missing or non-numeric status string maps to -1.
                    mealStatus = !TextUtils.isEmpty(statusText) ? Integer.parseInt(statusText) : -1;
                } catch (NumberFormatException e) {
                    ExceptionUtils2.logException(e);
                    mealStatus = -1;
                }
                NewCardStatusBean status = NewCardManager.getInstance().getStatus();
                // If the new-card status or its params model is absent, the product is an empty
                // string, which the non-empty switchKey never equals.
                String newCardSwitchKey = (status != null && status.getParamsModel() != null) ? status.getParamsModel().getProduct() : "";
                // For keys other than the card key, cuccCLN and the new-card product, the status
                // is reported only while a Unicom user id is stored.
                if (!switchKey.equals(UnicomCardManager.getInstance().getCardSwitchKey(context)) && !switchKey.equals("cuccCLN") && !switchKey.equals(newCardSwitchKey) && TextUtils.isEmpty(AppContextHolder.getCuccUserId())) {
                    Logger2.logMessage("ObreRix_js.get", "buildUnicomDataForJSModule# unicom package userid is null");
                    mealStatus = -1;
                }
                // Phone and card type are filled only for the card key and for cuccCLN. Any other
                // matching key gets an empty phone and type 0.
                if (switchKey.equals(UnicomCardManager.getInstance().getCardSwitchKey(context))) {
                    phoneNumber = AppContextHolder.getCuccCardPhone();
                    cardType = FreeNetSwitchUtil.getCardType(context);
                    Logger2.logMessage("ObreRix_js.get", "buildUnicomDataForJSModule# card phoneNumber:" + phoneNumber + " ; type:" + cardType);
                } else {
                    phoneNumber = "";
                    cardType = 0;
                }
                if (switchKey.equals("cuccCLN")) {
                    phoneNumber = UnicomNetInfo.getInstance().getPhoneNumber();
                    cardType = FreeNetSwitchUtil.getCardType(context);
                    Logger2.logMessage("ObreRix_js.get", "buildUnicomDataForJSModule# ln phoneNumber:" + phoneNumber + " ; type:" + cardType);
                    userId = "";
                }
            } else {
                phoneNumber = "";
                cardType = 0;
                mealStatus = -1;
            }
            result.put("switchKey", switchKey);
            // A user id that is empty or the literal text "null" is never sent.
            if (request.optString("pseudocode_wo", "").equals("pseudocode_wo") && !TextUtils.isEmpty(userId) && !"null".equals(userId)) {
                result.put("pseudocode_wo", userId);
            }
            if ("status_wo_package".equals(request.optString("status_wo_package", ""))) {
                result.put("status_wo_package", mealStatus);
            }
            if ("type".equals(request.optString("type", ""))) {
                result.put("type", cardType);
            }
            if ("phone".equals(request.optString("phone", ""))) {
                result.put("phone", phoneNumber);
            }
            Logger2.logMessage("ObreRix_js.get", "build unicom data for js module:" + result.toString());
            return result.toString();
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
            return "";
        }
    }

    /**
     * Maps the request's "status" array of meal names to status objects in the same order. For
     * example, {"status":["a","b"]} becomes {"status":[{a's status},{b's status}]}. A missing or
     * non-array value gives an empty array.
     */
    private static String buildStatusArray(Context context, JSONObject request) {
        try {
            JSONArray mealNames = request.optJSONArray("status");
            JSONArray statuses = new JSONArray();
            if (mealNames != null) {
                for (int i = 0; i < mealNames.length(); i++) {
                    statuses.put(getTrafficMealStatus(context, mealNames.getString(i)));
                }
            }
            JSONObject result = new JSONObject();
            result.put("status", statuses);
            return result.toString();
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
            return "";
        }
    }

    /**
     * Builds {switchKey, status} for one meal name, taking the status from the meal map of the
     * detected operator. The status stays the string "-1" when the operator is none of the three
     * or the map's meal name differs.
     */
    public static JSONObject getTrafficMealStatus(Context context, String mealName) {
        JSONObject result = new JSONObject();
        // A null context or empty name returns an empty object with neither switchKey nor status.
        if (context == null || TextUtils.isEmpty(mealName)) {
            return result;
        }
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        boolean isMobile = operator == OperatorUtil.OPERATOR.CHINA_MOBILE;
        boolean isTelecom = operator == OperatorUtil.OPERATOR.CHINA_TELECOM;
        boolean isUnicom = operator == OperatorUtil.OPERATOR.CHINA_UNICOM;
        Logger2.logInfo("ObreRix_js.get", "getTrafficMealStatus# mealName:" + mealName + " ; operator:" + operator);
        try {
            result.put("switchKey", mealName);
            String status = "-1";
            HashMap mealInfo;
            if (isMobile) {
                mealInfo = CmccFlowManager.getInstance().getMealInfo(context);
                Logger2.logInfo("ObreRix_js.get", "getTrafficMealStatus# cmcc HashMap:" + mealInfo);
                if (mealInfo != null && mealName.equals(mealInfo.get("KEY_CMCC_MEAL_NAME"))) {
                    status = (String) mealInfo.get("KEY_CMCC_MEAL_STATUS");
                }
            }
            HashMap mealParams;
            if (isTelecom) {
                mealParams = CtccFlowManager.getInstance().getMealParams(context);
                Logger2.logInfo("ObreRix_js.get", "getTrafficMealStatus# ctcc HashMap:" + mealParams);
                if (mealParams != null && mealName.equals(mealParams.get("KEY_CTCC_MEAL_NAME"))) {
                    status = (String) mealParams.get("KEY_CTCC_MEAL_STATUS");
                }
            }
            if (isUnicom) {
                HashMap cuccValidMeal = UnicomMealFlow.getCuccValidMeal(context);
                Logger2.logInfo("ObreRix_js.get", "getTrafficMealStatus# cucc HashMap:" + cuccValidMeal);
                if (cuccValidMeal != null && mealName.equals(cuccValidMeal.get("KEY_CUCC_MEAL_NAME"))) {
                    status = (String) cuccValidMeal.get("KEY_CUCC_MEAL_STATUS");
                    // Card type is added only for the Unicom card key.
                    if (mealName.equals(UnicomCardManager.getInstance().getCardSwitchKey(context))) {
                        result.put("type", FreeNetSwitchUtil.getCardType(context));
                    }
                }
            }
            // Unlike buildUnicomData, this puts the status as a string rather than a number.
            result.put("status", status);
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        Logger2.logMessage("ObreRix_js.get", "getTrafficMealStatus build data:", result.toString());
        return result;
    }

    public static String buildJsModuleData(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            Logger2.logInfo("ObreRix_js.get", "js module pass to traffic plugin:" + data);
            JSONObject jsonObject = new JSONObject(data);
            // The presence of a "status" key alone picks the multi-meal path, whatever the other
            // fields hold.
            data = jsonObject.has("status") ? buildStatusArray(context, jsonObject) : buildUnicomData(context, data);
            Logger2.logInfo("ObreRix_js.get", "traffic plugin build data for js module:" + data);
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
            data = "";
        }
        // Runs for every non-empty request, failed or not, so the file log records what went back
        // to the page.
        TrafficLogger.appendToFile("%h5% buildJsModuleData to H5: " + data);
        return data;
    }
}
