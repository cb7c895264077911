/*
 * Fills the holder's two image fields by looking up their ids in the item view, and clears them
 * again on unbind. findRequiredViewAsType throws if an id is absent or its view is not a
 * FrescoImageView.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UnknownMsgOthersViewHolder_ViewBinding implements Unbinder {
    private UnknownMsgOthersViewHolder target;

    public UnknownMsgOthersViewHolder_ViewBinding(UnknownMsgOthersViewHolder target, View source) {
        this.target = target;

        target.fv_session_head = Utils.findRequiredViewAsType(source, R.id.fv_session_head, "field 'fv_session_head'", FrescoImageView.class);
        target.iv_msg_status = Utils.findRequiredViewAsType(source, R.id.iv_msg_emotion_status, "field 'iv_msg_status'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        UnknownMsgOthersViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before nulling the fields marks this binding as spent, so a second
        // unbind throws.
        this.target = null;

        target.fv_session_head = null;
        target.iv_msg_status = null;
    }
}
