/*
 * Connects SearchNewFragmentPad's two view fields to views found by id under a root view, and
 * clears them again on unbind.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.SearchPadHistoryOrHotWordView;

import binding.ViewFinder;

public class SearchNewFragmentPad_ViewBinding implements Unbinder {
    private SearchNewFragmentPad target;

    /**
     * Assigns both fields right away, so the fragment can use them as soon as this constructor
     * returns.
     */
    public SearchNewFragmentPad_ViewBinding(SearchNewFragmentPad target, View source) {
        this.target = target;

        target.mRecRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.rec_recycler_view, "field 'mRecRecyclerView'", RecyclerView.class);
        target.mHistoryOrHotWordView = ViewFinder.findRequiredViewAsType(source, R.id.history_or_hotword, "field 'mHistoryOrHotWordView'", SearchPadHistoryOrHotWordView.class);
    }

    @Override
    public void unbind() {
        SearchNewFragmentPad target = this.target;
        // A second unbind throws because the target was already dropped; nulling the fields stops
        // the fragment from referencing the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecRecyclerView = null;
        target.mHistoryOrHotWordView = null;
    }
}
