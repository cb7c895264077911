/*
 * Attaches text watchers that report to an IWEdtWatcherCallback. textChangedListener builds an
 * EditTextWatcher with the field and context, while textWatcherListener builds a
 * CallbackTextWatcher with only the callback.
 */
package com.velreren.financesdk.forpay.util;

import android.content.Context;
import android.widget.EditText;

public class WTextWatcherUtils {
    private WTextWatcherUtils() {

    }

    public static void textChangedListener(Context cxt, EditText editText, IWEdtWatcherCallback callback) {
        EditTextWatcher textWatcher = new EditTextWatcher(callback, editText, cxt);
        // Each call adds another watcher, so calling twice on one field leaves both attached.
        editText.addTextChangedListener(textWatcher);

    }

    public static void textWatcherListener(EditText editText, IWEdtWatcherCallback callback) {
        editText.addTextChangedListener(new CallbackTextWatcher(callback));
    }
}
