/*
 * Compound layout that inflates the filter_panel layout into itself and binds any annotated views
 * with ButterKnife; the one-argument constructor delegates to the attribute constructor, which
 * does all of the setup.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velreren.video.child.R;

public class FilterPanel extends LinearLayout {
    public FilterPanel(Context context) {
        this(context, null);
    }

    public FilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.filter_panel, this);
        ButterKnife.bind(this);
    }
}
