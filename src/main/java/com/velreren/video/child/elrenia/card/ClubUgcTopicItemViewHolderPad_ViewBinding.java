/*
 * Binds a ClubUgcTopicItemViewHolderPad to its topic card. Two image views, a title and the
 * container are looked up in source by id and stored in holder fields, with no click handling.
 * unbind() may run once; it nulls this.target first, then the four holder fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubUgcTopicItemViewHolderPad_ViewBinding implements Unbinder {
    private ClubUgcTopicItemViewHolderPad target;

    public ClubUgcTopicItemViewHolderPad_ViewBinding(ClubUgcTopicItemViewHolderPad target, View source) {
        this.target = target;

        // fv_topic_pic fills coverImage and fv_topic_icon fills logoImage.
        // ClubUgcTopicItemViewHolder_ViewBinding puts the same icon view in a field named
        // backgroundImage.
        target.coverImage = ViewFinder.findViewAsType(source, R.id.fv_topic_pic, "field 'fv_topic_pic'", FrescoImageView.class);
        target.logoImage = ViewFinder.findViewAsType(source, R.id.fv_topic_icon, "field 'fv_topic_icon'", FrescoImageView.class);
        target.titleView = ViewFinder.findViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
        target.contentLayout = ViewFinder.findViewAsType(source, R.id.topic_container, "field 'topic_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubUgcTopicItemViewHolderPad target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImage = null;
        target.logoImage = null;
        target.titleView = null;
        target.contentLayout = null;
    }
}
