/*
 * Row holder for a Card in full-screen brief video lists: binding shows the first bItem's image as
 * the row background with a placeholder, and recycling hides that background.
 */
package org.teldetix.video.cartoon.teldevio;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;
import app.log5.ListUtils;
import logging.Logger2;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mType = 1170, mLayout = "brief_video_item_fullscreen_viewholder")
public class BriefFullScreenViewHolder extends BaseNewViewHolder<Card> {
    RelativeLayout container;
    FrescoImageView backgroundImage;

    public BriefFullScreenViewHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    protected void initView(View root) {
        container = (RelativeLayout) root.findViewById(R.id.container);
        backgroundImage = (FrescoImageView) root.findViewById(R.id.backgroundImage);
    }

    @Override protected void onViewRecycled() {
        super.onViewRecycled();
        Logger2.log("briefdev", "hide background in viewRecycled, pos = " + this.getAbsoluteAdapterPosition());
        // Hidden so a reused row shows no stale image before its next bind.
        backgroundImage.setVisibility(View.GONE);
    }

    @Override
    protected void bindView(Card data, int position) {
        // Null cards or cards without bItems return before the base bind, leaving the background
        // as recycling left it.
        if (data == null || ListUtils.isEmpty(data.bItems)) return;
        super.bindView(data, position);
        // Made visible again because onViewRecycled hides it.
        backgroundImage.setVisibility(View.VISIBLE);
        backgroundImage.setImageUrlWithPlaceholder(data.bItems.get(0).img, R.drawable.placeholder);
    }

}
