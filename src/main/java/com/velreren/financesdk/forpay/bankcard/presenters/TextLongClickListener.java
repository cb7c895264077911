package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The cancel item of the card page's popup: the popup closes.
 */
class TextLongClickListener implements View.OnClickListener {
    private final WUnbindBankCardPresenter presenter;
    private final PopupWindow popupWindow;

    TextLongClickListener(WUnbindBankCardPresenter presenter, PopupWindow popupWindow) {
        this.presenter = presenter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
