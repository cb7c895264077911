/*
 * PresenterHost typed on VerifyBaseView for the user info step: supplies user id and name, shows
 * captcha, countdown, next, retry or tip states, and can go back.
 */
package bankcard.contract;

import pay.fragment.PresenterHost;

public interface UserInfoView extends PresenterHost<VerifyBaseView> {
    void goBack();

    void showCaptcha();

    void showCountdown();

    void showNext();

    void showRetry();

    void showUserTip(String info);

    String getUserId();

    String getUserName();
}
