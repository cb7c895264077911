/*
 * Restyles a FontTextView whenever its selected state changes. Selecting it switches to a larger
 * bold size taken from a dimension resource and adds a background drawable. Deselecting it returns
 * to the normal size and weight with no background. Both states use the same text colour resource.
 */
package com.velreren.video.child.book.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.FontTextView;

@SuppressLint("AppCompatCustomView")
public class OutlineTextView extends FontTextView {
    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // the selected state uses larger bold text with a background
        if (selected) {
            // getDimensionPixelSize already returns whole pixels, and COMPLEX_UNIT_PX makes
            // setTextSize take that value as raw pixels, so the system font scale is not applied
            // on top of it.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.outline_text_size_selected));
            setTextColor(getContext().getResources()
                    .getColor(R.color.outline_text_color));
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setBackground(getResources().getDrawable(R.drawable.outline_text_selected_bg));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.outline_text_size_normal));
            setTextColor(getContext().getResources().getColor(R.color.outline_text_color));
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Passing null removes the drawable set in the selected branch, so deselecting leaves
            // no highlight behind.
            setBackground(null);
        }
    }
}
