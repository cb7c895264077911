/*
 * Singleton that sends cloud get and cloud save requests for a user's AR star counts and asks the
 * ACG platform to add points. Both cloud methods build the full query string by hand: common
 * parameters, a key made from the given uid, then the current passport user id. Each hands the
 * request to the shared request manager with a callback holding this manager, so results arrive
 * asynchronously. saveCloud packs the star counts and a timestamp into a JSON object sent as the
 * data parameter.
 */
package com.velreren.video.child.cocosar;

import com.velreren.video.child.cocosar.callback.ARLoginCallback;
import com.velreren.video.child.cocosar.model.ARStarNum;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.score.ACGRequestManager;
import org.teldetix.video.cartoon.score.model.SignDataResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ARScoreManager {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final ARScoreManager instance = new ARScoreManager();

    private ARScoreManager() {
    }

    public static ARScoreManager getInstance() {
        return instance;
    }

    /**
     * Returns before the response arrives; CloudGetCallback receives both this manager and the
     * caller's callback.
     */
    public void getCloud(String uid, final ARLoginCallback callback) {
        CartoonRequestImpl request = new CartoonRequestImpl();
        final StringBuffer urlSB = new StringBuffer("http://cartoon-api.example/").append("views_bus/3.0/cartoon/ct_cloudget");
        CartoonUrlParamTools.appendCommonParams(urlSB, CartoonGlobalContext.getAppContext(), 3);
        urlSB.append("&").append("key").append("=").append("qbb_ar_" + uid);
        // The key uses the uid argument, while this parameter comes from the passport's current
        // user, so the two can differ.
        urlSB.append("&").append("uid").append("=").append(CartoonPassportUtils.getUserId());
        request.setRequestUrl(urlSB.toString());
        request.disableAutoAddParams();

        CartoonRequestManager.getInstance().sendRequest(null, request, new CloudGetCallback(this, callback));
    }

    public void saveCloud(final boolean saveSuccess, final ARStarNum data, final long timeNow, String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject starNumInfo = new JSONObject();
            // With null data, starNum stays an empty object but timeNow is still sent; each count
            // is stored as a string, so 5 becomes "5".
            if (data != null) {
                starNumInfo.put("totalCount", "" + data.getTotalCount());
                starNumInfo.put("chineseMission", "" + data.getChineseMission());
                starNumInfo.put("englishMission", "" + data.getEnglishMission());
                starNumInfo.put("photographMission", "" + data.getPhotographMission());
            }
            jsonObject.put("starNum", starNumInfo);
            jsonObject.put("timeNow", timeNow);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CartoonRequestImpl<String> request = new CartoonRequestImpl();
        final StringBuffer urlSB = new StringBuffer("http://cartoon-api.example/").append("views_bus/3.0/cartoon/ct_cloudsave");
        CartoonUrlParamTools.appendCommonParams(urlSB, CartoonGlobalContext.getAppContext(), 3);
        urlSB.append("&").append("key").append("=").append("qbb_ar_" + uid);
        // The JSONObject is appended through its string form, e.g.
        // {"starNum":{...},"timeNow":...}.
        urlSB.append("&").append("data").append("=").append(jsonObject);
        urlSB.append("&").append("uid").append("=").append(CartoonPassportUtils.getUserId());
        request.setRequestUrl(urlSB.toString());
        request.disableAutoAddParams();

        // saveSuccess is not used here; it is only passed on to CloudSaveCallback.
        CartoonRequestManager.getInstance().sendRequest(null, request, new CloudSaveCallback(this, saveSuccess));
    }

    /**
     * acg平台加积分
     */
    final void requestPointAdd() {
        // Passes the singleton's hash code, so every call supplies the same value within one
        // process.
        ACGRequestManager.requestACGAdd(this.hashCode(), "point_3",
                "ai_armold", new AcgAddCallback(this), new SignDataResponse());
    }
}
