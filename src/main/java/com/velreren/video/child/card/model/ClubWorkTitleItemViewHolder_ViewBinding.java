/*
 * Finds tv_work_title and rl_work_title for a ClubWorkTitleItemViewHolder in its item view and
 * stores them in the holder. unbind clears both fields and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubWorkTitleItemViewHolder_ViewBinding implements Unbinder {
    private ClubWorkTitleItemViewHolder target;

    /**
     * Both lookups are required: a missing id or a wrong view class throws an
     * IllegalStateException quoting the field description.
     */
    public ClubWorkTitleItemViewHolder_ViewBinding(ClubWorkTitleItemViewHolder target, View source) {
        this.target = target;
        target.tv_work_title = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tv_work_title'", TextView.class);
        target.rl_work_title = Utils.findRequiredViewAsType(source, R.id.rl_work_title, "field 'rl_work_title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubWorkTitleItemViewHolder target = this.target;
        // target is null after the first unbind, so a repeated call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_work_title = null;
        target.rl_work_title = null;
    }
}
