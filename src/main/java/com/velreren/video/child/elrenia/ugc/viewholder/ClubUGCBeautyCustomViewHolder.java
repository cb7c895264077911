/*
 * Binds a beauty option to a list cell: its name, a bundled image resource and a round icon whose
 * border marks the selected cell. The selected state is read from the root view at bind time, so
 * the adapter must set it before binding for the border to match.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.elrenia.ugc.model.ClubBeautyModel;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import com.velreren.video.child.R;

import app.binding.PosterItemBinding;

/**
 * 美颜定制viewholder
 */
@ViewHolder(mType = 1145, mLayout = "club_ugc_beauty_custom_item")
public class ClubUGCBeautyCustomViewHolder extends BaseNewViewHolder<ClubBeautyModel> {
    RelativeLayout itemLayout;
    RelativeLayout iconLayout;
    FontTextView nameText;
    FrescoImageView iconImage;
    View itemRoot;

    public ClubUGCBeautyCustomViewHolder(Context context, View rootView) {
        super(context, rootView);
        PosterItemBinding binding = PosterItemBinding.bind(rootView);
        this.itemLayout = binding.content;
        this.iconLayout = binding.layout;
        this.nameText = binding.posterDesc;
        this.iconImage = binding.posterImg;
        this.itemRoot = rootView;
    }


    @Override
    public void bindView(ClubBeautyModel item, int position) {
        // A null model leaves the views as they were last bound.
        if (item == null) {
            return;
        }
        nameText.setText(item.getBeauty_name());
        this.iconImage.loadImageResource(item.getBeauty_res());
        RoundingParams round = iconImage.getRoundingParams2().setRoundAsCircle(true);
        // Selected cells get a border in the selected colour, as wide as beauty_border_width.
        // Unselected cells are inset by that same width and get border colour 0, which is fully
        // transparent.
        if (itemRoot.isSelected()) {
            round.setBorder(AppContext.get().getResources().getColor(R.color.selectedBorder),
                    AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
        } else {
            round.setPadding(AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
            round.setBorderColor(0);
        }
        // Applied after both branches, so one call covers selected and unselected cells.
        iconImage.setRoundingParams2(round);
    }
}
