/*
 * Bar with two text buttons inflated from a layout that a subclass can swap by overriding
 * getLayoutId. Both constructors inflate first and then make this view the click listener of both
 * buttons, so the order of those two calls matters.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class BottomDeleteView extends LinearLayout implements View.OnClickListener {
    protected TextView leftButton = null;
    private TextView rightButton = null;

    public BottomDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindClickListeners();
    }

    public BottomDeleteView(Context context) {
        super(context);
        initView(context);
        bindClickListeners();
    }

    /**
     * Runs after initView so the buttons have already been looked up; if inflation returned null,
     * both stay null and no listener is set.
     */
    private void bindClickListeners() {
        if (leftButton != null && rightButton != null) {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }
    }

    private void initView(Context context) {
        View contentView = DensityUtil.inflateView(context, getLayoutId(), this);
        if (contentView != null) {
            leftButton = (TextView) contentView.findViewById(R.id.leftButton);
            rightButton = (TextView) contentView.findViewById(R.id.rightButton);
            rightButton.setTag("0");
            leftButton.setTag("0");
        }
    }

    /**
     * Called from initView inside the constructor, so an override runs before the subclass's own
     * field initialisers have run.
     */
    protected int getLayoutId() {
        return R.layout.bottomDeleteView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
