/*
 * Sends two password requests and routes their replies to the view. onVerifyFailed checks a
 * password against the server's rule, and onVerifySuccess sets it as the user's password. Each
 * shows loading first and dismisses it on any reply. Code SUC00000 counts as success and other
 * codes show the server message. A null body or transport error clears the entry and shows the
 * generic password-request error resource.
 */
package app.bindcard;

import android.view.View;

import com.velreren.financesdk.forpay.smallchange.model.CommonResponseModel;

import financeapi.PayRequestFactory;
import app.http3.ResponseListener;
import pay.flow.view.PayCallback;
import pay.flow.view.PaymentPresenter;
import finance.pay.ResIdsMain;

public class UnbindPresenter implements PayCallback{

    private PaymentPresenter view;

    public UnbindPresenter(PaymentPresenter view) {
        this.view = view;
    }

    @Override
    public void onVerifyFailed(final String pwd) {
        view.showLoading();
        PayRequestFactory.checkPasswordRule(pwd).setCallback(new ResponseListener<CommonResponseModel>() {
            @Override
            public void onResponse(CommonResponseModel data) {
                view.dismissDialog();
                if (data != null) {
                    // This calls equals on data.code itself, so the reply must carry a non-null
                    // code to reach either branch.
                    if (data.code.equals("SUC00000")) {
                        // The checked password is passed on to the view only when the rule check
                        // succeeds.
                        view.onSelectItem(pwd);
                    } else {
                        // A rejected password is cleared and the view steps back before the
                        // message is shown.
                        view.clearPwd();
                        view.onBack();
                        view.showErrorMsg(data.msg);
                    }
                } else {
                    view.clearPwd();
                    view.onProgress(ResIdsMain.errorPwdRequest);
                }
            }
            @Override
            public void onError(Exception e) {
                view.dismissDialog();
                view.clearPwd();
                view.onProgress(ResIdsMain.errorPwdRequest);
            }
        });
    }

    @Override
    public void onVerifySuccess(String pwd) {
        view.showLoading();
        PayRequestFactory.setUserPassword(pwd).setCallback(new ResponseListener<CommonResponseModel>() {
            @Override
            public void onResponse(CommonResponseModel data) {
                view.dismissDialog();
                if (data != null) {
                    if (data.code.equals("SUC00000")) {
                        view.onPasswordSet();
                    } else {
                        // A rejected set keeps the entered password and only shows the message,
                        // unlike the rule check above.
                        view.showErrorMsg(data.msg);
                    }
                } else {
                    // As in the rule check, a null body clears the entry and shows the generic
                    // resource instead of a server message.
                    view.clearPwd();
                    view.onProgress(ResIdsMain.errorPwdRequest);
                }
            }
            @Override
            public void onError(Exception e) {
                view.dismissDialog();
                view.clearPwd();
                view.onProgress(ResIdsMain.errorPwdRequest);
            }
        });
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles no clicks, so there is no action to enable.
        return false;
    }
}
