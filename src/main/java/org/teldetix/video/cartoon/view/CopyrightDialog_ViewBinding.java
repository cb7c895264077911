package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

import l50.R;

public class CopyrightDialog_ViewBinding implements Unbinder {
    private CopyrightDialog target;

    public CopyrightDialog_ViewBinding(CopyrightDialog target, View source) {
        this.target = target;

        target.mMsgView = ViewFinder.findRequiredViewAsType(source, R.id.msg_view, "field 'mMsgView'", TextView.class);
    }

    @Override
    public void unbind() {
        CopyrightDialog bindTarget = this.target;
        if (bindTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // show() must not run after this, since it writes to mMsgView.
        bindTarget.mMsgView = null;
    }
}
