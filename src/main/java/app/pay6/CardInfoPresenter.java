/*
 * Collects card and identity fields from a VerifyUserView, signs them and sends a user-info
 * verification request when the next button is tapped. The constructor registers the presenter
 * with the view, and the view gets it back as its click listener, so onClick is the entry point
 * and submitCardInfo does the network work. Results reach the user only through the view:
 * showUserInfo on the A00000 code, a toast in every other case.
 */
package app.pay6;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import bankcard.contract.QuickPayBaseView;
import bankcard.contract.VerifyUserView;
import bankpay.BankCardApi;
import com.velreren.video.child.R;
import app.platform.P2apCodes;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.HashMap;
import java.util.Map;

public class CardInfoPresenter implements QuickPayBaseView, View.OnClickListener {
    private Activity activity;
    private VerifyUserView view;

    public CardInfoPresenter(Activity activity, VerifyUserView verifyUserView) {
        this.activity = activity;
        this.view = verifyUserView;
        // Registering here hands the view this presenter, which getClickListener later returns as
        // the click handler.
        this.view.setPresenter(this);
    }

    private void submitCardInfo() {
        // Without a network the method toasts and returns before showLoading, so no loading state
        // is entered.
        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showToast(this.activity.getString(R.string.p_network_error));
            return;
        }
        // The map is used only to compute the signature; the request itself receives the same
        // values as separate arguments.
        Map<String, String> params = new HashMap<>();

        // The same auth cookie is sent as a field and is also the signing key below.
        String cookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", cookie);
        // Each value goes under the key written beside it, whatever its getter is called:
        // getSmsCode fills order_code, getToken fills card_mobile and getCertType fills card_cvv2.
        String code = this.view.getSmsCode();
        params.put("order_code", code);
        String uid = this.view.getBankCode();
        params.put("uid", uid);
        String userName = this.view.getUserName();
        params.put("user_name", userName);
        String cardNum = this.view.getCardNumber();
        params.put("card_num", cardNum);
        String cardType = this.view.getIdCardNumber();
        params.put("card_type", cardType);
        String realName = this.view.getToken();
        params.put("card_mobile", realName);
        String certNum = this.view.getCertNo();
        params.put("cert_num", certNum);
        String validity = this.view.getRealName();
        params.put("card_validity", validity);
        String certType = this.view.getCertType();
        params.put("card_cvv2", certType);
        String platform = P2apCodes.getP2apCodeForContext(this.activity);
        params.put("platform", platform);
        String dfp = PayInfoUtils.getDfp();
        params.put("dfp", dfp);
        String signedParams = SignUtils.signParams(params, cookie);
        // The arguments follow a different order from the map, so each variable must stay in the
        // position verifyUserInfo expects.
        HttpRequest<WVerifyUserInfoModel> request = BankCardApi.verifyUserInfo(
                cookie, code, uid, cardNum, cardType, validity, certType, realName, certNum,
                platform, userName, dfp, signedParams);
        // Loading is shown only after the request object is built, just before the callback is
        // attached.
        this.view.showLoading();
        request.setCallback(new ResponseListener<WVerifyUserInfoModel>() {
            @Override
            public void onResponse(WVerifyUserInfoModel verifyUserInfoModel) {
                if (verifyUserInfoModel != null) {
                    // Only the A00000 code counts as success; any other code shows the server's
                    // msg as a toast.
                    if ("A00000".equals(verifyUserInfoModel.code)) {
                        CardInfoPresenter.this.view.showUserInfo(verifyUserInfoModel);
                    } else {
                        CardInfoPresenter.this.view.showToast(verifyUserInfoModel.msg);
                    }
                } else {
                    // A null body gets an empty toast text, the same as a transport error below.
                    CardInfoPresenter.this.view.showToast("");
                }
            }

            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                CardInfoPresenter.this.view.showToast("");
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button only calls hideLoading4 and sends nothing.
        if (id == R.id.back_btn) {
            this.view.hideLoading4();
            return;
        }
        if (id == R.id.btn_next) {
            // The pingback and the stats report both go out before submitCardInfo, so a tap is
            // counted even when its network check then fails.
            PingbackHelper.sendBlock("20", "input_cardinfo", this.view.getCardHolder(), "next");
            StatsReporter.reportStart("pay_" + "input_cardinfo", this.view.getCardHolder(), "next");
            submitCardInfo();
        }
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
}
