/*
 * ActionState for the quick pay list: builds a list entry from a promotion and card number,
 * exposes its card info dialog and presenter, and shows or hides quick cards, bank names and card
 * errors.
 */
package bankcard.contract;

import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickListViewBean;

import ui.dialog.MessageDialog;
import pay.fragment.ActionState;

public interface QuickPayView extends ActionState {
    BankCardQuickListViewBean createQuickCard(WPromotionalInfoModel model, String cardNum);

    MessageDialog getCardInfoDialog();

    QuickPayPresenter getQuickPresenter();

    void hideQuickCard();

    void showBankName(String bankName);

    void showQuickCardError(String errorMsg);

    void showQuickCardList();

}
