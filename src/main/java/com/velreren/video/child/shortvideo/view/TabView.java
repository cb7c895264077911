/*
 * A vertical, horizontally centred tab made of a title and an icon inflated from a layout. The
 * constructor reads the title from the TabView styleable, inflates the layout into this view, sets
 * the orientation and binds both child views. updateState then switches the title's selected state
 * and swaps the icon between two drawable resources.
 */
package com.velreren.video.child.shortvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class TabView extends LinearLayout {
    private Context context;
    private String title;
    private FontTextView titleView;
    private ImageView iconView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabView,defStyleAttr, 0);
        // Index 0 is the first attribute of the TabView styleable; it is read before the array is
        // recycled.
        title = typedArray.getString(0);
        try {
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the title is read, because bindViews sets it as the text.
        initialize();
    }

    private void initialize() {
        context = getContext();
        inflateLayout();
        configureOrientation();
        bindViews();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the layout's views become direct children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this, true);
    }

    private void configureOrientation() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void bindViews() {
        titleView = (FontTextView) findViewById(R.id.textview);
        iconView = (ImageView) findViewById(R.id.imageview);
        titleView.setText(title);
    }

    public void updateState(boolean isSelected,int normalRes,int selectRes) {
        if (titleView != null) {
            titleView.setSelected(isSelected);
        }
        if (iconView != null) {
            // For example, updateState(true, normal, selected) shows selected and
            // updateState(false, normal, selected) shows normal.
            iconView.setImageResource(isSelected ? selectRes : normalRes);
        }
    }
}
