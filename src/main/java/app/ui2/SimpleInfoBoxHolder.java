/*
 * Shows a TipMessage with the text box behaviour unchanged, adding nothing of its own.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import app.ui.panel.TipMessage;

public class SimpleInfoBoxHolder extends TextBoxHolder<TipMessage> {

    public SimpleInfoBoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }
}
