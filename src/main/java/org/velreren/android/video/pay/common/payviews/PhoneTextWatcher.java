package org.velreren.android.video.pay.common.payviews;

import android.text.Editable;
import android.text.TextWatcher;

/** The phone-bill Qidou pay page's phone field: its send-code button follows the text. */
class PhoneTextWatcher implements TextWatcher {

    private final QiDouTelPayFragment page;

    PhoneTextWatcher(QiDouTelPayFragment page) {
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
        page.updateSendCodeState("");
    }
}
