/*
 * ResultCallback typed on QuickPayBaseView for user verification. It supplies the identity, card,
 * bank, SMS code and token fields for the request, then shows the verified user info model.
 * Loading is ended through hideLoading4.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;

public interface VerifyUserView extends ResultCallback<QuickPayBaseView> {
    String getIdCardNumber();

    String getCardNumber();

    String getCertNo();

    String getCertType();

    String getRealName();

    String getUserName();

    String getSmsCode();

    String getCardHolder();

    String getBankCode();

    String getToken();

    /**
     * Shows the loading state while the verification request runs.
     */
    void showLoading();

    void hideLoading4();

    void showUserInfo(WVerifyUserInfoModel wVerifyUserInfoModel);
}
