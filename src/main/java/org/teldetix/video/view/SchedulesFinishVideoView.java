/*
 * An overlay view that inflates a cover image, an icon and a title into itself, lets callers set
 * the title text and the cover image URL, and swallows all touches so views beneath it receive
 * none.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class SchedulesFinishVideoView extends RelativeLayout{
    FrescoImageView coverImage;
    ImageView iconView;
    TextView titleView;

    public SchedulesFinishVideoView(Context context) {
        this(context, null);
    }

    public SchedulesFinishVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesFinishVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this layout itself, so bindViews searches this
        // view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.schedules_finish_video_view,this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        coverImage = view.findViewById(R.id.finish_cover_image);
        titleView = view.findViewById(R.id.finish_title_text);
        iconView = view.findViewById(R.id.finish_icon_image);
    }

    /** Title shown over the cover (TaskFinishFragment: the reward line). */
    public void setText(String text) {
        titleView.setText(text);
    }

    /** Cover picture loaded from a url (TaskFinishFragment: the reward image). */
    public void setImageUrl(String url) {
        coverImage.setImageUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 蒙层，事件消费掉，不会向下传递
        return true;
    }

}
