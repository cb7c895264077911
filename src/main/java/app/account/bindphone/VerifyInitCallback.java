/*
 * Receives the verify-center init result requested by BindResultCallback.onFailed for error
 * P00223, and reads phone, email, action type and callback from that outer instance. Either result
 * code ends in PhoneBindFlow.proceedToVerify, and the A00000 code first stores the init result and
 * an auth token in RenvaNoManager. A failed request instead shows the original save error in a
 * dialog that may close the activity.
 */
package app.account.bindphone;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;

import account.dialog.ConfirmDialog;

import http3.Callback2;

import app.passport.finger.RenvaNoManager;

class VerifyInitCallback implements Callback2<VerifyCenterInitResult> {
    final BindResultCallback outer;
    final String errorMsg;
    final String errorCode;

    VerifyInitCallback(BindResultCallback outer, String errorMsg, String errorCode) {
        this.outer = outer;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    @Override
    public void onSuccess(VerifyCenterInitResult result) {
        if ("A00000".equals(result.getCode())) {
            outer.activity.dismissLoadingBar();
            VerifyCenterInitResult verifyCenterInitResult = result;
            RenvaNoManager.getInstance().setVerifyCenterInit(verifyCenterInitResult);

            // level 2 且 authType 3 时使用 token，否则使用 secondToken
            CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
            // Same choice as initVerifyCenter: level 2 with authType 3 stores getToken(), and any
            // other case, including no check-env result, stores getSecondToken().
            if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuthType() == 3) {
                RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getToken());
            } else {
                RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getSecondToken());
            }

            RenvaNoManager.getInstance().updateWfToken(null);

            PhoneBindFlow.proceedToVerify(outer.activity, outer.phone, outer.areaCode, outer.email, outer.actionType, outer.callback);
        } else {
            outer.activity.dismissLoadingBar();
            PhoneBindFlow.proceedToVerify(outer.activity, outer.phone, outer.areaCode, outer.email, outer.actionType, outer.callback);
        }
    }

    @Override
    public void onFailed(Object result) {
        // errorMsg and errorCode belong to the save request and were captured by
        // BindResultCallback; they are not from this init request.
        outer.activity.dismissLoadingBar();
        ConfirmDialog.showErrorDialog(outer.activity, errorMsg, errorCode, outer.pingbackParam, new FinishOnDismissListener(this));
    }
}
