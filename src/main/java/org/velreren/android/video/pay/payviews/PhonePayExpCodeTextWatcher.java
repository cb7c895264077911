package org.velreren.android.video.pay.payviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import com.velreren.video.child.R;

/**
 * An input of the exchange-code page: typing clears the hint text.
 */
class PhonePayExpCodeTextWatcher implements TextWatcher {

    private final PhonePayExpCode page;

    PhonePayExpCodeTextWatcher(PhonePayExpCode page) {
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
        if (page.isAdded()) {
            TextView hint = (TextView) page.getActivity().findViewById(R.id.hint_text);
            if (hint != null) {
                hint.setText("");
            }
        }
    }
}
