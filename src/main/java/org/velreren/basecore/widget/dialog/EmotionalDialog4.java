/*
 * Dialog variant that, after the base onCreate has applied any keys, sets the negative button to
 * 15 dp text in the normal style.
 */
package org.velreren.basecore.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;

public class EmotionalDialog4 extends AbstractAlertDialog {
    public EmotionalDialog4(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so it overrides earlier styling, and negativeButton must be
        // set by then. Typeface.create keeps the current family and resets only the style.
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        negativeButton.setTypeface(Typeface.create(negativeButton.getTypeface(), Typeface.NORMAL));
    }
}
