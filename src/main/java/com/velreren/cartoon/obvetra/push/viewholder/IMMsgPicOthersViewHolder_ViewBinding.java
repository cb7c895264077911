/*
 * Binds the holder's three FrescoImageView fields to views found by id under the source view, and
 * sends clicks on the status view to the holder's onClick through a debouncing listener. unbind
 * undoes both steps. It may run only once per binding, because a second call finds target already
 * null and throws IllegalStateException.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IMMsgPicOthersViewHolder_ViewBinding implements Unbinder {
    private IMMsgPicOthersViewHolder target;

    /**
     * Kept here so unbind can still remove the listener after the holder's own iv_msg_status field
     * has been nulled.
     */
    private View ivMsgStatusView;

    public IMMsgPicOthersViewHolder_ViewBinding(final IMMsgPicOthersViewHolder target, View source) {
        this.target = target;

        View view;
        target.fv_session_head = Utils.findRequiredViewAsType(source, R.id.fv_session_head, "field 'fv_session_head'", FrescoImageView.class);
        target.iv_msg_emotion = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion, "field 'iv_msg_emotion'", FrescoImageView.class);
        // One lookup serves both the field and the click listener, so the description names both
        // uses for the error ButterKnife raises when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_msg_emotion_status, "field 'iv_msg_status' and method 'onClick'");
        target.iv_msg_status = Utils.castView(view, R.id.iv_msg_emotion_status, "field 'iv_msg_status'", FrescoImageView.class);
        ivMsgStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        IMMsgPicOthersViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the null check above
        // instead of touching the holder again.
        this.target = null;
        target.fv_session_head = null;
        target.iv_msg_emotion = null;
        target.iv_msg_status = null;

        ivMsgStatusView.setOnClickListener(null);
        ivMsgStatusView = null;
    }
}
