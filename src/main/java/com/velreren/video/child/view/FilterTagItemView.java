/*
 * Filter tag text view that restyles itself on selection, swapping background, text color and bold
 * weight together.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velreren.video.child.R;

public class FilterTagItemView extends TextView {

    public FilterTagItemView(Context context) {
        super(context);
    }

    public FilterTagItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTagItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected uses the selected background, text color 1 and bold; unselected uses the normal
        // background, text color 2 and normal weight. All three follow the same flag, so passing
        // false fully restores the normal look.
        setBackgroundResource(selected ? R.drawable.filter_tag_item_background_selected : R.drawable.filter_tag_item_background_normal);
        setTextColor(getContext().getResources().getColor(selected ? R.color.user_ctr_text_color_1 : R.color.user_ctr_text_color_2));
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
