/*
 * Stand-in for the telecom operator's free-data (traffic package) service, which needs the
 * operator's order and quota servers; they can't be had here. Only the members the app calls
 * stand. No order is ever found: requests for the order status and the traffic percentage answer
 * nothing, the cached status and reminder stay empty, and every check of an order or an active
 * status answers false ("not available").
 */
package threshold;

import android.content.Context;

import java.util.HashMap;

import obrerix.ParamsModel;

public class CtccFlowManager {
    private static final CtccFlowManager INSTANCE = new CtccFlowManager();

    public static CtccFlowManager getInstance() {
        return INSTANCE;
    }

    public boolean hasValidOrder(Context context) {
        return false;
    }

    public boolean hasActiveStatus() {
        return false;
    }

    public ParamsModel getOrderStatus() {
        return null;
    }

    public ThresholdConfig getReminder() {
        return null;
    }

    public void requestOrderStatus(Context context, int from) {
    }

    public void requestTrafficPercent(Context context) {
    }

    public void loadCachedOrderStatus(Context context) {
    }

    public void loadCachedReminder(Context context) {
    }

    public boolean isReminderExhausted(Context context) {
        return false;
    }

    public boolean isPercentRequestedFlag() {
        return false;
    }

    public boolean isLeftQuotaLow() {
        return false;
    }

    public String getUserId(Context context) {
        return "";
    }

    public HashMap getMealParams(Context context) {
        return new HashMap();
    }

    public int getMealCode() {
        return 0;
    }

    public int getMealCodeAlt() {
        return 0;
    }

    public String getBidResponse(Context context) {
        return "";
    }

    public void clearAllCache(Context context, String reason) {
    }
}
