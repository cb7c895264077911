package com.iqiyi.basepay.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Lets at most max characters into a PayPasswordView's digit box, and only digits.
 */
final class SingleCharFilter extends InputFilter.LengthFilter {
    private final PayPasswordView passwordView;

    SingleCharFilter(PayPasswordView passwordView, int max) {
        super(max);
        this.passwordView = passwordView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return source.toString().matches("[0-9]*") ? ret : "";
    }
}
