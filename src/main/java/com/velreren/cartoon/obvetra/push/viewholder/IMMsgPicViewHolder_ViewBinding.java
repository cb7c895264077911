/*
 * Binds the picture-message holder's avatar, picture and status views by id under the source view,
 * and sends debounced clicks on the status view to the holder's onClick. unbind clears the fields
 * and the listener, and throws IllegalStateException if it is called a second time.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IMMsgPicViewHolder_ViewBinding implements Unbinder {
    private IMMsgPicViewHolder target;

    /**
     * Holds the status view independently of the holder's field, so unbind can still detach the
     * listener after that field is nulled.
     */
    private View ivMsgStatusView;

    public IMMsgPicViewHolder_ViewBinding(final IMMsgPicViewHolder target, View source) {
        this.target = target;

        View view;
        target.fv_session_head = Utils.findRequiredViewAsType(source, R.id.fv_session_head, "field 'fv_session_head'", FrescoImageView.class);
        target.iv_msg_emotion = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion, "field 'iv_msg_emotion'", FrescoImageView.class);
        // The description string covers both the field and the click method, since this single
        // lookup feeds both.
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
        IMMsgPicViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind fail at the check above.
        this.target = null;
        target.fv_session_head = null;
        target.iv_msg_emotion = null;
        target.iv_msg_status = null;

        ivMsgStatusView.setOnClickListener(null);
        ivMsgStatusView = null;
    }
}
