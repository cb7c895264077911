/*
 * Sends an SMS of a given type to a phone number, or cancels it.
 */
package bankcard.contract;

public interface SmsPresenter {
    void cancelSms();

    void sendSms(int type, String phone);
}
