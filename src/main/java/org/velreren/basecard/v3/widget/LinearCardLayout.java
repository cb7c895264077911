/*
 * A LinearLayout for card views that owns a DataSetObserver built around itself; reset removes
 * every child without a layout request per child, then asks for a single layout pass.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearCardLayout extends LinearLayout {

    private final DataSetObserver dataObserver = new LinearCardDataObserver(this);

    public LinearCardLayout(Context context) {
        super(context);
    }

    public LinearCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor applies the vertical orientation; the other two keep
        // LinearLayout's default.
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    final void reset() {
        removeAllViewsInLayout();
        requestLayout();
    }



}
