/*
 * Inflates a detail layout into itself, binds its panel, title, subtitle and shadow child views,
 * and removes itself from its parent on any tap that reaches it. The view is placed over other
 * content and taken down through dismiss, either by that click or by a direct call.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class PermDetailView extends RelativeLayout implements View.OnClickListener{
    ShadowLayout shadowLayout;
    LinearLayout panelLayout;
    TextView subtitleView;
    TextView titleView;

    private Activity activity;

    public PermDetailView(Context context) {
        this(context, null);
    }

    public PermDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException during construction.
        activity = (Activity) context;
        View.inflate(context, R.layout.perm_detail_view, this);
        initViews();
        // Registered after inflation, so a tap on the root or on any child without its own click
        // handling dismisses the view.
        setOnClickListener(this);
    }

    private void initViews() {
        panelLayout = findViewById(R.id.perm_detail_panel);
        titleView = findViewById(R.id.perm_detail_title);
        subtitleView = findViewById(R.id.perm_detail_subtitle);
        shadowLayout = findViewById(R.id.perm_detail_shadow);
    }

    public void dismiss() {
        // Does nothing when the view is not attached to a ViewGroup, so a second dismiss after
        // removal returns here.
        if ((this.getParent() == null || !(this.getParent() instanceof ViewGroup))) {
            return;
        }
        this.clearAnimation();
        ((ViewGroup) getParent()).removeView(this);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

}
