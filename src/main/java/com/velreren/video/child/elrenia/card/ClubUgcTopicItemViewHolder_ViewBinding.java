/*
 * Binds a ClubUgcTopicItemViewHolder to the same topic card ids as the Pad binding: cover, icon,
 * title text and container go into holder fields, none with a listener. unbind() throws
 * IllegalStateException on a second call, once this.target is null, and otherwise resets the four
 * fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubUgcTopicItemViewHolder_ViewBinding implements Unbinder {
    private ClubUgcTopicItemViewHolder target;

    public ClubUgcTopicItemViewHolder_ViewBinding(ClubUgcTopicItemViewHolder target, View source) {
        this.target = target;

        target.coverImage = ViewFinder.findViewAsType(source, R.id.fv_topic_pic, "field 'fv_topic_pic'", FrescoImageView.class);
        // The fv_topic_icon view lands in a field named backgroundImage here, while the Pad
        // binding calls it logoImage.
        target.backgroundImage = ViewFinder.findViewAsType(source, R.id.fv_topic_icon, "field 'fv_topic_icon'", FrescoImageView.class);
        target.titleText = ViewFinder.findViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
        target.contentLayout = ViewFinder.findViewAsType(source, R.id.topic_container, "field 'topic_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubUgcTopicItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImage = null;
        target.backgroundImage = null;
        target.titleText = null;
        target.contentLayout = null;
    }
}
