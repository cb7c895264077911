/*
 * Binds a dance tab title into the navigation strip. The selected tab gets green text and a
 * visible indicator line; unselected tabs get white text and no indicator. The selected state is
 * read from the root view, so it must be set before bindView for the colours to match.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceInfo;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;

import app.binding.RelativeTextBinding;

/**
 * 导航条viewholder
 */
@ViewHolder(mType = 1118, mLayout = "club_ugc_navigation_item")
public class ClubUGCNavigationViewHolder extends BaseNewViewHolder<ClubDanceInfo> {
    RelativeLayout itemLayout;
    FontTextView titleText;
    View indicator;
    View itemRoot;

    public ClubUGCNavigationViewHolder(Context context, View rootView) {
        super(context, rootView);
        RelativeTextBinding binding = RelativeTextBinding.bind(rootView);
        this.itemLayout = binding.container;
        this.titleText = binding.text;
        this.indicator = binding.historyLine;
        this.itemRoot = rootView;
    }

    @Override
    public void bindView(ClubDanceInfo item, int position) {
        // A null tab leaves the views as they were last bound.
        if (item == null) {
            return;
        }
        titleText.setText(item.getEffect_tab());
        // Both branches set colour and indicator together, so a rebound holder never keeps the
        // other state's look.
        if (itemRoot.isSelected()) {
            titleText.setTextColor(Color.parseColor("#35CC67"));
            indicator.setVisibility(View.VISIBLE);
        } else {
            titleText.setTextColor(Color.parseColor("#ffffff"));
            indicator.setVisibility(View.GONE);
        }
    }
}
