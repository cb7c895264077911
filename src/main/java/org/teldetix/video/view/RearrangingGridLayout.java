/*
 * Extends the androidx GridLayout with the three usual view constructors, the shorter two chaining
 * to the three-argument one with null attributes and a zero default style; nothing in the class
 * changes how the grid lays out.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RearrangingGridLayout extends GridLayout {
    private final List<View> views = new ArrayList<>();

    public RearrangingGridLayout(Context context) {
        this(context, null);
    }

    public RearrangingGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RearrangingGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
