package contract;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;

import bankcard.contract.CardListBaseView;
import callbacks.ResultCallback;

/**
 * The bank card list page as its presenter sees it: the user whose cards are listed, the loading
 * state, the list itself, and an error text (empty for a generic failure).
 */
public interface CardListView extends ResultCallback<CardListBaseView> {
    String getUserId();

    void showLoading();

    void showCardList(WBankCardListModel model);

    void showError(String message);
}
