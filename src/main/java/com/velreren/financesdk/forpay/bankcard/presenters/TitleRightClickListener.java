package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The unbind item of the card page's popup: the popup closes and the card's contract state is
 * asked first (a card under a signed contract can't be unbound).
 */
class TitleRightClickListener implements View.OnClickListener {
    private final WUnbindBankCardPresenter presenter;
    private final PopupWindow popupWindow;

    TitleRightClickListener(WUnbindBankCardPresenter presenter, PopupWindow popupWindow) {
        this.presenter = presenter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        presenter.queryCardSign();
    }
}
