/*
 * A weekday cell inflated from a layout, with a label whose selected state stands in for the whole
 * view's selection and an icon that can be hidden.
 */
package com.velreren.video.child.schedules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class SchedulesWeekDayView extends RelativeLayout{

    FontTextView label;
    ImageView icon;

    public SchedulesWeekDayView(Context context) {
        this(context, null);
    }

    public SchedulesWeekDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesWeekDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.create_schedule_weekday_view, this, true);
        icon = (ImageView) view.findViewById(R.id.iconImage);
        label = (FontTextView) view.findViewById(R.id.label);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so the label stays in place whether or not
     * the icon shows.
     */
    public void setIconVisible(boolean show){
        icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLabel(String text){
        label.setText(text);
    }

    /**
     * Selection lives on the label alone; setSelected below never calls the parent, so the view's
     * own selected flag is never changed.
     */
    @Override
    public boolean isSelected(){
        return label.isSelected();
    }

    @Override
    public void setSelected(boolean selected){
        label.setSelected(selected);
    }
}
