/*
 * A weekday cell inflated from a layout. Its label carries the selection state and its icon
 * switches between a padded and a full-size look. Selection reads and writes go to the label, not
 * to the view itself.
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

public class SchedulesSecWeekDayView extends RelativeLayout{

    FontTextView label;
    ImageView icon;

    public SchedulesSecWeekDayView(Context context) {
        this(context, null);
    }

    public SchedulesSecWeekDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesSecWeekDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.create_sec_schedule_weekday_view, this, true);
        icon = (ImageView) view.findViewById(R.id.iconImage);
        label = (FontTextView) view.findViewById(R.id.label);
    }

    /**
     * When show is false, 8 pixels of padding on each side shrink the icon's drawing area. The
     * icon's selected flag then picks the matching drawable state.
     */
    public void updateIconState(boolean show){
        if (!show) {
            icon.setPadding(8, 8, 8, 8);
        } else {
            icon.setPadding(0, 0, 0, 0);
        }
        icon.setSelected(show);
    }

    public void setLabel(String text){
        label.setText(text);
    }

    /**
     * Reports the label's state; setSelected below never calls the parent, so the view's own flag
     * stays unchanged.
     */
    @Override
    public boolean isSelected(){
        return label.isSelected();
    }

    @Override
    public void setSelected(boolean selected){
        // A selected label gets the highlight drawable as background, an unselected one a
        // transparent color.
        label.setBackgroundResource(selected ? R.drawable.sec_weekday_selected_bg : R.color.transparent_bg);
        label.setSelected(selected);
    }
}
