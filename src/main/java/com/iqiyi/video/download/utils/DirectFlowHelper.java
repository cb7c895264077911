/*
 * Answers carrier free-data questions for a downloader process and also for code that holds the
 * carrier status itself. Each "InDownloader" getter sends a DownloadExBean request through
 * MessageProcesser. When a reply comes back, its value is used and written to shared preferences.
 * When getMessage returns null, the last saved value is used instead. The non-downloader checks
 * read static fields of DirectFlowStatus, gated by the SIM operator from OperatorUtil.
 * isDirectFlowValidInDownloader and isDirectFlowValid combine these per-operator checks into one
 * boolean.
 */
package com.iqiyi.video.download.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.video.download.ipc.MessageProcesser;
import com.velreren.flow.cmcc.model.CmccFlowInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import logging.AppLogger;
import org.velreren.basecore.utils.CacheFileUtils;
import org.velreren.basecore.utils.PreferenceUtils;
import app.globals.AppContext;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.video.module.download.exbean.DownloadExBean;

public class DirectFlowHelper {

    /**
     * Public so receivers can register for the same action string that sendBroadcastToMyMain
     * sends; changing it breaks that pairing.
     */
    public static final String ACTION_FLOW_ERROR = "action_com_iqiyi_flow_error";
    /**
     * Each SP_KEY holds the last value a main-process reply gave for one query, so the matching
     * getter can still answer when no reply arrives.
     */
    private static final String SP_KEY_UNICOM_DIRECT_FLOW_STATUS = "SP_KEY_UNICOM_DIRECT_FLOW_STATUS";
    private static final String SP_KEY_UNICOM_CARD_DIRECT_FLOW_STATUS = "SP_KEY_UNICOM_CARD_DIRECT_FLOW_STATUS";
    private static final String SP_KEY_TELECOM_DIRECT_FLOW_STATUS = "SP_KEY_TELECOM_DIRECT_FLOW_STATUS";
    private static final String SP_KEY_CMCC_DIRECT_FLOW_STATUS = "SP_KEY_CMCC_DIRECT_FLOW_STATUS";
    private static final String SP_KEY_CMCC_FLOW_PERCENT = "SP_KEY_CMCC_FLOW_PERCENT";
    private static final String SP_KEY_DIRECT_FLOW_OPERATOR_TYPE = "SP_KEY_DIRECT_FLOW_OPERATOR_TYPE";
    /**
     * Public, unlike the other keys, so setUnicomUserId callers and getUnicomUserId share one
     * stored user id.
     */
    public static final String SP_KEY_UNICOM_DIRECT_FLOW_USER_ID = "SP_KEY_UNICOM_DIRECT_FLOW_USER_ID";

    /**
     * Name of the cached file under the "content_cache" group that getPesudoCode parses as JSON.
     */
    private static final String WO_FLOW = "wo_flow";

    private static final String TAG = "DirectFlowHelper";

    /**
     * 读取缓存的 wo_flow 内容中的 userid
     */
    public static String getPesudoCode() {
        // Stays "" when the file is missing or empty, when its JSON cannot be parsed, or when it
        // has no "userid" field.
        String userId = "";
        String contentStr = CacheFileUtils.readFileContent(CacheFileUtils.getCacheFile(AppContext.applicationContext, "content_cache", WO_FLOW), null);
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                JSONObject json = new JSONObject(contentStr);
                userId = json.optString("userid", "");
                AppLogger.d(TAG, "userid: ", userId);
            } catch (JSONException e1) {
                ExceptionHelper.printStackTrace(e1);
            }
        }
        return userId;
    }

    /**
     * @return String 在download进程获取唯一的一个userId unicom
     */
    public static String getUnicomUserId() {

        // Request code 117 is answered through the bean's stringValue, not its intValue.
        DownloadExBean bean = new DownloadExBean(117);
        bean = MessageProcesser.getInstance().getMessage(bean);
        // Read before the IPC result is known, so it is both the fallback and the value compared
        // against for change detection.
        String sp_userId = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_UNICOM_DIRECT_FLOW_USER_ID, "");
        String userId;
        if (null != bean) {
            userId = bean.stringValue;
            AppLogger.log(TAG, "get unicom user id from main process:", userId);
            // The preference is written only on change, to avoid a disk write on every call; a
            // reply's value always wins over the stored one.
            if (!sp_userId.equals(userId)) {
                AppLogger.log(TAG, "set unicom direct flow user id :", userId);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_UNICOM_DIRECT_FLOW_USER_ID, userId);
            }
        } else {
            AppLogger.log(TAG, "get unicom user id from sp:", sp_userId);
            userId = sp_userId;
        }
        // The id is URL-encoded as UTF-8 so it can go straight into a query string, e.g. "a b"
        // becomes "a+b"; empty ids are returned unencoded as "".
        if (!TextUtils.isEmpty(userId)) {
            try {
                userId = URLEncoder.encode(userId, "UTF-8");
            } catch (Exception e) {
                // On an encoding failure the raw, unencoded id is returned.
                ExceptionHelper.printStackTrace(e);
            }
        }

        return userId;
    }

    /**
     * download进程设置需要使用的wo_flow userId 可能是main进程传过来的
     */
    public static void setUnicomUserId(String userId) {
        AppLogger.log(TAG, "setUnicomUserId from broadcast:", userId);
        // Saved unconditionally; a later getUnicomUserId call replaces it whenever the main
        // process replies with a different id.
        PreferenceUtils.save(AppContext.applicationContext, SP_KEY_UNICOM_DIRECT_FLOW_USER_ID, userId);
    }

    /**
     * Produces {"dispatch_param": paramId}; if paramId is null, org.json's put removes the key and
     * the result is "{}".
     */
    public static String buildJson(String paramId) {
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put("dispatch_param", paramId);
            result = json.toString();
        } catch (JSONException e) {
            // On JSONException the caller gets "" rather than partial JSON.
            ExceptionHelper.printStackTrace(e);
        }

        return result;
    }

    /**
     * Sends ACTION_FLOW_ERROR with no extras and no explicit target component; a null context
     * sends nothing.
     */
    public static void sendBroadcastToMyMain(Context mContext) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_FLOW_ERROR);
            try {
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                // Failures from sendBroadcast are only logged, so callers get no signal that
                // delivery failed.
                ExceptionHelper.printStackTrace(e);
            }
        }
    }

    /**
     * 从主进程判断联通是否是免流
     */
    public static boolean isUnicomDirectFlowValidInDownloader() {
        // Same fetch-then-cache pattern as getUnicomUserId; only intValue == 1 from the reply
        // counts as valid.
        DownloadExBean bean = new DownloadExBean(116);
        bean = MessageProcesser.getInstance().getMessage(bean);
        // Defaults to false, so before any reply has been cached the answer is "not free".
        boolean sp_valid = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_UNICOM_DIRECT_FLOW_STATUS, false);
        boolean valid;
        if (null != bean) {
            valid = bean.intValue == 1;
            AppLogger.log(TAG, "get unicom status from main process:", valid);
            if (sp_valid != valid) {
                AppLogger.log(TAG, "set unicom direct flow status :", valid);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_UNICOM_DIRECT_FLOW_STATUS, valid);
            }
        } else {
            AppLogger.log(TAG, "get unicom status from sp:", sp_valid);
            valid = sp_valid;
        }

        return valid;
    }

    /**
     * 从主进程判断联通卡是否是免流
     */
    public static boolean isUnicomCardDirectFlowValidInDownloader() {
        // Request 119 uses its own key, so the card status and the plain Unicom status are cached
        // independently.
        DownloadExBean bean = new DownloadExBean(119);
        bean = MessageProcesser.getInstance().getMessage(bean);
        boolean sp_valid = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_UNICOM_CARD_DIRECT_FLOW_STATUS, false);
        boolean valid;
        if (null != bean) {
            valid = bean.intValue == 1;
            AppLogger.log(TAG, "get unicom card status from main process:", valid);
            if (sp_valid != valid) {
                AppLogger.log(TAG, "set unicom card direct flow status :", valid);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_UNICOM_CARD_DIRECT_FLOW_STATUS, valid);
            }
        } else {
            AppLogger.log(TAG, "get unicom card status from sp:", sp_valid);
            valid = sp_valid;
        }

        return valid;
    }

    /**
     * 从主进程判断电信是否是免流
     */
    public static boolean isTelecomDirectFlowValidInDownloader() {
        // Only an intValue of exactly 1 is valid here, unlike the CMCC check, which also accepts
        // 2.
        DownloadExBean bean = new DownloadExBean(118);
        bean = MessageProcesser.getInstance().getMessage(bean);
        boolean sp_valid = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_TELECOM_DIRECT_FLOW_STATUS, false);
        boolean valid;
        if (null != bean) {
            valid = bean.intValue == 1;
            AppLogger.log(TAG, "get telecom direct flow status from main process:", valid);
            if (valid != sp_valid) {
                AppLogger.log(TAG, "set telecom direct flow status:", valid);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_TELECOM_DIRECT_FLOW_STATUS, valid);
            }
        } else {
            AppLogger.log(TAG, "get telecom direct flow status from sp:", sp_valid);
            valid = sp_valid;
        }
        return valid;
    }

    /**
     * 从主进程判断移动是否是免流
     */
    public static boolean isCMCCDirectFlowValidInDownloader() {
        DownloadExBean bean = new DownloadExBean(120);
        bean = MessageProcesser.getInstance().getMessage(bean);
        boolean sp_valid = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_CMCC_DIRECT_FLOW_STATUS, false);
        boolean valid;
        if (null != bean) {
            // Both 1 and 2 count as valid; for example, a reply of 2 yields true and is saved as
            // true, while 0 or 3 yield false.
            valid = bean.intValue == 1 || bean.intValue == 2;
            AppLogger.log(TAG, "get cmcc direct flow status from main process:", valid);
            if (valid != sp_valid) {
                AppLogger.log(TAG, "set cmcc direct flow status:", valid);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_CMCC_DIRECT_FLOW_STATUS, valid);
            }
        } else {
            AppLogger.log(TAG, "get cmcc direct flow status from sp:", sp_valid);
            valid = sp_valid;
        }
        return valid;
    }

    /**
     * 从主进程获取移动免流剩余流量百分比
     */
    public static int getCMCCLeftTrafficFlowPercent() {
        // The raw reply intValue is cached and returned unchanged, without any 0..100 range check.
        DownloadExBean bean = new DownloadExBean(122);
        bean = MessageProcesser.getInstance().getMessage(bean);
        // -1 is the never-saved default; isCMCCTrafficFlowLess10 treats negative values as "not
        // low".
        int sp_leftpercent = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_CMCC_FLOW_PERCENT, -1);
        int leftPercent;
        if (null != bean) {
            leftPercent = bean.intValue;
            AppLogger.log(TAG, "get cmcc direct flow left percent from main process:", leftPercent);
            if (leftPercent != sp_leftpercent) {
                AppLogger.log(TAG, "set cmcc direct flow left percent:", leftPercent);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_CMCC_FLOW_PERCENT, leftPercent);
            }
        } else {
            AppLogger.log(TAG, "get cmcc direct flow left percent from sp:", sp_leftpercent);
            leftPercent = sp_leftpercent;
        }
        return leftPercent;
    }

    /**
     * Reads in-process static state from DirectFlowStatus instead of asking over MessageProcesser,
     * so it only reflects what this process has loaded.
     */
    public static boolean isUnicomDirectFlowValid(Context mContext) {
        if (mContext == null) {
            AppLogger.log(TAG, (Object) "isUnicomDirectFlowValid>>mContext==null");
            return false;
        }
        // Any operator other than China_Unicom yields false without looking at the status fields.
        if (OperatorUtil.getOperator(mContext) == OperatorUtil.OPERATOR.China_Unicom) {
            AppLogger.log(TAG, (Object) "isUnicomDirectFlowValid>>unicom network");
            AppLogger.log(TAG, "isUnicomDirectFlowValid>>WO_UNICOM_ORDER_ENTRY = ", com.velreren.flow.DirectFlowStatus.WO_UNICOM_ORDER_ENTRY);
            AppLogger.log(TAG, "isUnicomDirectFlowValid>>WO_STATUS = ", com.velreren.flow.DirectFlowStatus.WO_STATUS);

            // Requires the order entry string to be exactly "1" and WO_STATUS to be 1 or 2; for
            // example, entry "1" with status 3 gives false.
            if (com.velreren.flow.DirectFlowStatus.WO_UNICOM_ORDER_ENTRY.equals("1") && (com.velreren.flow.DirectFlowStatus.WO_STATUS == 1 || com.velreren.flow.DirectFlowStatus.WO_STATUS == 2)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isUnicomCardDirectFlowValid(Context mContext) {
        if (mContext == null) {
            AppLogger.log(TAG, (Object) "isUnicomCardDirectFlowValid>>mContext==null");
            return false;
        }
        if (OperatorUtil.getOperator(mContext) == OperatorUtil.OPERATOR.China_Unicom) {
            AppLogger.log(TAG, (Object) "isUnicomCardDirectFlowValid>>unicom mobile network");
            AppLogger.log(TAG, "isUnicomCardDirectFlowValid>>WO_UNICOM_DATA_ENTRY = ", com.velreren.flow.DirectFlowStatus.WO_UNICOM_DATA_ENTRY);
            AppLogger.log(TAG, "isUnicomCardDirectFlowValid>>WO_UNICOM_SHENG_ORDER_STATUS = ", com.velreren.flow.DirectFlowStatus.WO_UNICOM_SHENG_ORDER_STATUS);

            // Stricter than isUnicomDirectFlowValid: only status 1 passes, and a different entry
            // field (WO_UNICOM_DATA_ENTRY) is checked.
            if (com.velreren.flow.DirectFlowStatus.WO_UNICOM_DATA_ENTRY.equals("1") && (com.velreren.flow.DirectFlowStatus.WO_UNICOM_SHENG_ORDER_STATUS == 1)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isTelecomDirectFlowValid(Context mContext) {
        if (mContext == null) {
            AppLogger.log(TAG, (Object) "isTelecomDirectFlowValid>>mContext==null");
            return false;
        }
        if (OperatorUtil.getOperator(mContext) == OperatorUtil.OPERATOR.China_Telecom) {
            AppLogger.log(TAG, (Object) "isUnicomDirectFlowValid>>telecom network");
            AppLogger.log(TAG, "isTelecomDirectFlowValid>>CTCC_ORDER_ENTRY = ", com.velreren.flow.DirectFlowStatus.CTCC_ORDER_ENTRY);
            AppLogger.log(TAG, "isTelecomDirectFlowValid>>CTCC_AIXIANGKA_STATUS = ", com.velreren.flow.DirectFlowStatus.CTCC_AIXIANGKA_STATUS);
            // Both CTCC_ORDER_ENTRY == "1" and CTCC_AIXIANGKA_STATUS == 1 are required.
            if (com.velreren.flow.DirectFlowStatus.CTCC_ORDER_ENTRY.equals("1") && (com.velreren.flow.DirectFlowStatus.CTCC_AIXIANGKA_STATUS == 1)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isCMCCDirectFlowValid(Context mContext) {
        if (mContext == null) {
            AppLogger.log(TAG, (Object) "isCMCCDirectFlowValid>>mContext==null");
            return false;
        }
        if (OperatorUtil.getOperator(mContext) == OperatorUtil.OPERATOR.China_Mobile) {
            AppLogger.log(TAG, (Object) "isCMCCDirectFlowValid>>china mobile network");
            AppLogger.log(TAG, "isCMCCDirectFlowValid>>CMCC_ORDER_ENTER = ", com.velreren.flow.DirectFlowStatus.CMCC_ORDER_ENTER);
            AppLogger.log(TAG, "isCMCCDirectFlowValid>>CMCC_FLOW_STATUS = ", com.velreren.flow.DirectFlowStatus.CMCC_FLOW_STATUS);
            // Same shape as the Unicom order check: entry "1" plus a status of 1 or 2.
            if (com.velreren.flow.DirectFlowStatus.CMCC_ORDER_ENTER.equals("1") && (com.velreren.flow.DirectFlowStatus.CMCC_FLOW_STATUS == 1 || com.velreren.flow.DirectFlowStatus.CMCC_FLOW_STATUS == 2)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The operator comes from the local SIM via OperatorUtil, so only that operator's IPC query is
     * sent; other operators are never queried or cached here.
     */
    public static boolean isDirectFlowValidInDownloader(Context mContext) {
        OperatorUtil.OPERATOR operator = OperatorUtil.getOperator(mContext);
        if (operator == OperatorUtil.OPERATOR.China_Telecom) {
            if (isTelecomDirectFlowValidInDownloader()) {//电信
                AppLogger.log(TAG, (Object) "isDirectFlowValidInDownloader>>telecom direct flow");
                return true;
            }
        } else if (operator == OperatorUtil.OPERATOR.China_Unicom) {
            // Short-circuit order matters: the card query (request 119) is sent only when the
            // plain Unicom query returns false.
            if (isUnicomDirectFlowValidInDownloader()) {
                AppLogger.log(TAG, (Object) "isDirectFlowValidInDownloader>>unicom direct flow");
                return true;
            } else if (isUnicomCardDirectFlowValidInDownloader()) {
                AppLogger.log(TAG, (Object) "isDirectFlowValidInDownloader>>unicom card direct flow");
                return true;
            }
        } else if (operator == OperatorUtil.OPERATOR.China_Mobile) {
            if (isCMCCDirectFlowValidInDownloader()) {//移动
                AppLogger.log(TAG, (Object) "isDirectFlowValidInDownloader>>china mobile direct flow");
                return true;
            }
        }
        // Also reached when the operator is none of the three, including UNKNOWN.
        return false;
    }

    /**
     * Tries the telecom, Unicom, Unicom card and CMCC checks in that order and stops at the first
     * true one. Each check re-reads the operator itself, so a null context or a non-matching SIM
     * makes that check false.
     */
    public static boolean isDirectFlowValid(Context mContext) {
        if (isTelecomDirectFlowValid(mContext)) {//电信
            AppLogger.log(TAG, (Object) "isDirectFlowValid>>telecom direct flow");
        } else if (isUnicomDirectFlowValid(mContext) || isUnicomCardDirectFlowValid(mContext)) {
            AppLogger.log(TAG, (Object) "isDirectFlowValid>>unicom direct flow");
        } else if (isCMCCDirectFlowValid(mContext)) {//移动
            AppLogger.log(TAG, (Object) "isDirectFlowValid>>china mobile direct flow");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other getters, the operator travels and is cached as the enum ordinal.
     */
    public static OperatorUtil.OPERATOR getOperatorInDownloader() {
        DownloadExBean bean = new DownloadExBean(121);
        bean = MessageProcesser.getInstance().getMessage(bean);
        // A default of 0 maps to whichever OPERATOR constant has ordinal 0 if it is one of the
        // three checked below, otherwise to UNKNOWN.
        int sp_opreator_type = PreferenceUtils.get(AppContext.applicationContext, SP_KEY_DIRECT_FLOW_OPERATOR_TYPE, 0);
        int operatorType;
        if (null != bean) {
            operatorType = bean.intValue;
            AppLogger.log(TAG, "get operator type from main process:", operatorType);
            if (operatorType != sp_opreator_type) {
                AppLogger.log(TAG, "set operator type status:", operatorType);
                PreferenceUtils.save(AppContext.applicationContext, SP_KEY_DIRECT_FLOW_OPERATOR_TYPE, operatorType);
            }
        } else {
            AppLogger.log(TAG, "get operator type from sp:", sp_opreator_type);
            operatorType = sp_opreator_type;
        }
        // Mapping by ordinal() ties cached and received ints to the enum's declaration order;
        // reordering OPERATOR constants would misread saved values.
        if (operatorType == OperatorUtil.OPERATOR.China_Mobile.ordinal()) {
            return OperatorUtil.OPERATOR.China_Mobile;
        } else if (operatorType == OperatorUtil.OPERATOR.China_Telecom.ordinal()) {
            return OperatorUtil.OPERATOR.China_Telecom;
        } else if (operatorType == OperatorUtil.OPERATOR.China_Unicom.ordinal()) {
            return OperatorUtil.OPERATOR.China_Unicom;
        } else {
            return OperatorUtil.OPERATOR.UNKNOWN;
        }
    }

    public static OperatorUtil.OPERATOR getOperator() {
        // Reads the operator directly in this process, with no IPC and no caching, unlike
        // getOperatorInDownloader.
        OperatorUtil.OPERATOR sim = OperatorUtil.getOperator(AppContext.applicationContext);
        AppLogger.log(TAG, "DirectFlowHelper>>operator:", sim);

        return sim;
    }

    public static boolean isCMCCTrafficFlowLess10() {
        // Inclusive range 0..10: 10 gives true, 11 gives false, and the negative "unknown" value
        // -1 gives false. The value is read from CmccFlowInfo's static field, not from the
        // percentage cached by getCMCCLeftTrafficFlowPercent.
        if (CmccFlowInfo.leftTrafficPercent >= 0 && CmccFlowInfo.leftTrafficPercent <= 10) {
            return true;
        }
        return false;
    }

}
