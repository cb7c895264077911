/*
 * Sends and checks SMS verification codes for a pay token and order, with an onDestroy hook.
 */
package bankcard.contract;

public interface SmsVerifyPresenter {
    void onDestroy();

    void sendVerifyCode(String payToken, String cardOrder, String bankCode);

    void verifySms(String payToken, String payOrder, String smsCode);
}
