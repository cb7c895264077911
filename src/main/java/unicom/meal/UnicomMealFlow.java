/*
 * Decides whether a Unicom meal is in effect, and which one, by asking several status providers in
 * a fixed priority and taking the first that qualifies. The order is the package manager's status
 * object, then its separately held order status, then the CS manager's live and cached order
 * status, and last the card, LN and new-card status. getCuccValidMeal turns the winner into a
 * name/status map, and the boolean checks walk the same chain. Most status checks accept 1 or 2.
 * The private builders return string maps whose flags are "1" or "0", and the caller tests them
 * with "1".equals, so a missing key reads as false.
 */
package unicom.meal;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.traffic3.Logger2;
import app.unicom.NewCardManager;
import app.unicom.NewCardStatusBean;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomCsManager;
import app.unicom.UnicomNetInfo;
import app.unicom.UnicomPackageManager;
import app.unicom.WOFlowStatusBean;
import app.util6.TrafficUtil;
import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import obrerix.ParamsModel;

public class UnicomMealFlow extends BaseConfigRequest {

    /**
     * Returns a map holding KEY_CUCC_MEAL_NAME and KEY_CUCC_MEAL_STATUS. It returns null when the
     * context is null, when isUnicomMealValid fails, or when the chosen source leaves the
     * direct-flow flag unset or the name or status empty. The gate uses AppContextHolder's
     * context, while the builders below use the argument.
     */
    public static HashMap<String, String> getCuccValidMeal(Context context) {
        if (context == null) {
            Logger2.logError("ObreRix_unicom", "getCUCCValidMeal# context is null");
        } else if (!isUnicomMealValid()) {
            Logger2.logError("ObreRix_unicom", "getCUCCValidMeal# unicom meal not valid");
        } else {
            // Each later step runs only while isPackageValid is still false, so the first source
            // to qualify supplies the name and status.
            HashMap<String, String> woFlowMeal = buildWoFlowMeal(context);
            boolean isDirectFlowValid = "1".equals(woFlowMeal.get("isDirectFlowValid"));
            boolean isPackageValid = "1".equals(woFlowMeal.get("isPackageValid"));
            String mealName = woFlowMeal.get("mealName");
            String mealStatus = woFlowMeal.get("mealStatus");

            // Fallback to the order status that UnicomPackageManager holds: only 1 or 2 is taken,
            // with the name from getPackageName.
            if (!isPackageValid) {
                int oldStatusInfo = UnicomPackageManager.getInstance().getOrderStatus();
                Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# PackageStatusFromH5:" + oldStatusInfo);
                if (oldStatusInfo == 1 || oldStatusInfo == 2) {
                    mealName = UnicomPackageManager.getInstance().getPackageName();
                    mealStatus = "" + oldStatusInfo;
                    isDirectFlowValid = true;
                    isPackageValid = true;
                }
            }

            // Example: with no status object and a held order status of 0, but a live CS order
            // status of 2, the result is mealName "cuccPackage_cs" and mealStatus "2".
            if (!isPackageValid) {
                HashMap<String, String> csMeal = buildCsMeal(context);
                isDirectFlowValid = "1".equals(csMeal.get("isDirectFlowValid"));
                isPackageValid = "1".equals(csMeal.get("isPackageValid"));
                mealName = csMeal.get("mealName");
                mealStatus = csMeal.get("mealStatus");
            }

            // Last resort: the card/LN/new-card result overwrites the name and status even when
            // they are empty, and the check below then returns null.
            if (!isPackageValid) {
                HashMap<String, String> cardOrLnMeal = buildCardOrLnMeal(context);
                isDirectFlowValid = "1".equals(cardOrLnMeal.get("isDirectFlowValid"));
                mealName = cardOrLnMeal.get("mealName");
                mealStatus = cardOrLnMeal.get("mealStatus");
            }

            Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal### mealName:" + mealName + " ; mealStatus:" + mealStatus + " ; isDirectFlowValid:" + isDirectFlowValid);

            // An empty name or status rejects the result even when a source set the direct-flow
            // flag, for example a held status of 1 with an empty getPackageName.
            if (!isDirectFlowValid || TextUtils.isEmpty(mealName) || TextUtils.isEmpty(mealStatus)) {
                return null;
            }

            HashMap<String, String> mealInfo = new HashMap<>();
            mealInfo.put("KEY_CUCC_MEAL_NAME", mealName);
            mealInfo.put("KEY_CUCC_MEAL_STATUS", mealStatus);
            return mealInfo;
        }
        return null;
    }

    /**
     * Tries the CS manager's live order status first, then its cached status. Either value being 1
     * or 2 yields the fixed name "cuccPackage_cs" with that number as the status. Both flags are
     * set together; a miss returns "0" flags and empty strings.
     */
    private static HashMap<String, String> buildCsMeal(Context context) {
        int cSOrderStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# CSOrderStatus:" + cSOrderStatus);
        boolean isEffective = false;
        String mealStatus = "";
        String mealName = "";
        boolean isPackageValid = false;
        if (cSOrderStatus == 1 || cSOrderStatus == 2) {
            isEffective = true;
            isPackageValid = true;
            mealName = "cuccPackage_cs";
            mealStatus = "" + cSOrderStatus;
        }
        if (!isPackageValid) {
            int cacheStatusInfo = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# CsStatusFromH5:" + cacheStatusInfo);
            if (cacheStatusInfo == 1 || cacheStatusInfo == 2) {
                mealStatus = "" + cacheStatusInfo;
                isPackageValid = true;
                isEffective = true;
                mealName = "cuccPackage_cs";
            }
        }
        HashMap<String, String> result = new HashMap<>(4);
        result.put("isDirectFlowValid", isEffective ? "1" : "0");
        result.put("isPackageValid", isPackageValid ? "1" : "0");
        result.put("mealName", mealName);
        result.put("mealStatus", mealStatus);
        return result;
    }

    /**
     * Checks card, LN and new card in that order with no early exit, so a later valid source
     * overwrites an earlier one. For example, card and LN both valid give "cuccCLN". The map
     * carries no isPackageValid key, and the caller reads none from it.
     */
    private static HashMap<String, String> buildCardOrLnMeal(Context context) {
        boolean isEffective;
        String mealStatus;
        String mealName;
        if (isUnicomCardValid()) {
            // 来自 联通卡
            mealName = UnicomCardManager.getInstance().getCardSwitchKey(context);
            Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# card valid");
            isEffective = true;
            mealStatus = "1";
        } else {
            isEffective = false;
            mealName = "";
            mealStatus = "";
        }
        if (isUnicomLnValid()) {
            //来自 CLN
            Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# cln valid");
            isEffective = true;
            mealName = "cuccCLN";
            mealStatus = "1";
        }
        if (isUnicomNewCardValid()) {
            // 新联通卡
            NewCardStatusBean newCardStatusBean = NewCardManager.getInstance().getStatus();
            // Falls back to "NewCard" when the status bean, its ParamsModel or its product is
            // missing or empty.
            if (newCardStatusBean == null || newCardStatusBean.getParamsModel() == null || TextUtils.isEmpty(newCardStatusBean.getParamsModel().getProduct())) {
                mealName = "NewCard";
            } else {
                mealName = newCardStatusBean.getParamsModel().getProduct();
            }
            Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# New card valid");
            isEffective = true;
            mealStatus = "1";
        }
        HashMap<String, String> result = new HashMap<>(4);
        result.put("isDirectFlowValid", isEffective ? "1" : "0");
        result.put("mealName", mealName);
        result.put("mealStatus", mealStatus);
        return result;
    }

    /**
     * A valid ParamsModel supplies the product name and the object's status without checking that
     * status, so a status of 0 still yields mealStatus "0" and both flags set. Otherwise a status
     * of 1 or 2 is accepted, with the name chosen by spid. The two flags are always set together.
     */
    private static HashMap<String, String> buildWoFlowMeal(Context context) {
        boolean hasEffectiveMeal, hasOldStatusValidMeal;
        String mealStatus, mealName = "";
        WOFlowStatusBean woFlowStatus = UnicomPackageManager.getInstance().getPackageStatus(context);
        Object[] objArr = new Object[1];
        objArr[0] = "getCUCCValidMeal# woFlowStatusBean:" + woFlowStatus;
        Logger2.logMessage("ObreRix_unicom", objArr);
        if (woFlowStatus != null) {
            ParamsModel paramsModel = woFlowStatus.getParamsModel();
            if (ParamsModel.isValid(paramsModel)) {
                mealName = paramsModel.getProduct();
                mealStatus = "" + woFlowStatus.getStatus();
                hasOldStatusValidMeal = true;
                hasEffectiveMeal = true;
                Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# isValid: mealName:" + mealName + " ; mealStatus:" + mealStatus);
            } else {
                int oldStatusInfo = woFlowStatus.getStatus();
                Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# old status:" + oldStatusInfo);
                if (oldStatusInfo == 1 || oldStatusInfo == 2) {
                    String spid = woFlowStatus.getSpid();
                    // A spid of "1160" maps to the same name buildCsMeal uses; any other spid,
                    // null included, gives "cuccPackage".
                    mealName = "1160".equals(spid) ? "cuccPackage_cs" : "cuccPackage";
                    mealStatus = "" + oldStatusInfo;
                    hasOldStatusValidMeal = true;
                    hasEffectiveMeal = true;
                    Logger2.logInfo("ObreRix_unicom", "getCUCCValidMeal# old: mealName:" + mealName + " ; mealStatus:" + mealStatus + " ; spid:" + spid);
                } else {
                    mealStatus = "";
                    hasEffectiveMeal = false;
                    hasOldStatusValidMeal = false;
                }
            }
        } else {
            mealStatus = "";
            hasEffectiveMeal = false;
            hasOldStatusValidMeal = false;
        }
        HashMap<String, String> result = new HashMap<>(4);
        result.put("isDirectFlowValid", hasEffectiveMeal ? "1" : "0");
        result.put("isPackageValid", hasOldStatusValidMeal ? "1" : "0");
        result.put("mealName", mealName);
        result.put("mealStatus", mealStatus);
        return result;
    }

    /**
     * Logs TrafficUtil's fake id and returns it unchanged.
     */
    public static String getUnicomFakeId() {
        String defaultId = TrafficUtil.getFakeId();
        Logger2.logInfo("ObreRix_unicom", "getUnicomFakeId### " + defaultId);
        return defaultId;
    }

    /**
     * True when any package source qualifies, checked in the same order as getCuccValidMeal:
     * status object, held order status, live CS status, cached CS status. Card, LN and new-card
     * state are not considered here. statusInfo only records the matching source for the log.
     */
    public static boolean isCuccPackageStatusValid(Context context) {
        if (context == null) {
            Logger2.logError("ObreRix_unicom", "isCuccPackageStatusValid# context is null");
            return false;
        }
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        boolean z = false;
        Logger2.logInfo("ObreRix_unicom", "isCuccPackageStatusValid# woFlowStatusBean:" + woFlowStatusBean);
        String statusInfo = "";
        if (woFlowStatusBean != null) {
            ParamsModel paramsModel = woFlowStatusBean.getParamsModel();
            if (ParamsModel.isValid(paramsModel)) {
                statusInfo = "woFlowStatusBean[new]:" + woFlowStatusBean;
                z = true;
            } else {
                int oldStatusInfo = woFlowStatusBean.getStatus();
                if (oldStatusInfo == 1 || oldStatusInfo == 2) {
                    statusInfo = "woFlowStatusBean[old]:" + woFlowStatusBean;
                    z = true;
                }
            }
        }
        if (!z) {
            int oldStatusInfo2 = UnicomPackageManager.getInstance().getOrderStatus();
            if (oldStatusInfo2 == 1 || oldStatusInfo2 == 2) {
                statusInfo = "PackageStatusFromH5";
                z = true;
            }
        }
        if (!z) {
            int cSOrderStatus = UnicomCsManager.getInstance().getOrderStatus(context);
            if (cSOrderStatus == 1 || cSOrderStatus == 2) {
                statusInfo = "CSOrderStatus";
                z = true;
            }
        }
        if (!z) {
            int cacheStatusInfo = UnicomCsManager.getInstance().getCachedStatus();
            if (cacheStatusInfo == 1 || cacheStatusInfo == 2) {
                statusInfo = "CsStatusFromH5";
                z = true;
            }
        }
        Logger2.logMessage("ObreRix_unicom", "isCuccPackageStatusValid### ", Boolean.valueOf(z), "; flowValidFrom:", statusInfo);
        return z;
    }

    /**
     * Same chain as isCuccPackageStatusValid, except that flag can also become true from card, LN
     * or new-card validity. z tracks only the package sources, so that last check runs only when
     * none of them matched.
     */
    private static boolean isCuccStatusValid(Context context) {
        if (context == null) {
            Logger2.logError("ObreRix_unicom", "isCuccStatusValid# context is null");
            return false;
        }
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        String statusInfo = "";
        boolean z = false;
        boolean flag = false;
        if (woFlowStatusBean != null) {
            ParamsModel paramsModel = woFlowStatusBean.getParamsModel();
            if (ParamsModel.isValid(paramsModel)) {
                flag = true;
                z = true;
                statusInfo = "woFlowStatusBean[new]:" + woFlowStatusBean;
            } else {
                int oldStatusInfo = woFlowStatusBean.getStatus();
                if (oldStatusInfo == 1 || oldStatusInfo == 2) {
                    flag = true;
                    z = true;
                    statusInfo = "woFlowStatusBean[old]:" + woFlowStatusBean;
                }
            }
        }
        if (!z) {
            int oldStatusInfo2 = UnicomPackageManager.getInstance().getOrderStatus();
            if (oldStatusInfo2 == 1 || oldStatusInfo2 == 2) {
                flag = true;
                z = true;
                statusInfo = "PackageStatusFromH5";
            }
        }
        if (!z) {
            int cSOrderStatus = UnicomCsManager.getInstance().getOrderStatus(context);
            if (cSOrderStatus == 1 || cSOrderStatus == 2) {
                flag = true;
                z = true;
                statusInfo = "CSOrderStatus";
            }
        }
        if (!z) {
            int cacheStatusInfo = UnicomCsManager.getInstance().getCachedStatus();
            if (cacheStatusInfo == 1 || cacheStatusInfo == 2) {
                flag = true;
                z = true;
                statusInfo = "CsStatusFromH5";
            }
        }
        // Short-circuits: the new-card check runs only when the card and LN checks are both false.
        if (!z && (isUnicomCardValid() || isUnicomLnValid() || isUnicomNewCardValid())) {
            flag = true;
            statusInfo = "card or ln valid";
        }
        Logger2.logMessage("ObreRix_unicom", "isCuccStatusValid### ", Boolean.valueOf(flag), "; flowValidFrom:", statusInfo);
        return flag;
    }

    /**
     * Uses AppContextHolder's context rather than one from a caller; an order status of 1 or 2
     * counts as valid.
     */
    public static boolean isUnicomCardValid() {
        int order = UnicomCardManager.getInstance().getShengOrderStatus(AppContextHolder.getContext());
        Logger2.logInfo("ObreRix_unicom", "isUnicomCardValid### " + order);
        return order == 1 || order == 2;
    }

    /**
     * Status 1 or 2 counts as valid, as in the package checks.
     */
    public static boolean isUnicomLnValid() {
        int status = UnicomNetInfo.getInstance().getStatus();
        Logger2.logInfo("ObreRix_unicom", "isUnicomLnValid### " + status);
        return status == 1 || status == 2;
    }

    /**
     * Wraps the private check that also accepts card, LN and new card, using AppContextHolder's
     * context.
     */
    public static boolean isUnicomMealValid() {
        boolean result = isCuccStatusValid(AppContextHolder.getContext());
        Logger2.logInfo("ObreRix_unicom", "isUnicomMealValid### " + result);
        return result;
    }

    /**
     * Stricter than the other checks: it needs a valid ParamsModel whose own status is exactly 1,
     * so a status of 2 is rejected.
     */
    public static boolean isUnicomNewCardValid() {
        boolean result = false;
        NewCardStatusBean newCardStatusBean = NewCardManager.getInstance().getStatus();
        if (ParamsModel.isValid(newCardStatusBean.getParamsModel()) && newCardStatusBean.getParamsModel().getStatus() == 1) {
            result = true;
        }
        Logger2.logInfo("ObreRix_unicom", "isUnicomNewCardValid##" + result);
        return result;
    }

}
