/*
 * Text view built on FontSizeTextView that holds a label mode and two ARGB colour fields with
 * fixed initial values; its three constructors only pass through to the superclass.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.context.font.FontSizeTextView;

public class LabelTextView extends FontSizeTextView {

    private int labelMode = 1;
    private int labelLightColor = 0xFFFFEFEA;
    private int labelDarkColor = 0xFFFF6633;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
