/*
 * Binds a filter option to a list cell: its name, a cover image and a round icon whose border
 * marks the selected cell. Position 0 is special: it always shows a bundled drawable instead of a
 * filter cover. It never gets the selected border, even when its root view is selected.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.elrenia.ugc.model.ClubFilterModel;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import com.velreren.video.child.R;


import app.binding.ImageItemBinding;

/**
 * 滤镜viewholder
 */
@ViewHolder(mType = 1143, mLayout = "club_ugc_filter_item")
public class ClubUGCFilterViewHolder extends BaseNewViewHolder<ClubFilterModel> {
    RelativeLayout itemLayout;
    RelativeLayout iconLayout;
    FontTextView nameText;
    FrescoImageView iconImage;
    View itemRoot;

    public ClubUGCFilterViewHolder(Context context, View rootView) {
        super(context, rootView);
        ImageItemBinding binding = ImageItemBinding.bind(rootView);
        this.itemLayout = binding.itemRoot;
        this.iconLayout = binding.imageContainer;
        this.nameText = binding.imageTitle;
        this.iconImage = binding.imageView;
        this.itemRoot = rootView;
    }


    @Override
    public void bindView(ClubFilterModel item, int position) {
        // A null model leaves the views as they were last bound.
        if (item == null) {
            return;
        }
        nameText.setText(item.getFilter_name());
        // Example: position 0 loads firstItemIcon, while position 3 loads that item's filter_cover
        // URL.
        if (position == 0) {
            this.iconImage.loadImageResource(R.drawable.firstItemIcon);
        } else {
            this.iconImage.setImageUrl(item.getFilter_cover());
        }
        RoundingParams round = iconImage.getRoundingParams2().setRoundAsCircle(true);
        // The position check keeps the first cell borderless. At position 0 the else branch always
        // runs, whatever isSelected returns.
        if (itemRoot.isSelected() && position != 0) {
            round.setBorder(AppContext.get().getResources().getColor(R.color.selectedBorder),
                    AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
        } else {
            // Unselected cells are inset by the border width and get colour 0, a fully transparent
            // border.
            round.setPadding(AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
            round.setBorderColor(0);
        }
        iconImage.setRoundingParams2(round);
    }
}
