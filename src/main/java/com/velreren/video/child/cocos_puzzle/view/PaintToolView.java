/*
 * Paint tool button with two looks, chosen by the color_paint_tool_checked attribute (default
 * true): checked shows the primary icon, and unchecked shows the secondary and tool icons. checked
 * is read only during construction and nothing in the class changes it afterwards. setToolTint
 * recolors the primary and secondary icons with a single color.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velreren.video.child.R;

public class PaintToolView extends RelativeLayout {

    private boolean checked;

    ImageView secondaryIcon;
    ImageView primaryIcon;
    ImageView toolIcon;

    public PaintToolView(Context context) {
        this(context, null);
    }

    public PaintToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes come from the ColorPaintToolView styleable; the array is recycled as soon as
        // the flag is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPaintToolView, defStyleAttr, 0);
        checked = a.getBoolean(R.styleable.ColorPaintToolView_color_paint_tool_checked, true);
        a.recycle();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_puzzle_color_paint_tool_layout, this);
        secondaryIcon = view.findViewById(R.id.iv_color_paint_tool_secondary_icon);
        primaryIcon = view.findViewById(R.id.iv_color_paint_tool_primary_icon);
        toolIcon = view.findViewById(R.id.iv_color_paint_tool_icon);
        // Runs after inflation because it needs the three icon views found above.
        updateVisibility();
    }

    private void updateVisibility() {
        primaryIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        secondaryIcon.setVisibility(checked ? View.GONE : View.VISIBLE);
        toolIcon.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public void setToolTint(@ColorInt int color) {
        // Both drawables are loaded from resources on each call, wrapped, and given the same tint;
        // if either fails to load, the method returns without changing anything, and the tool icon
        // is never tinted.
        Drawable primaryIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_paint_tool_primary_color_selected);
        Drawable secondaryIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_paint_tool_color_unselected);
        if (primaryIcon == null || secondaryIcon == null) { return; }
        Drawable wrappedPrimaryTool = DrawableCompat.wrap(primaryIcon);
        Drawable wrappedSecondaryTool = DrawableCompat.wrap(secondaryIcon);
        DrawableCompat.setTint(wrappedPrimaryTool, color);
        DrawableCompat.setTint(wrappedSecondaryTool, color);
        this.primaryIcon.setImageDrawable(wrappedPrimaryTool);
        this.secondaryIcon.setImageDrawable(wrappedSecondaryTool);
    }

}
