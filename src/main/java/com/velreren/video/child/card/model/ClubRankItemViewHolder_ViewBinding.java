/*
 * Fills ClubRankItemViewHolder's four view fields by id from the given root, and sets them back to
 * null on unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class ClubRankItemViewHolder_ViewBinding  implements Unbinder {
    private ClubRankItemViewHolder target;

    public ClubRankItemViewHolder_ViewBinding(ClubRankItemViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // a different type, so the layout must contain all four views.
        target.rankListView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rv_rank_list, "field 'rankListView'", RecyclerView.class);
        target.tv_title = (FontTextView) Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
        target.rules_info = (FontTextView) Utils.findRequiredViewAsType(source, R.id.rules_info, "field 'rules_info'", FontTextView.class);
        target.rank_container = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'rank_container'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        ClubRankItemViewHolder target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rankListView = null;
        target.tv_title = null;
        target.rules_info = null;
        target.rank_container = null;
    }
}
