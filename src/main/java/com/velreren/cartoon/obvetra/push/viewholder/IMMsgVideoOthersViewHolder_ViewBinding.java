/*
 * Binds the video-message holder's views by id under the source view. Debounced click listeners on
 * the avatar and the video box both call the holder's onClick. The status view is bound as a field
 * only and gets no listener. unbind nulls all four fields and both listeners, and throws
 * IllegalStateException if called twice.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IMMsgVideoOthersViewHolder_ViewBinding implements Unbinder {
    private IMMsgVideoOthersViewHolder target;

    /**
     * Kept so unbind can detach the avatar's listener after the holder field is cleared.
     */
    private View sessionHeadView;
    /**
     * Kept so unbind can detach the video box's listener after the holder field is cleared.
     */
    private View videoLayoutView;

    public IMMsgVideoOthersViewHolder_ViewBinding(final IMMsgVideoOthersViewHolder target, View source) {
        this.target = target;

        View view;
        // The avatar is looked up once and used for both the field and the click listener; a
        // missing id makes ButterKnife raise an error with this description.
        view = Utils.findRequiredView(source, R.id.fv_session_head, "field 'fv_session_head' and method 'onClick'");
        target.fv_session_head = Utils.castView(view, R.id.fv_session_head, "field 'fv_session_head'", FrescoImageView.class);
        sessionHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_msg_video_thumb = Utils.findRequiredViewAsType(source, R.id.iv_msg_video_thumb, "field 'iv_msg_video_thumb'", FrescoImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_msg_video_layout, "field 'iv_msg_video_layout' and method 'onClick'");
        target.iv_msg_video_layout = Utils.castView(view, R.id.iv_msg_video_layout, "field 'iv_msg_video_layout'", RelativeLayout.class);
        videoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike the picture bindings, the status view here is not clickable, so no view reference
        // is kept for it.
        target.iv_msg_status = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion_status, "field 'iv_msg_status'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        IMMsgVideoOthersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind throw at the check above.
        this.target = null;
        target.fv_session_head = null;
        target.iv_msg_video_thumb = null;
        target.iv_msg_video_layout = null;
        target.iv_msg_status = null;

        sessionHeadView.setOnClickListener(null);
        sessionHeadView = null;
        videoLayoutView.setOnClickListener(null);
        videoLayoutView = null;
    }
}
