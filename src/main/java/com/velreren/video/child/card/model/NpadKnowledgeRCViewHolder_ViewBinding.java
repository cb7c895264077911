/*
 * Assigns the RecentStudyAlbumView of an NpadKnowledgeRCViewHolder from source and nulls it in
 * unbind. unbind throws if it is called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.studyrecoard.RecentStudyAlbumView;

import binding.ViewFinder;

public class NpadKnowledgeRCViewHolder_ViewBinding implements Unbinder {
    private NpadKnowledgeRCViewHolder target;

    public NpadKnowledgeRCViewHolder_ViewBinding(NpadKnowledgeRCViewHolder target, View source) {
        this.target = target;
        target.albumView = ViewFinder.findRequiredViewAsType(source, 2131364226, "field 'knowledgeRecordLayout'", RecentStudyAlbumView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NpadKnowledgeRCViewHolder target = this.target;
        // There is one field and no listener, so unbind has nothing else to release.
        if (target != null) {
            this.target = null;
            target.albumView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
