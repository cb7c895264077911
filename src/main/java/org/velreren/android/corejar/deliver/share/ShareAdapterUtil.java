/*
 * Adapts share results between ShareBean's listener style and a string Callback.
 * resultCallbackToListener installs a listener on the bean that packs the status, platform and
 * extra JSON into a JSON string under three fixed keys. resultListenerToCallback returns a
 * Callback that unpacks those same keys, so the two methods form a round trip.
 */
package org.velreren.android.corejar.deliver.share;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class ShareAdapterUtil {

    private static final String TAG = "ShareListenerToCallback--> ";

    private static final String KEY_SHARE_STATUS = "shareStatus";
    private static final String KEY_SHARE_PLATFORM = "sharePlatform";
    private static final String KEY_EX_JSON = "exJson";

    /**
     * 兼容开启分享面板的接口，把分享结果转成回调
     */
    public static void resultCallbackToListener(ShareBean shareBean, Callback<String> callback) {
        // For action 130 only a dismiss code is reported, turned into a string by concatenation.
        // Every other action reports a full share result.
        if (shareBean.getAction() == 130) {
            shareBean.setWrapperDismissListener((code) -> {
                if (callback != null) {
                    callback.onSuccess(code + "");
                }
            });
        } else {
            shareBean.setShareResultListener((enumType, platform, exJson) -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(KEY_SHARE_STATUS, enumType);
                    jsonObject.put(KEY_SHARE_PLATFORM, platform);
                    jsonObject.put(KEY_EX_JSON, exJson);
                } catch (JSONException e) {
                    // A failed put is only logged, and the callback still receives whatever keys
                    // were added before it.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(jsonObject.toString());
                }
            });
        }
    }

    public static Callback<String> resultListenerToCallback(ShareBean.IonShareResultListener listener) {
        return new Callback<String>() {

            @Override
            public void onSuccess(String shareResult) {
                try {
                    JSONObject jsonObject = new JSONObject(shareResult);
                    // Missing keys become 0 or an empty string instead of causing a failure.
                    int enumType = jsonObject.optInt(KEY_SHARE_STATUS);
                    String platform = jsonObject.optString(KEY_SHARE_PLATFORM);
                    String exJson = jsonObject.optString(KEY_EX_JSON);
                    if (listener != null) {
                        listener.onShareResult(enumType, platform, exJson);
                    }
                } catch (JSONException e) {
                    // Input that isn't a JSON object is logged, and the listener is not called.
                    e.printStackTrace();
                }
            }
        };
    }
}
