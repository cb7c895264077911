/*
 * Presenter contract that submits a card with phone and bank id, or looks up a bank by card
 * number.
 */
package bankcard.contract;

public interface BankPresenter {
    void submitCard(String cardNum, String phoneNum, String bankId);

    void queryBank(String cardNum);
}
