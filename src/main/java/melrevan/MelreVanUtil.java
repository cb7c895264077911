/*
 * Starts a payment through the MelreVan API and relays its result map to a PayResultCallback.
 * Before each payment, registerAppId sets the API's app id from the device id, but only when
 * isDyInstalled reports true. pay2 turns the result map into a JSON string for onResult and into a
 * code, message and extra-params triple for onFinish. Exceptions from these calls are only logged.
 */
package melrevan;

import android.app.Activity;
import android.content.Context;

import com.ss.android.melrevan.api.MelreVan;
import com.ss.android.melrevan.api.IMelreVanResultCallback;

import paycontext.AppContextHolder;

import java.util.Map;

import org.json.JSONObject;

import app.util8.AppInstallChecker;
import app.util8.AppUtils;
import app.util8.ParseUtil;

import pay.info.PayBaseInfoUtils;

import logging.Logger2;

public class MelreVanUtil {
    public static boolean isDyInstalled(Context context) {

        // Stays false for a null context or when either check throws; a thrown exception is
        // logged, not rethrown.
        boolean isDYInstalled = false;
        try {
            if (context != null) {
                isDYInstalled = MelreVan.isDyInstalled(context) || AppInstallChecker.isDouyinLiteInstalled(context);

            }
        } catch (Exception e) {
            Logger2.e("DYCommonUtil", "install", e);
        }
        return isDYInstalled;
    }

    /**
     * 调起抖音支付
     */
    public static void pay2(Context context, Map payMap, PayResultCallback callback) {
        // A null context or a null or empty map returns silently, and the callback is never
        // invoked.
        if (null == context || null == payMap || payMap.size() <= 0) {
            return;
        }
        registerAppId();
        try {
            // A context that is not an Activity makes this cast throw; the catch below logs it and
            // no callback fires.
            MelreVan melreVan = new MelreVan((Activity) context);
            melreVan.pay(payMap, new IMelreVanResultCallback() {
                @Override
                public void onResult(Map<String, String> map) {
                    // 2 is the fallback code: it stays when the map is null or empty, and it is
                    // given to the parser as its default.
                    int resultCode = 2;
                    String errorMsg = "";
                    String extraParams = "";

                    if (map != null && map.size() > 0) {
                        resultCode = ParseUtil.parseIntOrDefault(map.get("resultCode"), 2);
                        // String.valueOf turns a missing key into the text "null" rather than
                        // null.
                        errorMsg = String.valueOf(map.get("errorMsg"));
                        extraParams = String.valueOf(map.get("extraParams"));
                        JSONObject jsonObject = AppUtils.mapToJson(map);
                        if (null != callback && null != jsonObject) {
                            // onResult fires only for a non-empty map that converts to JSON, and
                            // always before onFinish.
                            callback.onResult(jsonObject.toString());
                        }
                    } else {
                        errorMsg = "map is null";
                    }
                    if (null != callback) {
                        callback.onFinish(resultCode, errorMsg, extraParams);
                    }
                }
            }, true);
        } catch (Exception e) {
            Logger2.e("DYCommonUtil", "pullpay", e);
        }

    }

    /**
     * 注册设备ID
     */
    public static void registerAppId() {
        boolean sIsDyInstalled = isDyInstalled(AppContextHolder.getInstance().context);
        if (sIsDyInstalled) {
            try {
                MelreVan.setAppId(PayBaseInfoUtils.getDeviceId());
            } catch (Exception e) {
                Logger2.e("DYCommonUtil", "register", e);
            }
        }
    }
}
