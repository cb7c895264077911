/*
 * Drives the logout-dialog flow: it holds one dialog deferred while a splash is showing, finds out
 * why the user was logged out, asks a strategy service which dialog style to use, and opens that
 * dialog. queryLogoutInfo chains requestLogoutReason, which checks auth status, into
 * requestLogoutAb, and both end in callbackSuccess, which packs reason, scene and AB key under the
 * LOGOUT_ keys and posts the result to the main thread. The style key that requestLogoutAb
 * produces from pop_style has the same "type_N" form that LogoutDialogFactory switches on. The
 * deferred dialog lives in a single static slot that each add overwrites and triggerDelayLogout
 * consumes.
 */
package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.bean.MarketLogout;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import http3.HttpRequest2;
import http3.Callback2;

import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.DeviceUtils2;
import log2.LogHelper;

import com.velreren.video.child.utils.StringUtils;

public class LogoutDialogUtil {
    private static final String TAG = "LogoutDialogUtil";

    /**
     * Key names in the JSONObject that queryLogoutInfo hands to its callback.
     */
    public static final String LOGOUT_REASON = "LOGOUT_REASON";
    public static final String LOGOUT_SCENE = "LOGOUT_SCENE";
    public static final String LOGOUT_DIALOG_AB = "LOGOUT_DIALOG_AB";

    /**
     * Immutable record of a logout dialog to show later: type 1 opens GuideReLoginActivity with
     * dialogMsg, httpCode and authCookie, and type 2 opens MsgDialogActivity with msgBody.
     */
    public static class DelayLogoutInfo {
        private final String dialogMsg;
        private final String httpCode;
        private final String authCookie;
        private final int type;
        private final String msgBody;

        public DelayLogoutInfo(String dialogMsg, String httpCode, String authCookie, int type, String msgBody) {
            this.dialogMsg = dialogMsg;
            this.httpCode = httpCode;
            this.authCookie = authCookie;
            this.type = type;
            this.msgBody = msgBody;
        }

        /**
         * Type 1 needs an httpCode. Type 2 counts as usable only when msgBody is non-empty, and any
         * other type is never shown.
         */
        public boolean isDataUseful() {
            if (type == 1) {
                return !PBUtils.isEmpty(httpCode);
            } else if (type == 2) {
                return !PBUtils.isEmpty(msgBody);
            } else {
                return false;
            }
        }

        /**
         * Any type other than 1 or 2 shows nothing, which matches isDataUseful returning false for
         * it.
         */
        public void showDialog() {
            if (type == 1) {
                GuideReLoginActivity.show(null, dialogMsg, httpCode, authCookie, false);
            } else if (type == 2) {
                MsgDialogActivity.show(null, msgBody, false);
            }
        }

        @Override
        public String toString() {
            // authCookie 属于登录凭证，日志中只标明是否存在
            return "DelayLogoutInfo{" +
                    "dialogMsg='" + dialogMsg + '\'' +
                    ", httpCode='" + httpCode + '\'' +
                    ", authCookie='" + (PBUtils.isEmpty(authCookie) ? "" : "***") + '\'' +
                    ", type=" + type +
                    ", msgBody='" + msgBody + '\'' +
                    '}';
        }
    }

    /**
     * Only one pending entry exists; a second add replaces the first, so only the latest logout
     * reason survives until the trigger.
     */
    private static DelayLogoutInfo delayLogoutInfo;

    /**
     * Type-1 entry; msgBody is empty, so whether it is shown depends only on httpCode being
     * non-empty.
     */
    public static void addDelayLogoutInfo(String dialogMsg, String httpCode, String authCookie) {
        delayLogoutInfo = new DelayLogoutInfo(dialogMsg, httpCode, authCookie, 1, "");
        LogHelper.logInfo(TAG, "splash is Showing " + delayLogoutInfo);
    }

    /**
     * Type-2 entry; code and cookie are empty, so only msgBody decides whether it is shown.
     */
    public static void addDelayLogoutInfo(String msgBody) {
        delayLogoutInfo = new DelayLogoutInfo("", "", "", 2, msgBody);
        LogHelper.logInfo(TAG, "splash is Showing " + delayLogoutInfo);
    }

    /**
     * A logged-in user suppresses the dialog, but the entry is cleared in both cases, so each
     * stored entry is acted on at most once.
     */
    public static void triggerDelayLogout(boolean hasLogin) {
        if (delayLogoutInfo == null) {
            return;
        }

        LogHelper.logInfo(TAG, "triggerDelayLogout " + delayLogoutInfo);
        LogHelper.logInfo(TAG, "triggerDelayLogout isGuideJalveToLogin is " + hasLogin);
        if (!hasLogin && delayLogoutInfo.isDataUseful()) {
            delayLogoutInfo.showDialog();
        }
        clearDelayInfo();
    }

    public static void clearDelayInfo() {
        delayLogoutInfo = null;
    }

    /**
     * Empty reason and AB key are left out, while scene is always written; for example, reason "",
     * scene -1 and abKey "login" give {LOGOUT_SCENE: -1, LOGOUT_DIALOG_AB: "login"}, delivered on
     * the main thread.
     */
    private static void callbackSuccess(final Callback<JSONObject> callback, String reason, int scene, String abKey) {
        if (callback == null) {
            return;
        }
        JSONObject outJsonData = new JSONObject();
        if (!PBUtils.isEmpty(reason)) {
            JsonUtils.put(outJsonData, LOGOUT_REASON, reason);
        }
        JsonUtils.put(outJsonData, LOGOUT_SCENE, scene);
        if (!PBUtils.isEmpty(abKey)) {
            JsonUtils.put(outJsonData, LOGOUT_DIALOG_AB, abKey);
        }

        PBUtils.postToMain(() -> callback.onSuccess(outJsonData));
    }

    /**
     * 查询被登出的原因和场景；code 为空时直接按过期处理
     */
    public static void queryLogoutInfo(final String code, final Callback<JSONObject> callback, boolean checkGoldenFinger) {
        if (callback == null) {
            return;
        }

        // The empty-code branch calls the callback synchronously on the calling thread and carries
        // no AB key, unlike the server path, which posts to the main thread.
        if (PBUtils.isEmpty(code)) {
            JSONObject jsonData = new JSONObject();
            JsonUtils.put(jsonData, LOGOUT_REASON, "EXPIRED");
            JsonUtils.put(jsonData, LOGOUT_SCENE, 0);
            callback.onSuccess(jsonData);
        } else {
            requestLogoutReason(code, callback, checkGoldenFinger);
        }
    }

    private static void requestLogoutReason(final String code, final Callback<JSONObject> callback, boolean checkGoldenFinger) {
        if (callback == null) {
            return;
        }

        String agentType = "3";

        HttpRequest2<JSONObject> checkRequest = PassportBridge.getHttpApi().checkAuthStatus(code, agentType);

        checkRequest.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String strCode = jsonObject.optString("code");
                String reason = "";
                int scene = 0;
                // With checkGoldenFinger set, code A00000 ends the flow right away: the AB request
                // is skipped, and the result has scene -1 with AB key "login".
                if (checkGoldenFinger && "A00000".equals(strCode)) {
                    callbackSuccess(callback, "", -1, "login");
                    return;
                }

                // Only A00001 carries data.reason and data.scene; any other code, including A00000
                // when checkGoldenFinger is false, continues with reason "" and scene 0 and still
                // queries the AB strategy.
                if ("A00001".equals(strCode)) {
                    JSONObject subjectObj = JsonUtils.readObject(jsonObject, "data");
                    reason = JsonUtils.readStringOrDefault(subjectObj, "reason", "");
                    scene = JsonUtils.readInt(subjectObj, "scene");
                }

                // Effectively final copies so the anonymous callback can capture the parsed
                // values.
                String finalReason = reason;
                int finalScene = scene;
                // A failed AB lookup is not reported as a failure: the reason and scene are still
                // delivered, with an empty AB key.
                requestLogoutAb(reason, scene, new Callback<String>() {
                    @Override
                    public void onFail(Object o) {
                        callbackSuccess(callback, finalReason, finalScene, "");
                    }

                    @Override
                    public void onSuccess(String abKey) {
                        callbackSuccess(callback, finalReason, finalScene, abKey);
                    }
                });
            }

            @Override
            public void onFailed(Object o) {
                // A failed auth-check request goes to onFail(null) directly, without being posted
                // to the main thread.
                callback.onFail(null);
            }
        });
        checkRequest.setCacheMode(3 * 1000);
        PassportBridge.getDataApi().request(checkRequest);
    }

    /**
     * Empty reasons become "", so the URL carries "reason=" rather than an encoded null.
     */
    private static String requestReason(String reason) {
        return StringUtils.isEmpty(reason) ? "" : reason;
    }

    /**
     * The strategy request is made only when Wi-Fi or mobile data is connected.
     */
    private static boolean matchAbRequest() {
        return DeviceUtils2.isWifiConnected(QyContext.getAppContext()) || DeviceUtils2.isMobileConnected(QyContext.getAppContext());
    }

    public static void requestLogoutAb(String logoutReason, int scene, final Callback<String> callback) {
        if (callback == null) {
            return;
        }

        // With no connection, the failure is delivered synchronously with "", not posted to the
        // main thread.
        if (!matchAbRequest()) {
            callback.onFail("");
            return;
        }

        // abBlock sets both the ab_test query value and the key read back from content.strategy,
        // which are "PHA-ADR_PHA-APL_1_logout" for block 1, so the two always match.
        int abBlock = 1;
        // For scene 2 and reason "X", the query ends "&scene=2&reason=X" after the encoded ab_test
        // value.
        String url = "http://api.example/fusion/3.0/strategy_switch?" + "content=all"
                +"&ab_test="+PBUtils.urlEncode("PHA-ADR_PHA-APL_"+abBlock+"_logout")
                + "&scene=" + scene + "&reason=" + PBUtils.urlEncode(requestReason(logoutReason));
        Bundle mPassportExtraInfo = new Bundle();
        mPassportExtraInfo.putInt("timeOut", 10 * 1000);
        PassportBridge.getConfigApi().getHttpApi().requestGet(url, mPassportExtraInfo, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = JsonUtils.readString(jsonObject, "code");
                    JSONObject contentObj = JsonUtils.readObject(jsonObject, "content");
                    // Anything other than code "0" with a content.strategy object falls through to
                    // onFail(null) below.
                    if ("0".equals(code) && contentObj != null && contentObj.has("strategy")) {
                        JSONObject strategyJson = JsonUtils.readObject(contentObj, "strategy");
                        String abKey = "PHA-ADR_PHA-APL_" + abBlock + "_logout";
                        JSONObject strategyObj = JsonUtils.readObject(strategyJson, abKey);
                        // This onFail is the anonymous callback's own, which posts
                        // callback.onFail("") to the main thread.
                        if (strategyObj == null) {
                            onFail(null);
                            return;
                        }

                        JSONArray reasonArray = JsonUtils.readArray(strategyObj, "resource");

                        String popStyleKey = JsonUtils.readString(strategyObj, "ab_value");

                        JSONObject sceneInfoObj = JsonUtils.readObject(strategyObj, "scene_style");

                        JSONObject vipStyleObj = JsonUtils.readObject(strategyObj, "login_style");


                        int riskLogoutData = JsonUtils.readInt(strategyObj, "risk_logout_data");

                        int cacheRiskLogout = JsonUtils.readInt(strategyObj, "cache_risk_logout");

                        // cache_login_num defaults to 1; pop_style defaults to -1, which fails the
                        // 0 to 4 range checks below.
                        int cacheLoginNum = JsonUtils.readIntOrDefault(strategyObj, "cache_login_num", 1);


                        int closeLoginModule = JsonUtils.readInt(strategyObj, "close_login_module");

                        int oldPopStyle = JsonUtils.readIntOrDefault(sceneInfoObj, "pop_style", -1);


                        // login_style is handed to JumpToVipManager whenever present, even if the
                        // style check below then rejects the response.
                        if (vipStyleObj != null) {
                            JumpToVipManager.parseLoginVipPop(vipStyleObj,cacheRiskLogout , scene, cacheLoginNum);
                        }

                        // ab_value 为 0 或 1，或 pop_style 在 0~4 之间时，才确定弹窗类型
                        if ("1".equals(popStyleKey) || "0".equals(popStyleKey) ||
                                (oldPopStyle >= 0 && oldPopStyle <= 4)) {
                            // Logout reasons are stored only once the style has been accepted, and
                            // only when the resource array is non-empty.
                            if (reasonArray != null && reasonArray.length() > 0) {
                                JumpToVipManager.initLogoutReasonDirect(reasonArray.toString());
                            }

                            // The incentive flag is rewritten on every accepted response, so a
                            // response without scene_style resets it to false.
                            PassportConfig.setIncentiveScene(sceneInfoObj != null);
                            if (sceneInfoObj != null) {
                                JumpToVipManager.saveSceneLogoutInfo(sceneInfoObj, closeLoginModule);

                                // pop_style overrides ab_value. For example, ab_value "1" with
                                // pop_style 3 gives "type_3", the top-image dialog in the factory.
                                // pop_style 0 gives "type_0", and ab_value "0" with no scene_style
                                // stays "0"; both fall to the factory's default GuideReLoginDialog
                                // branch.
                                if (oldPopStyle >= 0 && oldPopStyle <= 4) {
                                    popStyleKey = "type_" + oldPopStyle;
                                }

                                // Risk-logout data is saved only when scene_style is present.
                                JumpToVipManager.saveRiskLogoutData(riskLogoutData,cacheRiskLogout);
                            }

                            String finalPopStyleKey = popStyleKey;
                            // Every accepted response is delivered on the main thread.
                            PBUtils.postToMain(() -> callback.onSuccess(finalPopStyleKey));
                            return;
                        }
                        onFail(null);
                        return;
                    }
                } catch (Exception e) {
                    // 解析失败按请求失败处理
                }
                onFail(null);
            }

            @Override
            public void onFail(Object o) {
                // All rejections converge here, so the caller always sees onFail("") on the main
                // thread, whatever the cause.
                PBUtils.postToMain(() -> callback.onFail(""));
            }
        });

    }

    /**
     * Uses the same ab_test name as requestLogoutAb but sends no reason and checks no
     * connectivity; it succeeds only when code is "0" and data.free_vip is greater than 0, and it
     * passes data.free_vip_text.
     */
    public static void requestOneDayVip(int scene , final Callback<String> callback) {
        if (callback == null) {
            return;
        }

        int abBlock = 1;
        String url = "http://api.example/fusion/3.0/vip_strategy?" + "content=all"
                +"&ab_test="+PBUtils.urlEncode("PHA-ADR_PHA-APL_"+abBlock+"_logout")
                + "&scene=" + scene;
        Bundle mPassportExtraInfo = new Bundle();
        mPassportExtraInfo.putInt("timeOut", 10 * 1000);
        PassportBridge.getConfigApi().getHttpApi().requestGet(url, mPassportExtraInfo, new Callback<String>() {
            @Override
            public void onSuccess(String s) {

                String freeText= "";
                try {
                    PassportLog.debug(TAG, "requestOneDayVip result  is : " + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String code = JsonUtils.readString(jsonObject, "code");

                    JSONObject contentJson = JsonUtils.readObject(jsonObject, "data");

                    int freeVip = JsonUtils.readInt(contentJson, "free_vip");
                    freeText = JsonUtils.readString(contentJson, "free_vip_text");
                    if ("0".equals(code) && freeVip > 0) {
                        String finalFreeText = freeText;
                        PBUtils.postToMain(() -> callback.onSuccess(finalFreeText));
                        return;
                    }
                } catch (Exception e) {
                    // 解析失败按请求失败处理
                }
                // A rejected but parsed response forwards any text it read: code "0", free_vip 0
                // and text "abc" give callback.onFail("abc"), while a body that fails to parse
                // gives "".
                onFail(freeText);
            }

            @Override
            public void onFail(Object o) {
                PassportLog.debug(TAG, "requestOneDayVip result  is : " + o);
                PBUtils.postToMain(() -> callback.onFail(o));
            }
        });

    }

    /**
     * A null activity returns null without touching the showing flag. Otherwise the flag is set
     * before the dialog is built and cleared on dismiss, together with a -1 login-result notice
     * and, if requested, finishing the activity.
     */
    public static Dialog openLogoutDialog(Activity context, final boolean finish, String authCookie, String httpCode, int scene, String remark, String popStyleKey) {
        if (context == null) {
            return null;
        }
        LoginManager.getInstance().setLogoutDialogShowing(true);
        // remark becomes the factory's abValue, which only the default GuideReLoginDialog branch
        // uses; the dismiss listener is attached after the factory has already shown the dialog.
        Dialog dialog = LogoutDialogFactory.createLogoutDialog(context, authCookie, httpCode, scene, popStyleKey, remark);
        dialog.setOnDismissListener(dialog1 -> {
            PassportBridge.getConfigApi().getHostCallback().notifyLoginResult(-1);
            LoginManager.getInstance().setLogoutDialogShowing(false);
            if (finish) {
                context.finish();
            }
        });
        return dialog;
    }

    /**
     * The market-logout button handler takes over only for right-click type "3" with a non-empty
     * ZCZ value and an Activity context; otherwise LiteAccountActivity opens with the action id
     * and fixed rpage and block values.
     */
    public static void jumpReLogin(Context context, int actoinid) {
        MarketLogout market = JumpToVipManager.getMarketLogout();
        if (market != null && "3".equals(market.getRightClickType()) &&
                !PBUtils.isEmpty(market.getRightClickZCZ()) && context instanceof Activity) {
            PassportBridge.getConfigApi().getClientApi().handleButtonClick((Activity)context,PassportBridge.getLoginApi().getAgentType(),market.getRightClickZCZ());
        } else {
            Intent intent = new Intent(context, LiteAccountActivity.class);
            intent.putExtra("actionid", actoinid);
            intent.putExtra("rpage", "diy_scene_1");
            intent.putExtra("block", "diy_scene_1");
            context.startActivity(intent);
        }
    }
}
