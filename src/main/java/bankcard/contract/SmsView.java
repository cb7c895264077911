/*
 * PresenterHost for SmsPresenter that shows the countdown, hints, and invalid and sent states.
 */
package bankcard.contract;

import pay.fragment.PresenterHost;

public interface SmsView extends PresenterHost<SmsPresenter> {
    void showSmsCountdown();

    void showSmsHint(String hint);

    void showSmsInvalid();

    void showSmsSent();
}
