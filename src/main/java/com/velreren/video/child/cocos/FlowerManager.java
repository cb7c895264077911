/*
 * Keeps a per-user flower count for the Cocos scene in the "cocos_sp_file" preferences, keyed by
 * user id plus a suffix for today's picks, the remaining flowers and the last refill time.
 * getFlowerCount refills the remainder from elapsed hours and day changes, addScore spends a
 * flower and records a pick, and getCurrentFlowerCount reads the remainder without refilling.
 * Flower-limit requests go out one at a time: addScore sends only when pendingRequests leaves
 * zero, and releaseRequest sends again while more are pending.
 */
package com.velreren.video.child.cocos;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import com.velreren.video.child.book.utils.ViewSkipTool;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.lock.ParentalLockDialog;
import org.teldetix.video.cartoon.score.ACGRequestManager;
import org.teldetix.video.cartoon.score.ACGTotalScoreManager;
import org.teldetix.video.cartoon.score.model.SignDataResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class FlowerManager {
    ParentalLockDialog parentalLockDialog;

    /**
     * Volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
     * instance, which double-checked locking relies on.
     */
    private static volatile FlowerManager instance = null;
    public static FlowerManager getInstance() {
        if (instance == null) {
            synchronized (FlowerManager.class) {
                if (instance == null) {
                    instance = new FlowerManager();
                }
            }
        }
        return instance;
    }
    private FlowerManager() {
    }

    // 待处理的加分次数，同一时间只发一个请求
    private int pendingRequests = 0;
    /**
     * Adds one pick and removes one flower, clamping the remainder at zero: picks 3 and remainder
     * 2 become 4 and 1, while remainder 0 stays 0 but the pick still counts. Both values are
     * stored before any request is queued.
     */
    public void addScore() {
        //今日already+
        int todayAlready = (int) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kTodayPickCount", 0, "cocos_sp_file");
        int flowersCurrent = (int) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", 0, "cocos_sp_file");
        todayAlready++;
        flowersCurrent--;
        flowersCurrent = flowersCurrent < 0 ? 0 : flowersCurrent;
        SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kTodayPickCount", todayAlready, "cocos_sp_file");
        SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", flowersCurrent, "cocos_sp_file");
        // Same lock as releaseRequest, so the increment and the check happen together; only the
        // call moving the counter from 0 to 1 sends a request.
        synchronized (FlowerManager.class) {
            pendingRequests++;
            if (pendingRequests == 1) {
                requestFlowerLimit();
            }
        }
    }

    public int getCurrentFlowerCount() {
        return (int) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", 0, "cocos_sp_file");
    }

    /**
     * Example: three quick addScore calls leave the counter at 3 with one request sent; releases
     * drop it to 2 and 1, each sending again, and the release reaching 0 sends nothing.
     */
    void releaseRequest() {
        synchronized (FlowerManager.class) {
            pendingRequests--;
            if (pendingRequests > 0) {
                requestFlowerLimit();
            }
        }
    }

    /**
     * Asks the ct_cloudget endpoint for the "flower_limit" key of the current user, appending
     * common parameters here with the request's automatic parameters switched off; the reply goes
     * to a FlowerLimitFetchCallback holding this manager.
     */
    private void requestFlowerLimit() {
        CartoonRequestImpl<String> cartoonRequestImpl = new CartoonRequestImpl<String>();
        final StringBuffer base = new StringBuffer("http://cartoon-api.example/").append("views_bus/3.0/cartoon/ct_cloudget");
        CartoonUrlParamTools.appendCommonParams(base, CartoonGlobalContext.getAppContext(), 3);
        base.append("&").append("key").append("=").append("flower_limit");
        base.append("&").append("is_flower_limit").append("=").append(1);
        base.append("&").append("uid").append("=").append(CartoonPassportUtils.getUserId());
        cartoonRequestImpl.setRequestUrl(base.toString());
        cartoonRequestImpl.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendRequest(null, cartoonRequestImpl, new FlowerLimitFetchCallback(this), new Object[0]);
    }

    /**
     * Package-private; uploadFlowerLimit reads both, and no method here assigns them.
     */
    int flowerLimit;
    long lastFlowerTime;
    /**
     * Saves flowerLimit plus one as a string, so 4 is sent as "5", with lastFlowerTime, as JSON
     * placed directly in the data query parameter. A JSONException is only logged and the request
     * is still sent.
     */
    void uploadFlowerLimit() {
        JSONObject json = new JSONObject();
        try {
            json.put("flowerLimit", "" + (flowerLimit + 1));
            json.put("timeNow", lastFlowerTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CartoonRequestImpl<String> cartoonRequestImpl = new CartoonRequestImpl<String>();
        final StringBuffer base = new StringBuffer("http://cartoon-api.example/").append("views_bus/3.0/cartoon/ct_cloudsave");
        CartoonUrlParamTools.appendCommonParams(base, CartoonGlobalContext.getAppContext(), 3);
        base.append("&").append("key").append("=").append("flower_limit");
        base.append("&").append("data").append("=").append(json.toString());
        base.append("&").append("uid").append("=").append(CartoonPassportUtils.getUserId());
        cartoonRequestImpl.setRequestUrl(base.toString());
        cartoonRequestImpl.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendRequest(null, cartoonRequestImpl, new FlowerLimitSaveCallback(this), new Object[0]);
    }

    void addAcgFlowerScore() {
        ACGRequestManager.requestACGAdd(hashCode(), "point_3", "ai_flower",  new AcgFlowerScoreCallback(this), new SignDataResponse());
    }

    public boolean isScoreDialogDismissNormal = true;
    // 每过一小时多一朵，最多7朵，且当天剩余不超过24减去已采数
    public int getFlowerCount() {
        countFetching = false;
        long lastTimeMillis = (long) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastGetFlowerCountDate", 0L, "cocos_sp_file");
        int todayAlready = (int) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kTodayPickCount", 0, "cocos_sp_file");
        int flowersCurrent = (int) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", 0, "cocos_sp_file");
        int toReturn = 0;
        long currentTimeMillis = System.currentTimeMillis();
        if (lastTimeMillis != 0) {
            if (!TimeZone.isSameDay(currentTimeMillis, lastTimeMillis)) {
                SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastGetFlowerCountDate", currentTimeMillis, "cocos_sp_file");
                SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kTodayPickCount", 0, "cocos_sp_file");
                SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", 7, "cocos_sp_file");
                toReturn = 7;
            } else {
                int todayMax = 24 - todayAlready;
                // Returns 0 when the clock reads earlier than the stored time, so the remainder is
                // only re-capped.
                int timeAdd = TimeZone.getHourInterval(lastTimeMillis, currentTimeMillis);
                if (timeAdd > 0) {
                    SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastGetFlowerCountDate", lastTimeMillis + TimeUnit.HOURS.toMillis(timeAdd), "cocos_sp_file");
                }
                flowersCurrent += timeAdd;
                if (flowersCurrent > todayMax) {
                    flowersCurrent = todayMax > 7 ? 7 : todayMax;
                } else if (flowersCurrent > 7) {
                    flowersCurrent = 7;
                }
                toReturn = flowersCurrent;
                SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", toReturn, "cocos_sp_file");
            }
            return toReturn;
        } else {
            SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastGetFlowerCountDate", currentTimeMillis, "cocos_sp_file");
            SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kTodayPickCount", 0, "cocos_sp_file");
            SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "-kLastSurplusCount", 7, "cocos_sp_file");
            return 7;
        }

    }

    private boolean countFetching = false;
    /**
     * Returns early if the activity is gone or finishing; otherwise opens the score dialog with
     * the current ACG total.
     */
    public void openScoreDialog(final CocosDeerSpirits cocosDeerSpirits) {
        final Activity activity = cocosDeerSpirits.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewSkipTool.startAcgDialogActivity(activity, ACGTotalScoreManager.getInstence().getTotalScore(), false, 5);
    }

    public boolean isShowLoginDialog(){
        return parentalLockDialog != null && parentalLockDialog.isShowing();
    }

    /**
     * Dialogs must be shown on the Android UI thread, so the login work is posted there with this
     * manager, the activity and the scene object.
     */
    public void doLogin(final CocosDeerSpirits cocosDeerSpirits) {
        final Activity activity = cocosDeerSpirits.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new LoginRunnable(this, activity, cocosDeerSpirits));
    }
}
