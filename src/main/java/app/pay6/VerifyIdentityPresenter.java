/*
 * Handles clicks on the identity-check screen. Back, next and captcha map straight to view calls.
 * Submit sends pingback and stats events, checks the network, and validates the name and id typed
 * into the view. A SUC00000 reply calls showCountdown; any other reply or a failure shows a tip.
 */
package app.pay6;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;

import bankcard.contract.UserInfoView;
import bankcard.contract.VerifyBaseView;
import com.velreren.video.child.R;
import forpay.ui.CommonUtils;
import logging4.Logger2;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;
import app.wallet.WalletSecurityApi;
import app.http3.ResponseListener;

public class VerifyIdentityPresenter implements VerifyBaseView, View.OnClickListener {
    private UserInfoView view;
    private Activity activity;

    public VerifyIdentityPresenter(Activity activity, UserInfoView view) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles the clicks itself, so its action is live.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so the view calls go through this.view.
        int id = view.getId();
        if (id == R.id.idBack) {
           this.view.goBack();
        } else if(id == R.id.idNext) {
            this.view.showNext();
        } else if(id == R.id.idCaptcha) {
            this.view.showCaptcha();
        } else if(id == R.id.idSubmit) {
            this.submitVerifyIdentity();
        }
    }

    private void submitVerifyIdentity() {
        PingbackHelper.sendBlock("20", "verify_identity", null, "next");
        StatsReporter.reportStart("pay_verify_identity", "verify_identity", "next");
        // Statistics are sent before this check, so they go out even when offline. When offline,
        // only a toast appears and no request is made.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            Context context = activity;
            String pwdExceedName = context.getString(R.string.p_network_error);
            PayToast.show(context, pwdExceedName);
            return;
        }

        String name = this.view.getUserName();
        String id = this.view.getUserId();
        // showRetry is called before the request is sent, using the name and id just read.
        this.view.showRetry();
        WalletSecurityApi.validateIdentity(name, id,"0").setCallback(new ResponseListener<WBaseModel>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                view.showUserTip("");
            }

            @Override
            public void onResponse(WBaseModel wModel) {
                String validateIdentityCode = wModel.code;
                // Only this code counts as success. Any other code shows the server's msg, and an
                // error shows an empty tip.
                if("SUC00000".equals(validateIdentityCode)) {
                    view.showCountdown();
                    return;
                }

                view.showUserTip(wModel.msg);
            }
        });
    }
}
