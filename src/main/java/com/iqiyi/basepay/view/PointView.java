/*
 * A LinearLayout that inflates the point_view layout into itself and keeps a reference to that
 * layout's container view.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.basepay.R;

public class PointView extends LinearLayout
{
    private View rootView;
    private LinearLayout container;
    private int pointCount = 0;
    private int selectedIndex = 0;
    
    public PointView(Context context)
    {
        super(context);
        initViews();
    }
    
    public PointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }
    
    public PointView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    public void initViews()
    {
        // With this as root, inflate attaches the layout and returns this view itself.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.point_view, this);
        container = rootView.findViewById(R.id.container);
    }
}
