/*
 * LinearLayout subclass that adds no behaviour; the one-argument constructor passes a null
 * AttributeSet to the attribute constructor.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FilterTagContainer extends LinearLayout {

    public FilterTagContainer(Context context) {
        this(context, null);
    }

    public FilterTagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
