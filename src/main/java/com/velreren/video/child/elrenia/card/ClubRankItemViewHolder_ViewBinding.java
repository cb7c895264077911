/*
 * Connects a ClubRankItemViewHolder to the views of its item layout and later disconnects it,
 * using ButterKnife's Unbinder contract. The constructor looks up four views in source by resource
 * id and stores them directly in the holder's fields. unbind() reverses that and may be called
 * once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubRankItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); null after that marks this binding as
     * spent, so it cannot be reused.
     */
    private ClubRankItemViewHolder target;

    public ClubRankItemViewHolder_ViewBinding(ClubRankItemViewHolder target, View source) {
        this.target = target;

        target.rankRecycler = ViewFinder.findViewAsType(source, R.id.rank_list_view, "field 'rankListView'", RecyclerView.class);
        target.titleText = ViewFinder.findViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
        target.countText = ViewFinder.findViewAsType(source, R.id.rules_info, "field 'rules_info'", FontTextView.class);
        target.container = ViewFinder.findViewAsType(source, R.id.rank_container, "field 'rank_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClubRankItemViewHolder target = this.target;
        // Checking before clearing means a second unbind() fails loudly instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rankRecycler = null;
        target.titleText = null;
        target.countText = null;
        target.container = null;
    }
}
