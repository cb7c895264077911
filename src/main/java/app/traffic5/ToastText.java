/*
 * Builds the carrier data-usage toast strings shown around playback, VR, B2C content, downloads,
 * adding videos and Wi-Fi-to-cellular switches. Most public entry points read the operator type
 * from OperatorHelper and then branch to a mobile, unicom or telecom helper. The mobile helpers
 * bucket the CmccFlowManager left percent and take the amount from the cloud tip or from a
 * MealChecker default. The telecom helpers bucket the CtccFlowManager reminder threshold and show
 * its left value. Unicom text depends only on UnicomMealFlow validity and whether the carrier
 * matches "cucc". getJumpText and getStartAppToast instead build JSON or a Bundle from ObreRix
 * operator data.
 */
package app.traffic5;

import com.velreren.video.child.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.qytraffic.basewrapper.OperatorUtil;

import java.util.Set;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import app.toast.ToastItem;
import app.toast.ToastRepository;
import app.traffic3.Logger2;
import app.traffic3.NetUtils;
import app.traffic3.OperatorHelper;
import cmcc.flow.CmccFlowManager;
import cmcc.flow.MealChecker;
import obrerix.ParamsModel;
import threshold.CtccFlowManager;
import threshold.ThresholdConfig;
import unicom.meal.UnicomMealFlow;
import util3.ExceptionUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量提示文案
 */
public class ToastText extends BaseConfigRequest{

    /** 播放器中免流量使用提示 */
    public static String getPlayerEntryUi(Context context) {
        // A null context short-circuits to an empty string before any resource or helper lookup.
        // Every Context-taking public method here follows this rule, and callers read "" as "no
        // toast".
        if (context == null) {
            return "";
        }
        String playerEntryUI = "";
        // The text source is chosen by script. Traditional-Chinese locales get
        // FreeNetSwitchUtil.getEntryUiNew and all others get getEntryUiOld; both receive the same
        // context.
        if (NetUtils.isTraditionalChinese()) { // 是否繁体
            playerEntryUI = FreeNetSwitchUtil.getEntryUiNew(context);
        } else {
            playerEntryUI = FreeNetSwitchUtil.getEntryUiOld(context);
        }

        Logger2.logMessage("ObreRix_text", "playerEntryUI:", playerEntryUI);

        return playerEntryUI;
    }

    /** 播放时提示 */
    public static String getPlayingToast(Context context) {
        if (context == null) {
            return "";
        }
        String toast = "";
        // Only operator codes 1, 2 and 3 lead to a traffic toast, and any other code leaves the
        // result as "". Inside getTrafficLeftPlayerToast the wording is then chosen again from the
        // operator type, not from this code.
        int operatorCode = OperatorHelper.getOperatorCode(context);
        OperatorHelper.getOperatorLabel(context);
        if (operatorCode == 1 || operatorCode == 2 || operatorCode == 3) {
            toast = getTrafficLeftPlayerToast(context);
        }

        Logger2.logMessage("ObreRix_text", "getPlayingToast:", toast);
        return toast;
    }

    /** 播放正常提示 */
    public static String getPlayNormalToast(Context context) {
        if (context == null) {
            return "";
        }
        String toast = "";
        int operatorCode = OperatorHelper.getOperatorCode(context);
        // This uses the same gate and the same delegate as getPlayingToast, so both methods return
        // identical text for the same device state; only the log tag differs.
        if (operatorCode == 1 || operatorCode == 2 || operatorCode == 3) {
            toast = getTrafficLeftPlayerToast(context);
        }

        Logger2.logMessage("ObreRix_text", "getPlayNormalToast:", toast);
        return toast;
    }

    /** 播放错误提示 */
    public static String getPlayErrorToast(Context context) {
        if (context == null) {
            return "";
        }
        // The operator label fills the single format argument of flow_toast_play_error, so that
        // resource must take exactly one string placeholder.
        String operatorLabel = OperatorHelper.getOperatorLabel(context);

        String toast = context.getResources().getString(R.string.flow_toast_play_error,operatorLabel);

        Logger2.logMessage("ObreRix_text", "getPlayErrorToast:", toast);
        return toast;
    }

    /** 播放不支持提示 */
    public static String getPlayNotSupportToast(Context context) {
        if (context == null) {
            return "";
        }
        String operatorLabel = OperatorHelper.getOperatorLabel(context);

        // This mirrors getPlayErrorToast with the not-supported resource, which likewise takes the
        // operator label as its one format argument.
        String toast = context.getResources().getString(R.string.flow_toast_play_not_support,operatorLabel);

        Logger2.logMessage("ObreRix_text", "getPlayNotSupportToast:", toast);
        return toast;
    }

    /** WIFI切换到流量提示 */
    public static String getWifiToDataToast(Context context) {
        if (context == null) {
            return "";
        }
        // Each carrier gets its own Wi-Fi-to-data wording. An unknown operator type falls through
        // to "", and so does a unicom line whose meal is invalid or whose carrier matches "cucc".
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        if (OperatorUtil.OPERATOR.CHINA_MOBILE == operatorType) {
            return getMobileWifiToDataToast(context);
        }else if (OperatorUtil.OPERATOR.CHINA_UNICOM == operatorType) {
            // For unicom, the zero-data text is shown only when the meal is valid and the carrier
            // does not match "cucc". Cucc builds therefore get no toast on this path.
            if(UnicomMealFlow.isUnicomMealValid() && !AppContextHolder.isCarrierMatch("cucc")) {
                return context.getString(R.string.flow_toast_wifi_data_zero);
            }
        }else if (OperatorUtil.OPERATOR.CHINA_TELECOM == operatorType) {
            return getTelecomWifiToDataToast(context);
        }
        return "";
    }

    /**
     * 获取移动 WiFi使用流量提示文案（cmcc需拼装）
     * @param context
     * @return
     */
    private static String getMobileWifiToDataToast(Context context){
        // A zero left percent returns the zero-data text before any product lookup. Every other
        // value, including a negative one, goes on to build amount text.
        int leftPercent = CmccFlowManager.getTrafficLeftPercent();
        if(leftPercent == 0){
            return context.getString(R.string.flow_toast_wifi_data_zero);
        }

        String productId = CmccFlowManager.getInstance().getProductId(context);
        String product = CmccFlowManager.getInstance().getProduct(context);
        // for mobile ：可用流量
        String cloudLeft = CmccFlowManager.getInstance().getTip(context);

        Logger2.logMessage("ObreRix_text",
                "getTrafficLeftInPercentageDesriptionForDownloadWifiToData: " + "productid=" + productId + " ; product=" + product
                        + " ; cloudLeft=" + cloudLeft);
        // Because && binds tighter than ||, the fallback runs when both product and product id are
        // empty, or when the cloud tip alone is empty. For example, product "A", id "" and tip ""
        // takes the fallback, while product "", id "x" and tip "1G" shows "1G".
        if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
            // 套餐id为空或可用流量为空时，使用本地默认值
            if (MealChecker.isMeal30GB(productId)) {
                return context.getString(R.string.flow_toast_wifi_data_left_mobile, "3G");
            }else if (MealChecker.isMeal6GB(productId)) {
                return context.getString(R.string.flow_toast_wifi_data_left_mobile, "600M");
            }else if (MealChecker.isMeal15GB(productId)) {
                return context.getString(R.string.flow_toast_wifi_data_left_mobile, "1.5G");
            }
            return context.getString(R.string.flow_toast_wifi_data_left_mobile, "300M");
        }
        return context.getString(R.string.flow_toast_wifi_data_left_mobile, cloudLeft);
    }

    /**
     * 获取电信 WiFi使用流量提示文案（ctcc需拼装）
     * @param context
     * @return
     */
    private static String getTelecomWifiToDataToast(Context context){
        // A missing reminder maps to threshold -1 and an empty left value, so later steps never
        // dereference null. Since -1 is not zero, a missing reminder never yields the zero text.
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        int threshold = reminder == null ? -1 : reminder.getThreshold();
        String left = reminder == null ? "" : reminder.getLeftValue();

        // A threshold of 0 wins over any left value: the zero text is returned even when a
        // non-empty amount exists.
        if (threshold == 0) {
            return context.getString(R.string.flow_toast_wifi_data_zero_telecom);
        }

        // A non-empty left value is formatted in as it is. An empty one, including the case with
        // no reminder, uses the "300M" default.
        if(!TextUtils.isEmpty(left)){
            return context.getString(R.string.flow_toast_wifi_data_left_telecom, left);
        }
        return context.getString(R.string.flow_toast_wifi_data_left_telecom, "300M");
    }

    /** 流量使用状态提示 */
    public static String getTrafficFlowUsageStatus(Context context) {
        if (context == null) {
            return "";
        }
        // The cmcc state counts as ordered when either a valid product id or a valid ParamsModel
        // order exists. It is computed before the operator type so that it is logged on every
        // call, even for other carriers.
        ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
        boolean hasCmccOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context) || ParamsModel.isValid(paramsModel);

        Logger2.logMessage("ObreRix_text",
                "getTrafficFlowUsageStatus# hasCmccOrderStatus:" + hasCmccOrderStatus + " ; isValid:" + ParamsModel.isValid(paramsModel));
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        if (OperatorUtil.OPERATOR.CHINA_MOBILE == operatorType && hasCmccOrderStatus) {
            int percent = CmccFlowManager.getTrafficLeftPercent();
            Logger2.logMessage("ObreRix_text", "getTrafficFlowUsageStatus# percent:" + percent);
            // Only percent 0 and 1 to 10 produce text. For example, 45 or -1 falls through to ""
            // because neither bucket matches.
            if (percent == 0) {
                return context.getString(R.string.flow_toast_usage_mobile_zero);
            }
            if (percent > 0 && percent <= 10) {
                return context.getString(R.string.flow_toast_usage_mobile_low);
            }
        }else if (OperatorUtil.OPERATOR.CHINA_UNICOM == operatorType) {
            // This uses the same unicom condition as getWifiToDataToast: a valid meal, and a
            // carrier that does not match "cucc".
            if (UnicomMealFlow.isUnicomMealValid() && !AppContextHolder.isCarrierMatch("cucc")) {
                return context.getString(R.string.flow_toast_usage_unicom);
            }
        }else if (OperatorUtil.OPERATOR.CHINA_TELECOM == operatorType && CtccFlowManager.getInstance().hasValidOrder(context)) {
            ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
            int threshold = reminder == null ? -1 : reminder.getThreshold();
            if (threshold == 0) {
                return context.getString(R.string.flow_toast_usage_telecom_zero);
            }
            if (threshold > 0 && threshold <= 10) {
                return context.getString(R.string.flow_toast_usage_telecom_low);
            }
        }
        return "";
    }

    /**
     * 播放器流量使用提示
     * @param context
     * @return
     */
    public static String getTrafficLeftPlayerToast(Context context) {
        if (context == null) {
            return "";
        }
        // The result stays "" for an unknown operator type, or for a unicom line without a valid
        // meal, because those paths never assign it.
        String toast = "";
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        if(OperatorUtil.OPERATOR.CHINA_MOBILE == operatorType){
            return getMobilePlayerTrafficToast(context);
        }else if(OperatorUtil.OPERATOR.CHINA_UNICOM == operatorType) {
            if(UnicomMealFlow.isUnicomMealValid()){
                // With a valid unicom meal, the text depends only on whether the carrier matches
                // "cucc"; no traffic amount is read.
                if(AppContextHolder.isCarrierMatch("cucc")){
                    return context.getString(R.string.flow_toast_unicom_play_traffic_cuc);
                }else{
                    return context.getString(R.string.unicom_toast_default);
                }
            }
        }else if(OperatorUtil.OPERATOR.CHINA_TELECOM == operatorType){
            return getTelecomPlayerTrafficToast(context);
        }
        return toast;
    }

    /**
     * 获取移动播放器流量使用提示
     * @param context
     * @return
     */
    private static String getMobilePlayerTrafficToast(Context context){
        // The percent falls into three buckets. From 1 to 10 it gives the prefix plus an amount, 0
        // gives unicom_toast_default, and anything outside 0 to 10, such as 50 or -1, gives the
        // invalid text.
        int percent = CmccFlowManager.getTrafficLeftPercent();
        if (percent <= 10 && percent >= 0) {
            if (percent <= 10 && percent > 0) {
                String productId = CmccFlowManager.getInstance().getProductId(context);
                String product = CmccFlowManager.getInstance().getProduct(context);
                String cloudLeft = CmccFlowManager.getInstance().getTip(context);
                Logger2.logMessage("ObreRix_text", "getTrafficLeftInPercentageDescriptionForPlayer: " + "productid=" + productId + " ; product=" + product
                        + " ; cloudLeft=" + cloudLeft);
                // The empty-check precedence matches the other mobile helpers. Here the amount is
                // appended to the prefix by concatenation rather than formatted into a
                // placeholder, so the prefix resource takes no arguments.
                if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
                    // 套餐id为空或可用流量为空时，使用本地默认值
                    if (MealChecker.isMeal30GB(productId)) {
                        return context.getString(R.string.flow_toast_mobile_player_prefix) + "3G";
                    } else if (MealChecker.isMeal6GB(productId)) {
                        return context.getString(R.string.flow_toast_mobile_player_prefix) + "600M";
                    }else if (MealChecker.isMeal15GB(productId)) {
                        return context.getString(R.string.flow_toast_mobile_player_prefix) + "1.5G";
                    }
                    return context.getString(R.string.flow_toast_mobile_player_prefix) + "300M";
                }
                return context.getString(R.string.flow_toast_mobile_player_prefix) + cloudLeft;
            } else if(percent == 0){
                return context.getString(R.string.unicom_toast_default);
            }
            return "";
        }
        return context.getString(R.string.flow_toast_mobile_player_invalid);
    }

    /**
     * 获取电信播放器流量使用提示
     * @param context
     * @return
     */
    private static String getTelecomPlayerTrafficToast(Context context){
        // A null reminder becomes threshold -1, which lies outside 0 to 10 and so yields the
        // invalid prefix text.
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        int threshold = reminder == null ? -1 : reminder.getThreshold();
        String left = reminder == null ? "" : reminder.getLeftValue();

        if (threshold <= 10 && threshold >= 0) {
            if (threshold <= 10 && threshold > 0) {
                // Unlike the other telecom helpers, this one also treats a literal "null" left
                // value, in any case, as missing. For example, left "NULL" returns the prefix plus
                // "300M".
                if (!TextUtils.isEmpty(left) && !"null".equalsIgnoreCase(left)) {
                    return context.getString(R.string.flow_toast_telecom_prefix) + left;
                }
                return context.getString(R.string.flow_toast_telecom_prefix) + "300M";
            } else if (threshold == 0) {
                return context.getString(R.string.flow_toast_telecom_prefix_zero);
            } else {
                return "";
            }
        } else {
            return context.getString(R.string.flow_toast_telecom_prefix_invalid);
        }
    }

    /** VR提示 */
    public static String getVrToast(Context context) {
        if (context == null) {
            return "";
        }
        String toast = "";
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        // Switching on an enum dereferences it, so this code relies on getOperatorType returning
        // non-null. Operator types with no case here leave the toast as "".
        switch (operatorType) {
            case CHINA_MOBILE: {
                // Mobile and telecom first require a valid order and then reuse
                // getTrafficLeftPlayerToast, which reads the operator type again to pick its
                // helper.
                ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
                boolean hasMobileOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context) || ParamsModel.isValid(paramsModel);
                Logger2.logMessage("ObreRix_text", "getTrafficLeftInPercentageDescriptionForVR# hasCmccOrderStatus:"
                        + hasMobileOrderStatus + " ; isValid:" + ParamsModel.isValid(paramsModel));
                if (hasMobileOrderStatus) {
                    toast = getTrafficLeftPlayerToast(context);
                }
                break;
            }
            case CHINA_TELECOM:
                if (CtccFlowManager.getInstance().hasValidOrder(context)) {
                    toast = getTrafficLeftPlayerToast(context);
                }
                break;
            case CHINA_UNICOM:
                // Unicom has three outcomes. Without a valid meal the result is "". With a valid
                // meal but an invalid package status it is the no-flow text. With both valid it is
                // the cucc or default text, depending on the carrier match.
                if (UnicomMealFlow.isUnicomMealValid()) {
                    if (UnicomMealFlow.isCuccPackageStatusValid(context)) {
                        if(AppContextHolder.isCarrierMatch("cucc")){
                            toast = context.getString(R.string.flow_toast_vr_cuc);
                        }else{
                            toast = context.getString(R.string.unicom_toast_default);
                        }
                    }else{
                        toast = context.getString(R.string.flow_toast_vr_unicom_no_flow);
                    }
                }
                break;
            default:
                break;
        }


        Logger2.logMessage("ObreRix_text", "vrToast:", toast);

        return toast;
    }

    /** B2C提示 */
    public static String getB2cToast(Context context) {
        String toast = "";
        if (context == null) {
            return "";
        }
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        // The structure is the same as getVrToast, except that unicom skips the package-status
        // check and uses the B2C resources.
        switch (operatorType) {
            case CHINA_MOBILE: {
                ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
                boolean hasMobileOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context) || ParamsModel.isValid(paramsModel);
                Logger2.logMessage("ObreRix_text", "getTrafficLeftInPercentageDescriptionForB2C# hasCmccOrderStatus:"
                        + hasMobileOrderStatus + " ; isValid:" + ParamsModel.isValid(paramsModel));
                if (hasMobileOrderStatus) {
                    toast = getTrafficLeftPlayerToast(context);
                }
                break;
            }
            case CHINA_TELECOM:
                if (CtccFlowManager.getInstance().hasValidOrder(context)) {
                    toast = getTrafficLeftPlayerToast(context);
                }
                break;
            case CHINA_UNICOM:
                if (UnicomMealFlow.isUnicomMealValid()) {
                    if(AppContextHolder.isCarrierMatch("cucc")){
                        toast = context.getString(R.string.flow_toast_b2c_cuc);
                    }else{
                        toast = context.getString(R.string.unicom_toast_default);
                    }
                }
                break;
            default:
                break;
        }


        Logger2.logMessage("ObreRix_text", "b2cToast:", toast);

        return toast;
    }

    /** 添加下载成功提示 */
    public static String getDownloadToastOnAddSuccess(Context context, boolean isVip, boolean isDownloadAction) {
        if (context == null) {
            return "";
        }
        String textDownloadSuccess = "";

        // The branches are tried in a fixed order (cmcc order, then unicom meal, then ctcc order),
        // not by the current operator type. A valid cmcc order on a device whose operator type is
        // unicom therefore reaches the helpers below, which return "".
        ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
        boolean hasCmccOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context) || ParamsModel.isValid(paramsModel);

        Logger2.logMessage("ObreRix_text", "getDownloadToastOnAddSuccess# hasCmccOrderStatus:" + hasCmccOrderStatus
                + " ; isValid:" + ParamsModel.isValid(paramsModel) + " ; isVipUser:" + isVip + " ; isDownloading:" + isDownloadAction);
        if (hasCmccOrderStatus) {
            // cmcc
            if(isVip){
                textDownloadSuccess = getVipToastByOperator(context);
            }else{
                textDownloadSuccess = getTrafficLeftToastByOperator(context, isDownloadAction);
            }
        }else if(UnicomMealFlow.isUnicomMealValid()){// unicom
            if(isVip){
                if(AppContextHolder.isCarrierMatch("cucc")){
                    textDownloadSuccess = context.getResources().getString(R.string.flow_toast_cuc_vip_success);
                }else{
                    textDownloadSuccess = context.getString(R.string.flow_toast_vip_success_default);
                }
            }else{
                if(AppContextHolder.isCarrierMatch("cucc")){
                    textDownloadSuccess = context.getResources().getString(R.string.flow_toast_cuc_video_add);
                }else{
                    // Non-cucc unicom non-VIP users get the download wording when isDownloadAction
                    // is true, and the plain add-success wording otherwise.
                    textDownloadSuccess = context.getString(isDownloadAction ?
                            R.string.flow_toast_b2c_add_success_dl_default
                            : R.string.flow_toast_b2c_add_success_default);
                }
            }
        }else if (CtccFlowManager.getInstance().hasValidOrder(context)) {// telecom
            if(isVip){
                textDownloadSuccess = getVipToastByOperator(context);
            }else{
                textDownloadSuccess = getTrafficLeftToastByOperator(context, isDownloadAction);
            }
        }


        Logger2.logMessage("ObreRix_text", "download toast on add success:",textDownloadSuccess);
        return textDownloadSuccess;
    }

    /** 获取运营商流量使用提示 */
    private static String getTrafficLeftToastByOperator(Context context, boolean isDownloadAction){
        if(context == null){
            return "";
        }
        // The operator type is read separately in each condition. Mobile goes to the mobile
        // helper, telecom to the telecom helper, and every other type returns "".
        if(OperatorUtil.OPERATOR.CHINA_MOBILE == OperatorHelper.getOperatorType(context)){
            return getMobileTrafficLeftToast(context, isDownloadAction);
        }else if(OperatorUtil.OPERATOR.CHINA_TELECOM == OperatorHelper.getOperatorType(context)){
            return getTelecomDownloadTrafficLeftToast(context, isDownloadAction);
        }
        return "";
    }

    /** 获取移动流量使用提示 */
    private static String getMobileTrafficLeftToast(Context context, boolean isDownloadAction){
        // The percent falls into three buckets. From 1 to 10 it gives amount text, 0 gives zero
        // text chosen by isDownloadAction, and anything outside 0 to 10 gives the invalid download
        // text, whatever isDownloadAction is.
        int percent = CmccFlowManager.getTrafficLeftPercent();

        if (percent <= 10 && percent >= 0) {
            if (percent <= 10 && percent > 0) {
                return getMobileDownloadTrafficLeftToast(context, isDownloadAction);
            } else if(percent == 0){
                return context.getString(isDownloadAction ?
                        R.string.flow_toast_mobile_download_zero
                        : R.string.flow_toast_mobile_play_zero);
            } else {
                return "";
            }
        } else {
            return context.getString(R.string.flow_toast_mobile_download_invalid);
        }
    }

    /**
     * 获取移动流量使用提示
     * @param context
     * @param isDownloadAction
     * @return
     */
    private static String getMobileDownloadTrafficLeftToast(Context context, boolean isDownloadAction){
        String productId = CmccFlowManager.getInstance().getProductId(context);
        String product = CmccFlowManager.getInstance().getProduct(context);
        String cloudLeft = CmccFlowManager.getInstance().getTip(context);

        Logger2.logMessage("ObreRix_text",
                "getTrafficLeftInPercentageDesriptionForDownloadNoVIP: " + "productid=" + productId
                        + " ; product=" + product + " ; cloudLeft=" + cloudLeft + " ; isDownloading:" + isDownloadAction);
        // The fallback amounts match the other mobile helpers, but the resource depends on
        // isDownloadAction: the _dl variant for downloads and play_left otherwise. The same split
        // applies when the cloud tip is present.
        if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
            // 套餐id为空或可用流量为空时，使用本地默认值
            if(isDownloadAction){
                if(MealChecker.isMeal30GB(productId)){
                    return context.getString(R.string.flow_toast_mobile_download_left_dl, "3G");
                }else if(MealChecker.isMeal6GB(productId)){
                    return context.getString(R.string.flow_toast_mobile_download_left_dl, "600M");
                }
                else if(MealChecker.isMeal15GB(productId)){
                    return context.getString(R.string.flow_toast_mobile_download_left_dl, "1.5G");
                }
                return context.getString(R.string.flow_toast_mobile_download_left_dl, "300M");
            }
            if(MealChecker.isMeal30GB(productId)){
                return context.getString(R.string.flow_toast_mobile_play_left, "3G");
            }else if(MealChecker.isMeal6GB(productId)){
                return context.getString(R.string.flow_toast_mobile_play_left, "600M");
            }else if(MealChecker.isMeal15GB(productId)){
                return context.getString(R.string.flow_toast_mobile_play_left, "1.5G");
            }
            return context.getString(R.string.flow_toast_mobile_play_left, "300M");
        }
        if(isDownloadAction){
            return context.getString(R.string.flow_toast_mobile_download_left_dl, cloudLeft);
        }
        return context.getString(R.string.flow_toast_mobile_play_left, cloudLeft);
    }

    /** 获取电信流量使用提示 */
    private static String getTelecomDownloadTrafficLeftToast(Context context, boolean isDownloadAction){
        // A missing reminder again maps to -1, which lands in the invalid bucket. Only thresholds
        // from 0 to 10 lead to amount or zero text.
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        int threshold = reminder == null ? -1 : reminder.getThreshold();
        String left = reminder == null ? "" : reminder.getLeftValue();

        if (threshold <= 10 && threshold >= 0) {
            if (threshold <= 10 && threshold > 0) {
                // An empty left value is replaced with "300M". In both the empty and the present
                // case, isDownloadAction picks the _dl resource over the plain one.
                if (TextUtils.isEmpty(left)) {
                    if(isDownloadAction){
                        return context.getString(R.string.flow_toast_telecom_download_left_dl, "300M");
                    }
                    return context.getString(R.string.flow_toast_telecom_download_left, "300M");

                }
                if(!isDownloadAction){
                    return context.getString(R.string.flow_toast_telecom_download_left, left);
                }
                return context.getString(R.string.flow_toast_telecom_download_left_dl, left);
            } else if (threshold == 0) {
                // At threshold 0 no amount is shown; isDownloadAction only decides between the
                // zero_dl and zero resources.
                if(isDownloadAction){
                    return context.getString(R.string.flow_toast_telecom_download_left_zero_dl);
                }
                return context.getString(R.string.flow_toast_telecom_download_left_zero);
                
            } else {
                return "";
            }
        } else {
            return context.getString(R.string.flow_toast_telecom_download_left_invalid);
        }
    }

    /** 获取运营商VIP用户提示 */
    private static String getVipToastByOperator(Context context){
        if(context == null){
            return "";
        }
        // For VIP users, mobile goes to getMobileDownloadVipToast and telecom to
        // getTelecomTrafficLeftToast, which uses the VIP resources. Other operator types get "".
        if(OperatorUtil.OPERATOR.CHINA_MOBILE == OperatorHelper.getOperatorType(context)){
            return getMobileDownloadVipToast(context);
        }else if(OperatorUtil.OPERATOR.CHINA_TELECOM == OperatorHelper.getOperatorType(context)){
            return getTelecomTrafficLeftToast(context);
        }
        return "";
    }

    /** 获取移动VIP用户提示 */
    private static String getMobileDownloadVipToast(Context context){
        // The VIP buckets follow the same percent ranges as the non-VIP mobile helper but ignore
        // the download flag. From 1 to 10 it gives VIP amount text, 0 gives VIP zero text, and
        // anything outside gives VIP invalid text.
        int percent = CmccFlowManager.getTrafficLeftPercent();
        if (percent <= 10 && percent >= 0) {
            if (percent <= 10 && percent > 0) {
                String productId = CmccFlowManager.getInstance().getProductId(context);
                String product = CmccFlowManager.getInstance().getProduct(context);
                String cloudLeft = CmccFlowManager.getInstance().getTip(context);

                Logger2.logMessage("ObreRix_text",
                        "getTrafficLeftInPercentageDesriptionForDownloadVIP: " + "productid=" + productId
                                + " ; product=" + product + " ; cloudLeft=" + cloudLeft);
                // The fallback rules are unchanged: an empty tip, or an empty product together
                // with an empty id, uses the MealChecker default or "300M".
                if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
                    // 套餐id为空或可用流量为空时，使用本地默认值
                    if(MealChecker.isMeal30GB(productId)){
                        return context.getString(R.string.flow_toast_mobile_download_dl_vip_left, "3G");
                    }else if(MealChecker.isMeal6GB(productId)){
                        return context.getString(R.string.flow_toast_mobile_download_dl_vip_left, "600M");
                    }else if(MealChecker.isMeal15GB(productId)){
                        return context.getString(R.string.flow_toast_mobile_download_dl_vip_left, "1.5G");
                    }
                    return context.getString(R.string.flow_toast_mobile_download_dl_vip_left, "300M");
                }
                return context.getString(R.string.flow_toast_mobile_download_dl_vip_left, cloudLeft);
            } else if (percent == 0) {
                return context.getString(R.string.flow_toast_mobile_download_dl_vip_zero);
            } else {
                return "";
            }
        } else {
            return context.getString(R.string.flow_toast_mobile_download_dl_vip_invalid);
        }
    }

    /** 获取电信VIP用户提示 */
    private static String getTelecomTrafficLeftToast(Context context){
        // Telecom VIP uses the reminder threshold the same way. A null reminder gives -1 and the
        // invalid VIP text; 0 gives the zero text; 1 to 10 gives the left value or "300M".
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        int threshold = reminder == null ? -1 : reminder.getThreshold();
        String left = reminder == null ? "" : reminder.getLeftValue();

        if (threshold <= 10 && threshold >= 0) {
            if (threshold <= 10 && threshold > 0) {
                if (!TextUtils.isEmpty(left)) {
                    return context.getString(R.string.flow_toast_telecom_download_vip_left, left);
                }
                return context.getString(R.string.flow_toast_telecom_download_vip_left, "300M");
            } else if (threshold == 0) {
                return context.getString(R.string.flow_toast_telecom_download_vip_left_zero);
            } else {
                return "";
            }
        } else {
            return context.getString(R.string.flow_toast_telecom_download_vip_left_invalid);
        }

    }

    /** 添加视频使用手机流量播放提示 */
    public static String getDownloadToastOnAddVideoInMobile(Context context) {
        if (context == null) {
            return "";
        }
        String textDownloadAddSuccess = "";
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        // As in getVrToast, the enum switch needs a non-null operator type. Unicom needs only a
        // valid meal, while mobile and telecom need a valid order.
        switch (operatorType) {
            case CHINA_MOBILE: {
                ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
                boolean hasCmccOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context)
                        || ParamsModel.isValid(paramsModel);
                Logger2.logMessage("ObreRix_text", "getDownloadToastOnAddVideoInMobile# hasCmccOrderStatus:"
                        + hasCmccOrderStatus + " ; isValid:" + ParamsModel.isValid(paramsModel));
                if (hasCmccOrderStatus) {
                    // An empty string is passed as the value the helper returns when no percent
                    // bucket matches, so an unmatched case yields no toast.
                    textDownloadAddSuccess = getMobileAddVideoToast(context, "");
                }
                break;
            }
            case CHINA_TELECOM:
                if (CtccFlowManager.getInstance().hasValidOrder(context)) {
                    textDownloadAddSuccess = getTelecomAddVideoToast(context,"");
                }
                break;
            case CHINA_UNICOM:
                if (UnicomMealFlow.isUnicomMealValid()) {
                    textDownloadAddSuccess = getUnicomAddVideoToast(context);
                }
                break;
            default:
                break;
        }
        Logger2.logMessage("ObreRix_text", "getDownloadToastOnAddVideoInMobile:", textDownloadAddSuccess);
        return textDownloadAddSuccess;
    }

    /** 移动加入视频成功提示 */
    private static String getMobileAddVideoToast(Context context, String videoUnicomUserControlMsg){
        // The second argument is returned only when no bucket matches. For example, percent 5
        // gives amount text, 0 gives the zero tip, and 11 or -1 gives the invalid tip.
        int percent = CmccFlowManager.getTrafficLeftPercent();
        Logger2.logMessage("ObreRix_text", "getDownloadToastOnAddVideoInMobile# percent:" + percent);
        String addSuccess = videoUnicomUserControlMsg;
        if (percent <= 10 && percent >= 0) {
            if (percent <= 10 && percent > 0) {
                String productId = CmccFlowManager.getInstance().getProductId(context);
                String product = CmccFlowManager.getInstance().getProduct(context);
                String cloudLeft = CmccFlowManager.getInstance().getTip(context);

                Logger2.logMessage("ObreRix_text", "getDownloadToastOnAddVideoInMobile# productid=" + productId
                        + " ; product=" + product + " ; cloudLeft=" + cloudLeft);
                if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
                    // 套餐id为空或可用流量为空时，使用本地默认值
                    if (MealChecker.isMeal30GB(productId)) {
                        return context.getString(R.string.flow_toast_mobile_add_video, "3G");
                    } else if (MealChecker.isMeal6GB(productId)) {
                        return context.getString(R.string.flow_toast_mobile_add_video, "600M");
                    }else if(MealChecker.isMeal15GB(productId)){
                        return context.getString(R.string.flow_toast_mobile_add_video, "1.5G");
                    }
                    return context.getString(R.string.flow_toast_mobile_add_video, "300M");
                }
                return context.getString(R.string.flow_toast_mobile_add_video, cloudLeft);
            }
            else if (percent == 0) {
                return context.getString(R.string.flow_toast_mobile_add_video_tip_zero);
            }
        } else {
            return context.getString(R.string.flow_toast_mobile_add_video_tip_invalid);
        }
        return addSuccess;
    }

    /** 电信加入视频成功提示 */
    private static String getTelecomAddVideoToast(Context context, String videoUnicomUserControlMsg){
        // This follows the same bucket rules with the reminder threshold. A null reminder becomes
        // -1 and gives the invalid text; 1 to 10 shows the left value or "300M".
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        int threshold = reminder == null ? -1 : reminder.getThreshold();
        String left = reminder == null ? "" : reminder.getLeftValue();
        String addSuccess = videoUnicomUserControlMsg;
        if (threshold <= 10 && threshold >= 0) {
            if (threshold <= 10 && threshold > 0) {
                if (!TextUtils.isEmpty(left)) {
                    return context.getString(R.string.flow_toast_telecom_add_video, left);
                }
                return context.getString(R.string.flow_toast_telecom_add_video, "300M");

            } else if (threshold == 0) {
                return context.getString(R.string.flow_toast_telecom_add_video_zero);

            }
            return addSuccess;
        } else {
            return context.getString(R.string.flow_toast_telecom_add_video_invalid);

        }
    }
    
    /** 联通加入视频成功提示 */
    private static String getUnicomAddVideoToast(Context context){
        // Cucc builds format the operator label into their add-video text, while other unicom
        // builds get the generic add-video string with no arguments.
        if(AppContextHolder.isCarrierMatch("cucc")){// cuc
            String operatorLabel = OperatorHelper.getOperatorLabel(context);
            return context.getString(R.string.flow_toast_cuc_add_video_op, operatorLabel);
        }

        return context.getString(R.string.flow_toast_cuc_add_video);
    }

    /** WIFI切换到流量流程提示 */
    public static String getDownloadToastOnWifiToCellular(Context context) {
        if (context == null) {
            return "";
        }

        String textDownloadWifiToCellular = "";

        // The branch order matches getDownloadToastOnAddSuccess. Mobile passes the instance
        // getLeftPercent value, telecom passes its reminder threshold, and both always pass
        // isDownloadAction as true.
        ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();

        boolean hasCmccOrderStatus = CmccFlowManager.getInstance().hasValidProductId(context) || ParamsModel.isValid(paramsModel);

        Logger2.logMessage("ObreRix_text", "getDownloadToastOnWifiToCelluar# hasCmccOrderStatus:"
                + hasCmccOrderStatus + " ; isValid:" + ParamsModel.isValid(paramsModel));

        if (hasCmccOrderStatus) {
            textDownloadWifiToCellular = getWifiToCellularToastByPercent(context, CmccFlowManager.getInstance().getLeftPercent(), true);
        }else if (UnicomMealFlow.isUnicomMealValid()) {
            if(AppContextHolder.isCarrierMatch("cucc")){
                textDownloadWifiToCellular = context.getResources().getString(R.string.flow_toast_cuc_wifi_to_cellular);
            }else{
                textDownloadWifiToCellular = context.getResources().getString(R.string.flow_toast_wifi_to_cellular_default);
            }
        }else if (CtccFlowManager.getInstance().hasValidOrder(context)) {

            // The telecom threshold is passed as the percent argument. A null reminder gives -1,
            // which produces the invalid_dl text because the download flag is true.
            ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
            int threshold = reminder == null ? -1 : reminder.getThreshold();
            textDownloadWifiToCellular = getWifiToCellularToastByPercent(context, threshold, true);
        }

        Logger2.logMessage("ObreRix_text", "download toast on wifi to celluar:",textDownloadWifiToCellular);

        return textDownloadWifiToCellular;
    }

    /** 获取WIfi切换到流量不同提示 */
    public static String getWifiToCellularToastByPercent(Context context,int percent, boolean isDownloadAction) {
        if (context == null) {
            return "";
        }
        String playNetWifiToCellular = "";


        // The operator type decides how the percent is read. Unicom and unknown types skip both
        // branches and return "".
        if(OperatorUtil.OPERATOR.CHINA_MOBILE == OperatorHelper.getOperatorType(context)){
            if (percent <= 10 && percent >= 0) {
                if (percent <= 10 && percent > 0) {
                    return getMobileWifiToDataTrafficLeftToast(context, isDownloadAction);
                } else if (percent == 0) {
                    return context.getString(isDownloadAction?
                            R.string.flow_toast_mobile_wifi_to_cellular_zero_dl
                            : R.string.flow_toast_mobile_wifi_to_cellular_zero);
                } else {
                    return "";
                }
            } else {
                // An out-of-range mobile percent yields invalid text only for downloads; play
                // callers get "".
                return isDownloadAction?
                        context.getString(R.string.flow_toast_mobile_wifi_to_cellular_invalid_dl)
                        : "";
            }
        }else if(OperatorUtil.OPERATOR.CHINA_TELECOM == OperatorHelper.getOperatorType(context)){
            // Telecom uses the same buckets: 1 to 10 gives amount text and 0 gives zero text. Out
            // of range, downloads get the invalid text, while play falls through to "".
            if (percent <= 10 && percent >= 0) {
                if (percent <= 10 && percent > 0) {
                    return getTelecomWifiToDataTrafficLeftToast(context, isDownloadAction);
                } else if (percent == 0) {
                    return context.getString(isDownloadAction ?
                            R.string.flow_toast_telecom_wifi_to_cellular_zero_dl
                            : R.string.flow_toast_telecom_wifi_to_cellular_zero);

                }
            } else if(isDownloadAction){
                return context.getString(R.string.flow_toast_telecom_wifi_to_cellular_invalid_dl);
            }
        }
        return playNetWifiToCellular;
    }

    /** 获取cmcc WIfi切换到流量播放提示 */
    private static String getMobileWifiToDataTrafficLeftToast(Context context, boolean isDownload){
        String productId = CmccFlowManager.getInstance().getProductId(context);
        String product = CmccFlowManager.getInstance().getProduct(context);
        // for mobile ：可用流量
        String cloudLeft = CmccFlowManager.getInstance().getTip(context);

        Logger2.logMessage("ObreRix_text",
                "getTrafficLeftInPercentageDesriptionForDownloadWifiToData: " + "productid=" + productId + " ; product=" + product
                        + " ; cloudLeft=" + cloudLeft + " ; isDownloading:" + isDownload);
        // The same empty-check precedence and MealChecker fallback apply as elsewhere. isDownload
        // picks between the _dl_left and _left resources for both the fallback and the cloud
        // amount.
        if (TextUtils.isEmpty(product) && TextUtils.isEmpty(productId) || TextUtils.isEmpty(cloudLeft)) {
            // 套餐id为空或可用流量为空时，使用本地默认值
            if(isDownload){
                if (MealChecker.isMeal30GB(productId)) {
                    return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_dl_left, "3G");
                } else if (MealChecker.isMeal6GB(productId)) {
                    return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_dl_left, "600M");
                }else if(MealChecker.isMeal15GB(productId)){
                    return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_dl_left, "1.5G");
                }
                return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_dl_left, "300M");
            }

            if (MealChecker.isMeal30GB(productId)) {
                return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_left, "3G");
            } else if (MealChecker.isMeal6GB(productId)) {
                return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_left, "600M");
            }else if(MealChecker.isMeal15GB(productId)){
                return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_left, "1.5G");
            }
            return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_left, "300M");
        }
        if(isDownload){
            return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_dl_left, cloudLeft);
        }
        return context.getString(R.string.flow_toast_mobile_wifi_to_cellular_left, cloudLeft);

    }

    /** 获取电信 WIfi切换到流量播放提示 */
    private static String getTelecomWifiToDataTrafficLeftToast(Context context, boolean isDownload){
        // The threshold is not read here, because the caller has already bucketed it. Only the
        // left value matters, with "300M" used when it is empty or the reminder is missing.
        ThresholdConfig reminder = CtccFlowManager.getInstance().getReminder();
        String left = reminder == null ? "" : reminder.getLeftValue();

        if (!TextUtils.isEmpty(left)) {
            if (isDownload) {
                return context.getString(R.string.flow_toast_telecom_wifi_to_cellular_dl_left, left);
            }
            return context.getString(R.string.flow_toast_telecom_wifi_to_cellular_left, left);
        }

        if (isDownload) {
            return context.getString(R.string.flow_toast_telecom_wifi_to_cellular_dl_left, "300M");
        }
        return context.getString(R.string.flow_toast_telecom_wifi_to_cellular_left, "300M");
    }

    /**
     * Reads isVip, src and entry from the bundle, looks up a ToastItem for the ObreRix operator
     * and src, and serializes either its primary or its alternate fields as JSON. It returns ""
     * when the VIP state is unknown, no item exists or JSON building fails.
     */
    public static String getJumpText(Bundle bundle) {
        String src = "";
        // 1：VIP，2：非VIP，0：未指定
        int type = 0;
        String entry = "";
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // The type stays 0 when the isVip key is absent, and type 0 matches neither JSON
            // branch. For example, a bundle with only src still returns "" even if a toast item is
            // found.
            if (keys != null && keys.contains("isVip")) {
                type = bundle.getBoolean("isVip") ? 1 : 2;
            }
            if (keys != null && keys.contains("src")) {
                // Without the key, src stays "". With the key present, the "lv" default applies
                // only when Bundle.getString has no String value to return.
                src = bundle.getString("src", "lv");
            }
            if (keys != null && keys.contains("entry")) {
                entry = bundle.getString("entry", "");
            }
        }
        // The debug check keeps the varargs log call, and its boxing of type, out of release runs.
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_text", "getJumpText src:", src, "; type:", type, "; entry:", entry);
        }
        String operator = ObreRix.getOperator(AppContextHolder.getContext());

        // The lookup uses the operator from ObreRix, not the OperatorHelper type used
        // elsewhere in this class.
        ToastItem data = ToastRepository.getToast(operator, src);
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_text", "getJumpText data:", data);
        }
        // With no configured toast for this operator and src pair, nothing is built and the caller
        // gets "".
        if (data == null) {
            return "";
        }

        try {
            // Type 1 serializes the primary text, icon, bubble and jump path, while type 2 uses
            // the Alt fields. Both build jumpUrl through OrderUrlHelper with the same operator and
            // entry.
            if (type == 1) {
                JSONObject json = new JSONObject();
                json.put("text", data.getText());
                json.put("iconUrl", data.getIconUrl());
                json.put("bubble", data.getBubble());
                json.put("jumpUrl", OrderUrlHelper.buildJumpTextUrl(AppContextHolder.getContext(), data.getJumpPath(), operator,
                        entry));

                return json.toString();
            } else if (type == 2) {
                JSONObject json = new JSONObject();
                json.put("text", data.getTextAlt());
                json.put("iconUrl", data.getIconUrlAlt());
                json.put("bubble", data.getBubbleAlt());
                json.put("jumpUrl", OrderUrlHelper.buildJumpTextUrl(AppContextHolder.getContext(), data.getJumpPathAlt(), operator,
                        entry));

                return json.toString();
            }

        } catch (JSONException e) {
            // A JSONException is logged and the method falls through to the final return, so a
            // failure looks the same to callers as "no toast".
            ExceptionUtils2.logException(e);
        }
        return "";
    }

    /**
     * Returns a Bundle with the operator and its start toast when ObreRix reports direct-flow
     * support, and null otherwise, so callers must check for null.
     */
    public static Bundle getStartAppToast() {

        if (ObreRix.supportDirectFlow(AppContextHolder.getContext())) {
            String operator = ObreRix.getOperator(AppContextHolder.getContext());

            Bundle bundle = new Bundle();
            bundle.putString("operator", operator);
            // The nested ternary maps "cmcc", "cucc" and "ctcc" to their start resources. Any
            // other operator string gets an empty toast, but the bundle is still returned.
            bundle.putString("toast", "cmcc".equals(operator) ? AppContextHolder.getContext()
                    .getString(R.string.flow_toast_start_cmcc) : ("cucc".equals(operator) ? AppContextHolder.getContext()
                    .getString(R.string.flow_toast_start_cucc) : ("ctcc".equals(operator) ? AppContextHolder.getContext()
                    .getString(R.string.flow_toast_start_ctcc) : "")));

            Logger2.logMessage("ObreRix", "getStartAppToast: " + bundle);
            return bundle;
        }

        // Without direct-flow support, an error is logged and null is returned instead of an empty
        // bundle.
        Logger2.logError("ObreRix", "getStartAppToast: false");
        return null;
    }

}
