/*
 * Shows a text label card. The constructors chain to the three-argument one, which inflates the
 * card layout, binds its title and container, and raises the container to 120px on large screens.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util6.DeviceUtils2;

public class LabelCardView extends RelativeLayout {

    TextView titleView;
    RelativeLayout container;

    /**
     * Four background drawables; the second and third entries are the same tag drawable.
     */
    private static final int[] backgroundIds = new int[]{R.drawable.dhw_tag_1,R.drawable.dhw_tag_2
            ,R.drawable.dhw_tag_2,R.drawable.dhw_tag_3};

    public LabelCardView(Context context) {
        this(context,null);
    }

    /**
     * initial objs by id
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.label_title);
        container = (RelativeLayout) findViewById(R.id.label_container);
    }

    /**
     * inflate layout, bind views and enlarge the container on large screens
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_label_card, this);
        bindViews();
        // Only the height changes, and other screens keep the layout's own container height.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.size_120px);
            container.setLayoutParams(layoutParams);
        }
    }

    public LabelCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
