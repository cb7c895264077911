package org.velreren.android.video.pay.common.payviews;

import android.text.Editable;
import android.text.TextWatcher;

/** The phone-bill Qidou pay page's code field: its next button follows the text. */
class CodeTextWatcher implements TextWatcher {

    private final QiDouTelPayFragment page;

    CodeTextWatcher(QiDouTelPayFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateNextState("");
    }
}
