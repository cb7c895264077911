/*
 * Binds a single ranked item, showing its image with a 1.33 aspect ratio and a rank badge. The
 * "rank_index" value selects between a medal icon, a number as text, or no badge. Clicks on the
 * image go to the base class with the item as the tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558710, mType = 581)
public class CardSub581ViewHolder extends BaseNewViewHolder<_B> {
    FrescoImageView image;
    FontTextView rankText;
    FrescoImageView rankIcon;

    public CardSub581ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        image = (FrescoImageView) rootView.findViewById(2131363953);
        rankText = (FontTextView) rootView.findViewById(2131369506);
        rankIcon = (FrescoImageView) rootView.findViewById(2131363938);
        image.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(_B data, int position) {
        super.bindView(data, position);
        // A missing or unparseable rank becomes -2, which shows no badge.
        int rank = TextHelper.toInt(data.getStrOtherInfo("rank_index"), -2);
        // Visibilities and aspect ratio are reset on each bind because a recycled holder may still
        // carry the previous item's badge state.
        rankText.setVisibility(View.GONE);
        rankIcon.setVisibility(View.VISIBLE);
        image.setAspectRatio(1.33f);

        image.setImageUrl(data.img);
        // Ranks 1 to 3 load a medal drawable. Rank 0 uses a 1.26 ratio with no badge, and -1 or -2
        // show nothing. Any other value shows as text, so 7 shows "7".
        if (rank == 1) {
            rankIcon.loadImageResource(2131232513);
        } else if (rank == 2) {
            rankIcon.loadImageResource(2131232514);
        } else if (rank == 3) {
            rankIcon.loadImageResource(2131232515);
        } else if (rank == 0) {
            image.setAspectRatio(1.26f);
            rankIcon.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
        } else if (rank == -1 || rank == -2) {
            rankIcon.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
        } else {
            rankIcon.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(rank));
        }
        image.setTag(data);
    }

}
