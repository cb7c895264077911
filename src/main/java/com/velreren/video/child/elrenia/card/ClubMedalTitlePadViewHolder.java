/*
 * Shows one medal-wall title string in the large-screen list. The text view is found through
 * SimpleTextBinding in the constructor, and bindView copies the item's medal wall title into it.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.binding.SimpleTextBinding;

@ViewHolder(mLayout = "vh_medal_title_pad_item", mType = 1253)
public class ClubMedalTitlePadViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    TextView titleText;

    public ClubMedalTitlePadViewHolder(Context context, View rootView) {
        super(context, rootView);
        SimpleTextBinding binding = SimpleTextBinding.bind(rootView);
        titleText = binding.text;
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
