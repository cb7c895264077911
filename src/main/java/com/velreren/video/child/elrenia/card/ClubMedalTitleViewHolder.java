/*
 * Shows one medal-wall title string in the phone list. The text view is found through
 * TitleTextBinding in the constructor, and bindView copies the item's medal wall title into it.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.binding.TitleTextBinding;

@ViewHolder(mLayout = "vh_medal_title_item", mType = 1246)
public class ClubMedalTitleViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    TextView titleText;

    public ClubMedalTitleViewHolder(Context context, View rootView) {
        super(context, rootView);
        TitleTextBinding titleTextBinding = TitleTextBinding.bind(rootView);
        titleText = titleTextBinding.text;
    }

    @Override
    public void initView(View rootViewH) {
        super.initView(rootViewH);
    }

    /**
     * The title is set on every bind, so a recycled holder never keeps the previous row's title.
     */
    @Override
    public void bindView(ClubListItemData data, int position) {
        titleText.setText(data.getMedalWallTitle());
    }
}
