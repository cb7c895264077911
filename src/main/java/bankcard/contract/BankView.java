/*
 * View contract for the bank flow that names banks by integer key, shows, hides and refreshes the
 * bank list, and dismisses its dialog.
 */
package bankcard.contract;

import callbacks.ResultCallback;

public interface BankView extends ResultCallback<BankPresenter> {

    String getBankName(int key);

    void showBankList();

    void hideBankList();

    void refreshBankList();

    void dismissDialog();

}
