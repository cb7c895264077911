/*
 * Binds a card with password, order code and a checked flag, or queries a card by number.
 */
package bankcard.contract;

public interface CardPresenter {

    void bindCard(String cardId, String password, String orderCode, boolean checked);

    void queryCard(String cardNo, String orderJson);


}
