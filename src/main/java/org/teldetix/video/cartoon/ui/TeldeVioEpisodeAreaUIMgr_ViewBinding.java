/*
 * Sets the episode list's mRecyclerView from the view with id episode_recycler_view, typed as
 * RecyclerView. unbind sets it back to null, and a second unbind throws IllegalStateException
 * because the stored target is already null.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewFinder;


public class TeldeVioEpisodeAreaUIMgr_ViewBinding implements Unbinder {
    private TeldeVioEpisodeAreaUIMgr target;

    public TeldeVioEpisodeAreaUIMgr_ViewBinding(TeldeVioEpisodeAreaUIMgr target, View source) {
        this.target = target;

        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.episode_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TeldeVioEpisodeAreaUIMgr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
