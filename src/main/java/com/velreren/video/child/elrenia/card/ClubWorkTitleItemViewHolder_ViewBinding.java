/*
 * Binds a ClubWorkTitleItemViewHolder to its title row. The title text, a left icon, the row
 * container and a tag icon are found by id in source and stored, none of them clickable. unbind()
 * checks this.target, then clears it so a second call throws, and nulls the four fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubWorkTitleItemViewHolder_ViewBinding implements Unbinder {
    private ClubWorkTitleItemViewHolder target;

    public ClubWorkTitleItemViewHolder_ViewBinding(ClubWorkTitleItemViewHolder target, View source) {
        this.target = target;

        target.titleView = ViewFinder.findViewAsType(source, R.id.tv_work_title, "field 'tv_work_title'", TextView.class);
        target.leftIconView = ViewFinder.findViewAsType(source, R.id.fiv_left_icon, "field 'fiv_left_icon'", FrescoImageView.class);
        target.titleContainer = ViewFinder.findViewAsType(source, R.id.rl_work_title, "field 'rl_work_title'", RelativeLayout.class);
        // The tag icon uses the iv_work_title_ktv_choose id and, like the left icon, is requested
        // as a FrescoImageView.
        target.tagIconView = ViewFinder.findViewAsType(source, R.id.iv_work_title_ktv_choose, "field 'ivWorkTitleKtvChoose'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        ClubWorkTitleItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.leftIconView = null;
        target.titleContainer = null;
        target.tagIconView = null;
    }
}
