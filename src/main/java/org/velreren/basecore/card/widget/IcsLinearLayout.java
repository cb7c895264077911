package org.velreren.basecore.card.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The tab container of a {@link SimpleTabIndicator}: a LinearLayout as Android 4.0 has it (with
 * divider drawing), which every supported platform's LinearLayout now is.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context) {
        super(context);
    }
}
