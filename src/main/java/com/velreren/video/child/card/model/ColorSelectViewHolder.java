/*
 * Renders one swatch in a colour picker, each item one fifth of the screen height tall. When the
 * model has a positive count, the first position of every group of that size shows a selection
 * drawable and the rest show the parsed colour value.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.ColorOuter;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.item_color_select, mType = 1130)
public class ColorSelectViewHolder extends BaseNewViewHolder<ColorOuter> {
    ImageView color_vip; // bound by the view binding; the holder finds its own views
    View colorView;
    ImageView selectIcon;
    View itemRoot;

    public ColorSelectViewHolder(Context context, View itemView) {
        super(context, itemView);
        colorView = itemView.findViewById(R.id.color);
        selectIcon = itemView.findViewById(R.id.iv_select);
        itemRoot = itemView;
    }

    @Override
    public void bindView(ColorOuter mCardModel, int position) {
        // Params are replaced on each bind; with a 2000 px screen height every item is 400 px
        // tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = ScreenUtils.getInstance().getScreenHeight() / 5;
        itemRoot.setLayoutParams(params);

        // A null model, or a count of zero or less, leaves the background from the previous bind.
        if (mCardModel != null && mCardModel.getCount() > 0) {
            // With count 4, positions 0, 4 and 8 get the drawable and all others get the colour.
            if (position % mCardModel.getCount() == 0) {
                colorView.setBackgroundResource(R.drawable.icon_color_select_bg);
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                colorView.setBackgroundColor(Color.parseColor(mCardModel.getColour_value()));
            }
        }
    }
}
