/*
 * Shows a fixed empty-state message and image, centered, for a club works list that has no items.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.annotation.ViewHolder;

import org.teldetix.video.view.EmptyView;

import com.velreren.video.child.R;

import app.binding.EmptyViewBinding;

@ViewHolder(mType = 1220, mLayout = "club_work_empty_layout")
public class ClubWorkEmptyViewHolder extends AbstractClubViewHolder {
    EmptyView emptyView;

    public ClubWorkEmptyViewHolder(Context context, View itemView) {
        super(context, itemView);
        emptyView = EmptyViewBinding.bind(itemView).emptyView;
    }

    @Override
    public void bindView(Object data, int position) {
        super.bindView(data, position);
        emptyView.setGravity(Gravity.CENTER);
        // The tip text and the image come from resources, not from the bound data, so every bind
        // shows the same content.
        emptyView.showEmpty(R.string.club_work_empty_tip, R.drawable.img_work_empty, 0, null);
        emptyView.applyMargins(2);
    }
}
