/*
 * Acts on a marketing button according to its type string. Some types open a web page or an in-app
 * route, start the cashier, or report success directly. Other types first run an identity step:
 * phone verification, passport verification or phone binding. When that step succeeds, the
 * caller's callback is told of success and a second-check request is sent with the button type, a
 * token and any verification details. Type "16" instead fetches data for a change-user dialog and
 * shows the dialog whether or not the fetch succeeds.
 */
package app.purchase2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.vipbase.callback.IVipCallback;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONObject;
import org.velreren.android.corejar.model.VipChangeUserDialogData;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.activity.VipFcUtil;
import app.buy.EvveNiaShowRequest;
import app.buy.VipMultipleSecondCheckRequest;
import app.device5.AppPackages;
import app.player11.PingbackHelper;
import app.player11.VipDialogLauncher;
import app.playernetwork.facade.RequestFacade;
import app.vip.cashier.VipAccountHelper;
import app.vip.cashier.VipRouter;

public class EvveNiaActionHandler {
    /**
     * A null button does nothing, and unknown types fall through with no action. The callback gets
     * onSuccess with code 0 from type "11" and from successful identity flows, and code 1 from
     * type "12". Types "4", "5", "10" and "16" never call it.
     */
    public void handleMarketButton(final String fromRpage, final Context context, final EvveNiaButton button,
                                   final String template,
                                   final String fc2,
                                   final String token, final RequestCallback callback) {
        if (button == null) {
            return;
        }
        // The value depends only on whether the app is the pad build. It is used by type "12"
        // below.
        final String ptid = AppPackages.isPadApp(context) ? "03022001010000000000" : "02022001010000000000";
        // Types "4" and "10" do nothing when url is empty; otherwise they save the button's fc
        // before navigating.
        if ("4".equals(button.type)) {//h5页面
            if (TextUtils.isEmpty(button.url)) {
                return;
            } else {
                VipFcUtil.saveVipFc(button.fc);
                WebviewTool.openWebviewContainer(context, button.url, null);
            }
        } else if ("5".equals(button.type)) {//购买会员
            // Starts the cashier straight from the button's fields. Unlike "4" and "10", there is
            // no url check and fc is not saved first.
            VipRouter.startCashier(context, button.pelteTroType, button.fc, button.fv, button.rPage, "", button.vipProduct, button.autoRenew, "", button.fromRpage, "", "", button.marketExtendContent, "", "");
        } else if ("10".equals(button.type)) {//客户端跳转
            if (TextUtils.isEmpty(button.url)) {
                return;
            } else {
                VipFcUtil.saveVipFc(button.fc);
                VipRouter.startBizRoute(context, button.url, button.fromRpage, "", "");
            }
        } else if ("11".equals(button.type)) {
            notifySuccess(callback);
        } else if ("12".equals(button.type)) {
            // The URL is a constant plus ptid, so it is never empty here. The callback then gets
            // code 1, not the code 0 that notifySuccess sends.
            String url12 = "https://m.videoapp.example/m/security/broadcastDevice?isHideNav=1&authcookie=''&agenttype=''&device_id=''&tv_id=''&paid=''&qd_v=''&ptid=" + ptid;
            if (!TextUtils.isEmpty(url12)) {
                WebviewTool.openWebviewContainer(context, url12, null);
            }
            if (callback != null) {
                callback.onSuccess(1, null);
            }
        } else if ("13".equals(button.type)) {
            // Types "13", "14" and "15" all require a button token. "13" and "14" pass the same
            // verify type, while "15" passes a different one.
            if (TextUtils.isEmpty(button.token)) {
                onFlowFailed();
                return;
            }
            verifyByPhone(fromRpage, context, "vip_player_concurrency_tex", button, callback);
        } else if ("14".equals(button.type)) {
            if (TextUtils.isEmpty(button.token)) {
                onFlowFailed();
                return;
            }
            verifyByPhone(fromRpage, context, "vip_player_concurrency_tex", button, callback);
        } else if ("15".equals(button.type)) {
            if (TextUtils.isEmpty(button.token)) {
                onFlowFailed();
                return;
            }
            verifyByPhone(fromRpage, context, "vip_player_concurrency", button, callback);
        } else if ("16".equals(button.type)) {//切换账号弹窗
            showChangeUserDialog(context, button, template, fc2, token);
        } else if ("19".equals(button.type)) {//通行证验证
            runPassportVerify(fromRpage, context, button, callback);
        } else if ("20".equals(button.type)) {//绑定手机号
            runBindPhoneFlow(fromRpage, context, button, callback);
        }
    }

    /**
     * Both outcomes show the dialog with the same template, fc2 and token. On failure the dialog
     * data is null.
     */
    private void showChangeUserDialog(final Context context, final EvveNiaButton button, final String template, final String fc2, final String token) {
        fetchChangeUserData(context, new RequestCallback<VipChangeUserDialogData>() {
            @Override
            public void onSuccess(int code, VipChangeUserDialogData data) {
                new VipDialogLauncher().showVipDialog(button.fromRpage, context, data, template, fc2, token);
            }

            @Override
            public void onFail(int code, Object errorInfo) {
                new VipDialogLauncher().showVipDialog(button.fromRpage, context, null, template, fc2, token);
            }
        });
    }

    private void notifySuccess(final RequestCallback callback) {
        if (callback != null) {
            callback.onSuccess(0, null);
        }
    }

    private IPassportApiV2 getPassportApi() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    public static void openAccountPage(Activity context) {
        VipAccountHelper.initVerifySdk(context);
    }

    /**
     * Only a success string equal to "bindSuccess", ignoring case, goes on to the payment check.
     * That check gets empty auth details. Any other string, or a failure, ends the flow.
     */
    private void runBindPhoneFlow(final String fromRpage, final Context context, final EvveNiaButton button, final RequestCallback callback) {
        getPassportApi().startBindPhone(context, new Callback<String>() {
            @Override
            public void onFail(Object error) {
                onFlowFailed();
            }

            @Override
            public void onSuccess(String s) {
                if ("bindSuccess".equalsIgnoreCase(s)) {
                    startVipPayment(fromRpage, context, button, callback, "", "", "", "");
                } else {
                    onFlowFailed();
                }
            }
        });
    }

    /**
     * The bundle always sets verify_source to 2 and passes the button's threshold as the
     * must-verify count. verify_request_type 47 is added only when isVipMultilLock is 3.
     */
    private void runPassportVerify(final String fromRpage, final Context context, final EvveNiaButton button, final RequestCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("verify_source", 2);
        if (button.isVipMultilLock == 3) {
            bundle.putInt("verify_request_type", 47);
        }
        bundle.putInt("PSDK_MUST_VERIFY_ITEM_NUMBER", button.threshold);
        getPassportApi().startVerifyByPassport(context, bundle, new Callback<String>() {
            @Override
            public void onFail(Object o) {
                super.onFail(o);
                // "cancel" and "noverify" reach the same onFlowFailed as any other failure.
                if ("cancel".equals(o)) {
                } else if ("noverify".equals(o)) {
                }
                onFlowFailed();
            }

            @Override
            public void onSuccess(String s) {
                // The success string is read as JSON, and missing fields become "" through
                // optString. The payment check starts before the toast and the pingback. If
                // anything in this block throws, including invalid JSON, the exception is caught
                // and the toast and pingback are skipped.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String authType = jsonObject.optString("authType");
                    String requestType = jsonObject.optString("requestType");
                    String traceId = jsonObject.optString("trace_id");
                    String token = jsonObject.optString("auth_token");
                    startVipPayment(fromRpage, context, button, callback, authType, requestType, traceId, token);
                    ToastUtils.showStringToast(context, "验证通过");
                    String rSeat = button.fromRpage;
                    // For example, interfaceCode "a", strategyCode "b" and coverCode "c" give the
                    // block "a_b_c_block" and the seat "success_b".
                    String rBlock = button.interfaceCode + "_" + button.strategyCode + "_" + button.coverCode + "_block";
                    String rSeat2 = "success_" + button.strategyCode;
                    PingbackHelper.sendPingbackType20(rSeat, rBlock, rSeat2, button.interfaceCode, button.strategyCode, button.coverCode, button.fc, null, null);
                } catch (Exception e) {

                }
            }
        });
    }

    private void onFlowFailed() {

    }

    /**
     * Passes data to the callback only when it is non-null. A null result is sent to this
     * wrapper's onFail with null errorInfo. With a null callback, both paths do nothing.
     */
    private void fetchChangeUserData(Context context, RequestCallback<VipChangeUserDialogData> callback) {
        EvveNiaShowRequest request = new EvveNiaShowRequest();
        RequestFacade.sendRequest(context, request, new RequestCallback<VipChangeUserDialogData>() {
            @Override
            public void onSuccess(int code, VipChangeUserDialogData data) {
                if (data != null && callback != null) {
                    callback.onSuccess(code, data);
                } else {
                    onFail(code, data);
                }
            }

            @Override
            public void onFail(int code, Object errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        }, new EvveNiaShowRequest.ChangeUserDialogResponse());
    }

    /**
     * The caller is told of success before the check request is sent, so the caller's outcome does
     * not depend on the check. The check's own callback takes no action on either result.
     */
    private void startVipPayment(final String fromRpage, final Context context, final EvveNiaButton button,
                                 final RequestCallback callback, final String authType,
                                 final String requestType, final String traceId, final String authToken) {
        notifySuccess(callback);
        VipMultipleSecondCheckRequest checkRequest = new VipMultipleSecondCheckRequest();
        RequestCallback checkCallback = new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {

            }

            @Override
            public void onFail(int code, Object errorInfo) {

            }

        };
        VipMultipleSecondCheckRequest.VipMultipleSecondCheckResponse response = new VipMultipleSecondCheckRequest.VipMultipleSecondCheckResponse();
        String ptid2 = AppPackages.isPadApp(context) ? "03022001010000000000" : "02022001010000000000";

        // Types "13"–"15" and "20" send the button's own token. Type "20" gets here without any
        // token check.
        String token2 = button.token;
        // 类型19使用验证返回的auth_token
        if ("19".equals(button.type)) {
            token2 = authToken;
        }
        RequestFacade.sendRequest(context, checkRequest, checkCallback, response,
                button.type, token2, ptid2, authType, requestType, traceId);
    }

    /**
     * Hands the button's type, token, phone and area code to the verify SDK. On success, the
     * payment check runs with empty auth details.
     */
    private void verifyByPhone(final String fromRpage, final Context context, final String verifyType, final EvveNiaButton button, final RequestCallback callback) {
        VipAccountHelper.verifySdk(fromRpage, context, verifyType, button.type, button.token, button.phone, button.areaCode, new IVipCallback() {
            @Override
            public void onError(String s) {
                onFlowFailed();
            }

            @Override
            public void onSuccess(Object o) {
                startVipPayment(fromRpage, context, button, callback, "", "", "", "");
            }
        });
    }
}
