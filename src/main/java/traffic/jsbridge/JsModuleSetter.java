/*
 * Applies traffic package data sent by an H5 page to the stored state of the Unicom managers.
 * parseTrafficMeal parses the JSON and passes cardOrPackage "1" to applyCardSettings and "2" to
 * applyPackageSettings. For those two values it then broadcasts a status-change intent. Both
 * helpers save the reported status, user id and phone into the manager that matches the switchKey,
 * then clear cached order data held by other managers.
 */
package traffic.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.unicom.NewCardManager;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomCsManager;
import app.unicom.UnicomNetInfo;
import app.unicom.UnicomPackageManager;

import app.traffic3.Logger2;
import app.traffic3.TrafficBizReporter;

import app.traffic4.TrafficLogger;

import app.traffic5.FreeNetSwitchUtil;

import util3.ExceptionUtils2;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JsModuleSetter extends BaseConfigRequest {
    /**
     * A status of -1 means the page sent none. In that case nothing status-related is saved and no
     * caches are cleared, while user id, phone and card type are still applied. For cuccCLN,
     * status and phone go to UnicomNetInfo and the user id is skipped; other keys go to
     * UnicomCardManager.
     */
    private static void applyCardSettings(Context context, String switchKey, int status, String phone, String userId, int type) {
        if (status != -1) {
            if ("cuccCLN".equals(switchKey)) {
                UnicomNetInfo.getInstance().saveStatus(context, status);
            } else {
                UnicomCardManager.getInstance().saveShengOrderStatus(status, context);
                UnicomCardManager.getInstance().saveCardSwitchKey(context, switchKey);
            }
        }
        Logger2.logMessage("ObreRix_js.set", "1,local_userid:" + AppContextHolder.getCuccUserId() + " ; h5_userid:" + userId);
        if (!TextUtils.isEmpty(userId) && !"cuccCLN".equals(switchKey)) {
            UnicomPackageManager.getInstance().saveUserId(context, userId);
            // Runs after saveUserId and takes the id from AppContextHolder rather than from the
            // page's value.
            UnicomPackageManager.getInstance().requestOrderStatus(AppContextHolder.getCuccUserId(), context, 8);
        }
        if (!TextUtils.isEmpty(phone)) {
            if ("cuccCLN".equals(switchKey)) {
                UnicomNetInfo.getInstance().savePhoneNumber(context, phone);
                // restoreFromCache, like loadCardOrder below, runs only after the phone and key
                // saves above it.
                UnicomNetInfo.getInstance().restoreFromCache(context);
            } else {
                UnicomCardManager.getInstance().saveShengPhoneNumber(phone, context);
                UnicomCardManager.getInstance().saveCardSwitchKey(context, switchKey);
                UnicomCardManager.getInstance().loadCardOrder(context);
            }
        }
        // Applied unconditionally, so a request without "type" stores -1.
        FreeNetSwitchUtil.setCardType(context, type);
        // With a real status, caches of other product groups are cleared. cuccCLN clears the card,
        // package, cs and new-card caches; any other key clears the package and cs caches and the
        // Ln cache.
        if (status != -1) {
            if ("cuccCLN".equals(switchKey)) {
                Logger2.logMessage("ObreRix_js.set", "清空联通圣卡关系");
                UnicomCardManager.getInstance().clearCardCache(context, "parseCucc_Card_Ln");
                Logger2.logMessage("ObreRix_js.set", "清空联通wo+包订购关系");
                UnicomPackageManager.getInstance().clearPackageCacheNotUserId(context, "parseCucc_Card_Ln");
                Logger2.logMessage("ObreRix_js.set", "清空联通畅视订购关系");
                UnicomCsManager.getInstance().clearCsCacheNotUserId(context, "parseCucc_Card_Ln");
                NewCardManager.getInstance().saveStatusCache(context, "", null);
                // This return stops the non-cuccCLN clearing below from also running.
                return;
            }
            Logger2.logMessage("ObreRix_js.set", "清空联通wo+包订购关系");
            UnicomPackageManager.getInstance().clearPackageCacheNotUserId(context, "parseCucc_Card_Card");
            Logger2.logMessage("ObreRix_js.set", "清空联通畅视订购关系");
            UnicomCsManager.getInstance().clearCsCacheNotUserId(context, "parseCucc_Card_Card");
            Logger2.logMessage("ObreRix_js.set", "清空辽宁联通订购关系");
            UnicomNetInfo.getInstance().clearLnCache(context, "parseCucc_Card_Card");
        }
    }

    /**
     * cuccPackage_cs stores its status in UnicomCsManager. Other keys set the order status and
     * package name on UnicomPackageManager.
     */
    private static void applyPackageSettings(Context context, String switchKey, int status, String userId) {
        if (status != -1) {
            if ("cuccPackage_cs".equals(switchKey)) {
                UnicomCsManager.getInstance().setCachedStatus(status);
            } else {
                UnicomPackageManager.getInstance().setOrderStatus(status);
                UnicomPackageManager.getInstance().setPackageName(switchKey);
            }
        }
        Logger2.logMessage("ObreRix_js.set", "2,local_userid:" + AppContextHolder.getCuccUserId() + " ; h5_userid:" + userId);
        // Saves the user id and issues a fresh order request, as on the card path but with no
        // cuccCLN exception.
        if (!TextUtils.isEmpty(userId)) {
            UnicomPackageManager.getInstance().saveUserId(context, userId);
            if (!"cuccPackage_cs".equals(switchKey)) {
                UnicomPackageManager.getInstance().setPackageName(switchKey);
            }
            UnicomPackageManager.getInstance().requestOrderStatus(AppContextHolder.getCuccUserId(), context, 8);
        }
        // Unlike on the card path, these two clears run even when the status is -1.
        Logger2.logMessage("ObreRix_js.set", "清空联通圣卡订购关系");
        UnicomCardManager.getInstance().clearCardCache(context, "parseCucc_Package");
        Logger2.logMessage("ObreRix_js.set", "清空辽宁联通订购关系");
        UnicomNetInfo.getInstance().clearLnCache(context, "parseCucc_Package");
    }

    public static void parseTrafficMeal(Context context, String data) {
        // The raw input is logged before any check, so null or empty data also reaches the file
        // log.
        TrafficLogger.appendToFile("%h5% parseTrafficMeal from H5: " + data);
        if (context != null && !TextUtils.isEmpty(data)) {
            try {
                Logger2.logMessage("ObreRix_js.set", "js module info to traffic plugin:", data);
                JSONObject jsonObject = new JSONObject(data);
                String cardOrPackage = jsonObject.optString("cardOrPackage");
                String switchKey = jsonObject.optString("switchKey");
                // Missing fields take defaults: status and type become -1, and phone and user id
                // become empty strings.
                int status = jsonObject.optInt("status_wo_package", -1);
                String phone = jsonObject.optString("phone", "");
                String userId = jsonObject.optString("pseudocode_wo", "");
                int type = jsonObject.optInt("type", -1);
                if ("1".equals(cardOrPackage)) {
                    applyCardSettings(context, switchKey, status, phone, userId, type);
                } else if ("2".equals(cardOrPackage)) {
                    applyPackageSettings(context, switchKey, status, userId);
                }
                // Reported for any request that parses, including cardOrPackage values that
                // applied nothing.
                TrafficBizReporter.reportUserIdStatusOnLaunch(!TextUtils.isEmpty(userId));
                if ("1".equals(cardOrPackage) || "2".equals(cardOrPackage)) {
                    Logger2.logMessage("ObreRix_js.set", "js module broadcast status");
                    // Sent only after all the saves and clears above have run.
                    context.sendBroadcast(new Intent("org.velreren.video.traffic.status_change"));
                }
            } catch (JSONException e) {
                // Invalid JSON ends processing with nothing applied, reported or broadcast.
                ExceptionUtils2.logException(e);
            }
        }
    }
}
