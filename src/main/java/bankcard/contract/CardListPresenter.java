/*
 * Card list presenter contract, a ResultCallback typed on CardListBaseView that supplies the user
 * id and shows a card list model.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;

public interface CardListPresenter extends ResultCallback<CardListBaseView> {
    String getUserId();

    void showCardList(WBankCardListModel model);
}
