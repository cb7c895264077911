/*
 * Fetches the remote switch settings and turns the returned JSON into global flags in
 * CartoonConstants, some also written to SPUtils so they outlive the process. The request goes out
 * with an AddRCCallback. parseSwitchExtData applies the data, syncFenbeMex asks for parent-lock
 * words only when the lock string changed, and loadPersonalCardCounts reads back the three saved
 * personal card counts.
 */
package com.velreren.video.child.helper;

import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.cocosar.camera.CameraHelper;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import org.teldetix.video.cartoon.lock.ParentLockedWordsManager;
import org.teldetix.video.tools.FontTextTools;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.child.tools.CartoonUrlParamTools;

public class SwitchHelper {

    /**
     * Set before the request is sent, so any later call, even while the first is pending, returns
     * at once for as long as this stays true.
     */
    static boolean switchRequested;

    public static void getSwitchInfo() {
        if (switchRequested) return;

        CartoonRequestImpl<JSONObject> request = new CartoonRequestImpl<>();
        StringBuffer flag = new StringBuffer("http://api.example/");
        flag.append("views_bus/3.0/cartoon/switch");
        CartoonUrlParamTools.appendCommonParams(flag);
        request.setRequestUrl(flag.toString());
        request.setGenericType(JSONObject.class);
        // Common parameters were already appended to the URL above, so automatic adding is turned
        // off for this request.
        request.disableAutoAddParams();
        switchRequested = true;
        CartoonRequestManager.getInstance().sendRequest(null, request, new AddRCCallback(), new Object[0]);
    }

    static void parseSwitchExtData(JSONObject data) {

        if (data != null) {
            String personalCardCnts = data.optString("personal_data_cnts", "");
            // The value must hold exactly three comma-separated integers, e.g. "5,10,20" gives RC
            // 5, FAVOR 10 and TOTAL 20, which are then persisted. A missing key splits into one
            // empty part, so the counts keep their values, and a non-numeric part throws
            // NumberFormatException.
            String[] cnts = personalCardCnts.split(",");
            if (cnts.length == 3) {
                CartoonConstants.PERSONAL_CARD_CNTS_RC = Integer.valueOf(cnts[0]);
                CartoonConstants.PERSONAL_CARD_CNTS_FAVOR = Integer.valueOf(cnts[1]);
                CartoonConstants.PERSONAL_CARD_CNTS_TOTAL = Integer.valueOf(cnts[2]);

                SPUtils.put(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_RC", CartoonConstants.PERSONAL_CARD_CNTS_RC);
                SPUtils.put(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_FAVOR", CartoonConstants.PERSONAL_CARD_CNTS_FAVOR);
                SPUtils.put(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_TOTAL", CartoonConstants.PERSONAL_CARD_CNTS_TOTAL);
            }

            DebugLog.d("CARTOON_INIT", "SwitchHelper", "parseSwitchExtData", data.toString());
            // These flags default to false when their key is missing, while "play_role_switch" and
            // "ire_switch" default to true.
            CartoonConstants.PRIVATE_PROTOCOL_DIALOG_OPEN = data.optBoolean("privacy_protocol", false);
            CartoonConstants.DUIBA_OPEN = data.optBoolean("duiba_store", false);
            CartoonConstants.PLAYER_ROLE_RECOMMEND = data.optBoolean("play_role_switch",true);
            CartoonConstants.PRIVATE_PROTOCOL_DIALOG_OPEN_2 = data.optBoolean("privacy_protocol_2", false);
            CartoonConstants.CLUB_SHARE = data.optBoolean("club_share_button", false);
            boolean switchIRON = data.optBoolean("ire_switch", true);
            SPUtils.put(CartoonGlobalContext.getAppContext(), "IR_SWITCH", switchIRON);
            syncFenbeMex(data.optString("parent_lock"));
            FontTextTools.setUseFontType(data.optInt("font_type", 0));
            CartoonConstants.SHORTV_UGC_SHOOT_BTN = data.optBoolean("ugc_shoot_button", false);
            // The shoot button is forced off below API level 19 or without a supported front
            // camera, whatever the server sent.
            if(Build.VERSION.SDK_INT < 19 || !CameraHelper.isCameraSupported(Camera.CameraInfo.CAMERA_FACING_FRONT)){
                CartoonConstants.SHORTV_UGC_SHOOT_BTN = false;
            }

            CartoonConstants.PET_ENTRANCE = data.optBoolean("pet_entrance", false);
        }

    }

    /**
     * A missing "parent_lock" key gives "" from optString, which equals an empty store, so no
     * request is made in that case.
     */
    private static void syncFenbeMex(String lockInfo) {
        if (!TextUtils.equals(SPUtils.getString(CartoonGlobalContext.getAppContext(), "parent_lock", ""), lockInfo)) {
            ParentLockedWordsManager.requestLockedWords(lockInfo);
        }
    }

    /**
     * Each count falls back to its current value when nothing was saved; the cast expects the
     * Integer stored by parseSwitchExtData.
     */
    static void loadPersonalCardCounts() {
        CartoonConstants.PERSONAL_CARD_CNTS_RC = (Integer) SPUtils.get(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_RC", CartoonConstants.PERSONAL_CARD_CNTS_RC);
        CartoonConstants.PERSONAL_CARD_CNTS_FAVOR = (Integer) SPUtils.get(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_FAVOR", CartoonConstants.PERSONAL_CARD_CNTS_FAVOR);
        CartoonConstants.PERSONAL_CARD_CNTS_TOTAL = (Integer) SPUtils.get(CartoonGlobalContext.getAppContext(), "PERSONAL_CARD_CNTS_TOTAL", CartoonConstants.PERSONAL_CARD_CNTS_TOTAL);
    }
}
