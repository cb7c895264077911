/*
 * Assigns the single RecentStudyHistoryView of an NPhoneKnowledgeRcViewHolder from source and
 * clears it again in unbind. unbind throws if the binding was already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.studyrecoard.nphone.view.RecentStudyHistoryView;

import binding.ViewFinder;

public class NPhoneKnowledgeRcViewHolder_ViewBinding implements Unbinder {
    private NPhoneKnowledgeRcViewHolder target;

    public NPhoneKnowledgeRcViewHolder_ViewBinding(NPhoneKnowledgeRcViewHolder target, View source) {
        this.target = target;
        target.recentStudyHistoryView = ViewFinder.findRequiredViewAsType(source, 2131363619, "field 'historyView'", RecentStudyHistoryView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneKnowledgeRcViewHolder target = this.target;
        // No listeners were set, so nulling the one field is all unbind has to do.
        if (target != null) {
            this.target = null;
            target.recentStudyHistoryView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
