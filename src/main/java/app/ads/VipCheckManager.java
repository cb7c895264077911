/*
 * Singleton that requests a VIP presentation and reports every outcome through the caller's
 * onCardLoaded: Boolean.TRUE on success, otherwise a message string. presentVip hands
 * OkHttpUtil.request an anonymous ApiCallback. That callback reads the JSON reply and, on error,
 * picks a network or generic resource string. getResultMessage swaps known error codes for
 * localized resource strings and otherwise keeps the server's own message.
 */
package app.ads;

import android.content.Context;

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.util6.NetworkUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;

public class VipCheckManager extends CartoonApi {
    /**
     * Created lazily by getInstance. The Context argument is never stored.
     */
    private static VipCheckManager sInstance = null;

    private VipCheckManager() {}

    /**
     * Lets the anonymous callback in presentVip reach the private getResultMessage.
     */
    static String messageFor(VipCheckManager manager, String code, String message) {
        return manager.getResultMessage(code, message);
    }

    /**
     * A class-level lock guards creation, so concurrent first calls share a single instance.
     */
    public static VipCheckManager getInstance(Context context) {
        synchronized (VipCheckManager.class) {
            if (sInstance == null) {
                sInstance = new VipCheckManager();
            }
        }
        return sInstance;
    }

    public void presentVip(int type, ApiCallback apiCallback) {
        OkHttpUtil.request(null, new ApiCallback() {
            @Override
            public void onCardLoaded(Object result, Page page) {
                // A null result ends without calling apiCallback.
                if (result != null) {
                    JSONObject jsonObject = null;
                    int resultCode = -1;
                    // Invalid JSON leaves jsonObject null and resultCode -1, so nothing is
                    // reported.
                    try {
                        jsonObject = new JSONObject((String) result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // optInt gives 0 when code is absent, so a body without code passes this
                        // check.
                        resultCode = jsonObject.optInt("code");
                    }
                    if (resultCode == 0) {
                        // presentVipResult takes priority: A00000 reports TRUE, and any other code
                        // reports a mapped message. hyVaildCheckResInfo is read only when
                        // presentVipResult is missing, and if both are missing nothing is
                        // reported.
                        JSONObject presentVipResult = jsonObject.optJSONObject("presentVipResult");
                        if (presentVipResult != null) {
                            if ("A00000".equals(presentVipResult.optString("code"))) {
                                if (apiCallback != null) {
                                    apiCallback.onCardLoaded(Boolean.TRUE, (Page) null);
                                    return;
                                }
                                return;
                            } else if (apiCallback != null) {
                                apiCallback.onCardLoaded(messageFor(VipCheckManager.this, presentVipResult.optString("code"), presentVipResult.optString("msg")), (Page) null);
                                return;
                            } else {
                                return;
                            }
                        }
                        JSONObject validCheckResult = jsonObject.optJSONObject("hyVaildCheckResInfo");
                        if (validCheckResult == null) {
                            return;
                        }
                        if (apiCallback != null) {
                            apiCallback.onCardLoaded(messageFor(VipCheckManager.this, validCheckResult.optString("code"), validCheckResult.optString("msg")), (Page) null);
                        }
                    }
                }
            }

            @Override
            public void onCardError(Object error) {
                // Offline errors report the vipMsgNetwork string. All other errors report the
                // vipMsgQ00302 string, and with no callback nothing is reported.
                if (NetworkUtils2.isOffline()) {
                    if (apiCallback != null) {
                        apiCallback.onCardLoaded(AppContext.getContext().getResources().getString(R.string.vipMsgNetwork), (Page) null);
                        return;
                    }
                }
                if (apiCallback != null) {
                    apiCallback.onCardLoaded(AppContext.getContext().getResources().getString(R.string.vipMsgQ00302), (Page) null);
                }
            }
        }, String.class, null);
    }

    /**
     * Codes outside these groups return message unchanged, e.g. "A00003" with "x" returns "x",
     * while "Q00605" returns the vipMsgQ00330 string.
     */
    private String getResultMessage(String code, String message) {
        if ("Q00332".equals(code) || "Q00305".equals(code) || "Q00304".equals(code) || "Q00302".equals(code)) {
            message = AppContext.getContext().getResources().getString(R.string.vipMsgQ00302);
        } else if ("A00002".equals(code)) {
            message = AppContext.getContext().getResources().getString(R.string.vipMsgA00002);
        } else if ("Q00601".equals(code) || "Q00602".equals(code) || "Q00603".equals(code) || "Q00604".equals(code)) {
            message = AppContext.getContext().getResources().getString(R.string.vipMsgQ00601);
        } else if ("Q00330".equals(code) || "Q00605".equals(code)) {
            message = AppContext.getContext().getResources().getString(R.string.vipMsgQ00330);
        } else if ("Q00382".equals(code) || "Q00339".equals(code)) {
            message = AppContext.getContext().getResources().getString(R.string.vipMsgQ00382);
        }
        return message;
    }


}
