/*
 * Looks up the cover image, icon, title text and container of a ClubUgcTopicItemViewHolder in its
 * item view and stores them in the holder. unbind clears them and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubUgcTopicItemViewHolder_ViewBinding implements Unbinder {
    private ClubUgcTopicItemViewHolder target;

    /**
     * Every id must be present with the stated class, or ButterKnife throws an
     * IllegalStateException that quotes the field description.
     */
    public ClubUgcTopicItemViewHolder_ViewBinding(ClubUgcTopicItemViewHolder target, View source) {
        this.target = target;
        target.fv_topic_pic = Utils.findRequiredViewAsType(source, R.id.fr_topic_pic, "field 'fv_topic_pic'", FrescoImageView.class);
        target.fv_topic_icon = Utils.findRequiredViewAsType(source, R.id.fr_topic_icon, "field 'fv_topic_icon'", FrescoImageView.class);
        target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
        // The id rl_topic fills the field topic_container, and fr_topic_pic fills fv_topic_pic.
        target.topic_container = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'topic_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubUgcTopicItemViewHolder target = this.target;
        // target is null after the first unbind, so calling it again throws. No listeners exist to
        // remove.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_topic_pic = null;
        target.fv_topic_icon = null;
        target.tv_topic = null;
        target.topic_container = null;
    }
}
