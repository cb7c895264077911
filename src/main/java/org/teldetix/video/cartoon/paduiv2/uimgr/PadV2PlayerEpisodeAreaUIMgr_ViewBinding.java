/*
 * Connects the episode area's RecyclerView and range tabs to the fields of a
 * PadV2PlayerEpisodeAreaUIMgr by looking up each view under the source view. unbind nulls both
 * fields and may run only once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;

public class PadV2PlayerEpisodeAreaUIMgr_ViewBinding implements Unbinder {

    private PadV2PlayerEpisodeAreaUIMgr target;

    public PadV2PlayerEpisodeAreaUIMgr_ViewBinding(PadV2PlayerEpisodeAreaUIMgr target, View source) {
        this.target = target;

        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.episode_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.episodeGroup = ViewFinder.findRequiredViewAsType(source, R.id.episode_range_group, "field 'episodeGroup'", EpisodeRangeGroup.class);
    }

    @Override
    public void unbind() {
        PadV2PlayerEpisodeAreaUIMgr target = this.target;
        // The target is nulled before the fields, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.episodeGroup = null;
    }
}
