/*
 * Tip bubble for a live seek bar: it inflates its layout into itself, keeps the container and text
 * views, and records half of the configured tip width for later positioning.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.resource.DimenRes;
import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutRes;

public class LiveSeekBarTips extends LinearLayout{

    RelativeLayout.LayoutParams layoutParams;

    private LinearLayout tipsContainer;
    private TextView tipsText;
    private int halfOffset;

    public LiveSeekBarTips(Context context) {
        super(context);
        initViews();
    }

    public LiveSeekBarTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // view.
        View contentView = View.inflate(getContext(), LayoutRes.live_seekbar_tips, this);
        tipsContainer = ((LinearLayout)contentView.findViewById(IdRes.tips_layout));
        tipsText = (TextView)contentView.findViewById(IdRes.tips_text);

        // The dimension is rounded first and then halved with integer division, so a width of
        // 101.4 px gives 101 and then 50.
        halfOffset = Math.round(getResources().getDimension(DimenRes.live_tips_width)) / 2;
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    }
}
