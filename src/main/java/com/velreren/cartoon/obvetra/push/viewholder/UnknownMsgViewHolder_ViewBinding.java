/*
 * Assigns UnknownMsgViewHolder's two image fields by id from the row view, and sets them back to
 * null on unbind. A missing id or a view of the wrong class makes the constructor throw.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UnknownMsgViewHolder_ViewBinding implements Unbinder {
    private UnknownMsgViewHolder target;

    public UnknownMsgViewHolder_ViewBinding(UnknownMsgViewHolder target, View source) {
        this.target = target;

        target.fv_session_head = Utils.findRequiredViewAsType(source, R.id.fv_session_head, "field 'fv_session_head'", FrescoImageView.class);
        target.iv_msg_status = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion_status, "field 'iv_msg_status'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        UnknownMsgViewHolder target = this.target;
        // Unbinding twice throws rather than clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_session_head = null;
        target.iv_msg_status = null;
    }
}
