/*
 * Sorts each slot JSON from the Cupid library into an ad template type and forwards the raw JSON
 * to a handler under a message code for that type. OnSlotReady reads slotType first: 8 maps to the
 * view-point ad, 0 checks the first entry of slots for template 23, 25 or 27, and any other value,
 * or a missing slotType, falls back to a top-level templateType. Parse errors, and JSON that
 * reaches neither a template type nor the slotType 0 default, end at 0, which sends nothing. After
 * release() the handler is gone, and slot results are still parsed and logged but not delivered.
 */
package org.teldetix.video.cupid.callback;

import android.os.Handler;

import com.norvabex.cupid.IAdJsonDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.AppLogger;
import com.velreren.video.child.utils.StringUtils;

public class CupidJsonDelegate implements IAdJsonDelegate {

    private static final String TAG = "CupidJsonDelegate";
    /**
     * Set to null by release; OnSlotReady checks for null before sending.
     */
    private Handler mHandler;

    /**
     * Template codes as they appear in the JSON; some share a message, e.g. 8 and 22 both send
     * 4133.
     */
    private final static int CUPID_PAUSE_AD = 8;
    private final static int CUPID_RENDER_AD = 1;
    private final static int CUPID_CORNER_AD = 10;
    private static final int CUPID_COMMON_OVERLAY_AD = 21;
    private static final int CUPID_RATE_AD = 23;
    private static final int CUPID_BANNER_CACHE_AD = 25;
    private static final int CUPID_BANNER_EPISODE_AD = 27;
    private final static int CUPID_VIEW_POINT_AD = 17;
    private final static int CUPID_COMMON_PAUSE_AD = 22;

    public CupidJsonDelegate(Handler handler) {
        mHandler = handler;
    }

    public void release() {
        mHandler = null;
    }

    @Override
    public void OnSlotFailed(int slotType, long index) {
        AppLogger.trace(TAG, "OnSlotFailed: failure type", slotType, "start time:", index);
    }

    @Override
    public void OnSlotReady(String jsonString) {
        AppLogger.trace(TAG, "OnSlotReady: ", jsonString);
        // slotType 为 0 且 slots 中没有匹配的 templateType 时保留此默认值
        int templateType = CUPID_RENDER_AD;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("slotType")) {
                jsonObject.optInt("slotType", -1);
                // slotType 8 is a separate field from templateType 8: it selects the view-point ad
                // (17), not the pause ad.
                if (jsonObject.optInt("slotType", -1) == 8) {
                    templateType = CupidJsonDelegate.CUPID_VIEW_POINT_AD; // slotType=8 对应视点广告
                } else if (jsonObject.optInt("slotType", -1) == 0) {
                    JSONArray array = jsonObject.optJSONArray("slots");
                    if (array != null && array.length() > 0) {
                        // Only the first slot is inspected; e.g. slots [{templateType:25}] gives
                        // 25 and message 4137, while [{templateType:10}] keeps the render default
                        // and sends 4135.
                        JSONObject slotsObject = array.getJSONObject(0);
                        if (slotsObject.has("templateType")
                                && slotsObject.optInt("templateType", -1) == 23) {
                            templateType = slotsObject.optInt("templateType", -1);
                        } else if (slotsObject.has("templateType")
                                && (slotsObject.optInt("templateType", -1) == 25
                                ||slotsObject.optInt("templateType", -1) == 27)) {
                            templateType = slotsObject.optInt("templateType", -1);
                        }
                    }
                } else if (jsonObject.has("templateType")) {
                    // For example, slotType 3 with templateType 10 gives the corner ad and message
                    // 4127; a non-numeric value makes getInt throw, which lands in the catch with
                    // type 0.
                    templateType = jsonObject.getInt("templateType");
                } else {
                    templateType = 0;
                }

                AppLogger.debug(TAG, "ViewPoint AD or Render AD  ### slotType ",
                        StringUtils.toStr(templateType, ""));
            } else if (jsonObject.has("templateType")) {
                templateType = jsonObject.getInt("templateType");
            } else {
                templateType = 0;
            }

            //Parse AD json template type
            AppLogger.log(TAG, "OnSlotReady(String json) ### templateType= "
                    , templateType, "  json= ", jsonString);

        } catch (JSONException e) {
            // A malformed string ends here, and type 0 matches no case, so no message goes out.
            templateType = 0;
            AppLogger.log(TAG, (Object) "Parse AD json failed.");
        }
        // Once release() has run, the parsed type is dropped here.
        if (mHandler == null) {
            return;
        }
            // Each known type sends one message whose obj is the original JSON string; unknown
            // types, including 0, send none.
            switch (templateType) {
                case CUPID_VIEW_POINT_AD:// 视点广告
                    AppLogger.info(TAG, "view point  ad  data is back");
                    mHandler.obtainMessage(4173, jsonString)
                            .sendToTarget();
                    break;
                case CUPID_PAUSE_AD:
                    AppLogger.debug(TAG, "pause ad data is back");
                    mHandler.obtainMessage(4133, jsonString)
                            .sendToTarget();
                    break;
                case CUPID_COMMON_PAUSE_AD:
                    AppLogger.debug(TAG, "common pause ad data is back");
                    mHandler.obtainMessage(4133, jsonString)
                            .sendToTarget();
                    break;
                case CUPID_RENDER_AD:
                    AppLogger.info(TAG, "render ad  data is back");
                    mHandler.obtainMessage(4135, jsonString).sendToTarget();
                    break;
                case CUPID_CORNER_AD:
                    AppLogger.info(TAG, "core ad data is back");
                    mHandler.obtainMessage(4127, jsonString).sendToTarget();
                    break;
                case CUPID_COMMON_OVERLAY_AD:
                    AppLogger.info(TAG, "common overlay new ad  data is back");
                    mHandler.obtainMessage(4175, jsonString)
                            .sendToTarget();
                    break;
                case CUPID_RATE_AD:
                    AppLogger.info(TAG, "rate ad  data is back");
                    mHandler.obtainMessage(4136, jsonString).sendToTarget();
                    break;
                case CUPID_BANNER_CACHE_AD:
                    AppLogger.info(TAG, "banner cache ad  data is back");
                    mHandler.obtainMessage(4137, jsonString).sendToTarget();
                    break;
                case CUPID_BANNER_EPISODE_AD:
                    AppLogger.info(TAG, "banner episode ad  data is back");
                    mHandler.obtainMessage(4138, jsonString).sendToTarget();
                    break;
                default:
                    break;
            }

    }

}
