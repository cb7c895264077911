/*
 * Shows one navigation label taken from a DanceInfo's effect_tab. Its look follows the root view's
 * selected flag at bind time. Selected gives green text with the underline view shown; unselected
 * gives white text with the line gone.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.shortvideo.model.DanceInfo;

import org.teldetix.video.view.FontTextView;

@ViewHolder(mLayoutId = R.layout.ugc_navigation_item, mType = 1116)
public class UGCNavigationViewHolder extends BaseNewViewHolder<DanceInfo> {
    View rootView;
    @BindView(R.id.navigation)
    RelativeLayout navigation;
    @BindView(R.id.navigation_name)
    FontTextView navigation_name;
    @BindView(R.id.navigation_line)
    View navigation_line;

    @Override
    public void bindView(DanceInfo danceInfo, int posi) {
        bindNavigation(danceInfo, posi);
    }

    public UGCNavigationViewHolder(Context context, View view) {
        super(context, view);
        rootView = view;
    }

    /**
     * The selected flag is read only here, so after isSelected changes the holder has to be bound
     * again for the colour and line to follow. A null DanceInfo leaves the previous text and
     * colours in place.
     */
    public void bindNavigation(DanceInfo danceList, int position) {
        if (danceList == null) {
            return;
        }
        navigation_name.setText(danceList.getEffect_tab());
        if (rootView.isSelected()) {
            navigation_name.setTextColor(Color.parseColor("#35CC67"));
            navigation_line.setVisibility(View.VISIBLE);
        } else {
            navigation_name.setTextColor(Color.parseColor("#ffffff"));
            navigation_line.setVisibility(View.GONE);
        }
    }
}
